package co.ixrinex.android.libraries.date.picker.time;

/**
 * Interface that specifies all necessary methods to an object that, itself or through a delegate, limits the selectable time.
 */
public interface TimepointLimiter {

	/**
	 * Find if a time is out of this limiters valid range.
	 * @param timepoint The time to check.
	 * @param index The index of the time being checked to see if it is out of range.
	 * @return True if the time is out of range, false if is selectable.
	 */
	boolean isOutOfRange(Timepoint timepoint, int index);

	/**
	 * Round a time around the timepicker's increment.
	 * @param timepoint The time to be rounded.
	 * @param roundingType The rounding method to use.
	 * @return The rounded timepoint.
	 */
	Timepoint roundToNearest(Timepoint timepoint, Timepoint.TimepointType roundingType);

	/**
	 * Is the time displayed in 24 hour mode, or is it showing AM/PM?
	 * @return True if the time is shown in 24 hour time, false if AM/PM time.
	 */
	boolean is24HourMode();

	/**
	 * Get the picker's current styles
	 * @return The current style object.
	 */
	TimePickerDialog.PickerStyle getPickerStyle();

	/**
	 * Is am/pm shown on the picker?
	 * @return {@code true} if AM/PM should be shown.
	 */
	boolean isAmPmEnabled();

	/**
	 * Reset the delegate to its default state.
	 */
	void reset();

	/**
	 * Get the current step size of the timepicker's selector
	 *
	 * @return The step size of the selector between valid time selections
	 */
	int getIncrement();

	/**
	 * Check if there are any animations currently running.
	 *
	 * @return {@code true} if any animations are currently running.
	 */
	boolean isAnimating();

	/**
	 * @return {@code true} if the dialog view has been laid out
	 */
	boolean isSelectable();
}
