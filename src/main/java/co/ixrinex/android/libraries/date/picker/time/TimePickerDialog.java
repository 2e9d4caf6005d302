/*
 * Defines only the two style values and keeps no dialog state.
 */
package co.ixrinex.android.libraries.date.picker.time;

/**
 * Holds the picker's style type, which TimepointLimiter names.
 */
public class TimePickerDialog {

	public enum PickerStyle {
		VERSION_1, VERSION_2
	}
}
