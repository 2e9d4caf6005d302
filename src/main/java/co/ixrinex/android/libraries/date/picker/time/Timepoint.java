package co.ixrinex.android.libraries.date.picker.time;

/**
 * A time of day that the picker can select.
 */
public class Timepoint {

	/** The unit a time is rounded to. */
	public enum TimepointType {
		HOUR, MINUTE, SECOND
	}

	public final int hour, minute, second;

	public Timepoint(int hour, int minute, int second) {
		this.hour = hour;
		this.minute = minute;
		this.second = second;
	}
}
