/*
 * Declares only the rounding unit; the class keeps no time of its own.
 */
package co.ixrinex.android.libraries.date.picker.time;

/**
 * A time of day that the picker can select.
 */
public class Timepoint {

	/** The unit a time is rounded to. */
	public enum TimepointType {
		HOUR, MINUTE, SECOND
	}
}
