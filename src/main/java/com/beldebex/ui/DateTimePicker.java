package com.beldebex.ui;

import android.content.Context;
import android.text.format.DateFormat;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TimePicker;

import java.util.Calendar;

/**
 * A date picker above a time picker, scrollable as one view. The chosen date and time are read and
 * set as milliseconds since the epoch; seconds and milliseconds of the set value are kept, as the
 * pickers show only minutes.
 */
public class DateTimePicker extends ScrollView {
	private final DatePicker mDatePicker;
	private final TimePicker mTimePicker;
	private final Calendar mCalendar = Calendar.getInstance();

	public DateTimePicker(Context context) {
		super(context);

		LinearLayout content = new LinearLayout(context);
		content.setOrientation(LinearLayout.VERTICAL);

		mDatePicker = new DatePicker(context);
		mTimePicker = new TimePicker(context);
		mTimePicker.setIs24HourView(DateFormat.is24HourFormat(context));

		content.addView(mDatePicker, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		content.addView(mTimePicker, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		addView(content, new ScrollView.LayoutParams(
				ScrollView.LayoutParams.WRAP_CONTENT, ScrollView.LayoutParams.WRAP_CONTENT));

		setDateTimeMillis(mCalendar.getTimeInMillis());
	}

	/**
	 * Shows the given time (local time zone) in both pickers.
	 */
	@SuppressWarnings("deprecation")
	public void setDateTimeMillis(long millis) {
		mCalendar.setTimeInMillis(millis);
		mDatePicker.updateDate(mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH),
				mCalendar.get(Calendar.DAY_OF_MONTH));
		mTimePicker.setCurrentHour(mCalendar.get(Calendar.HOUR_OF_DAY));
		mTimePicker.setCurrentMinute(mCalendar.get(Calendar.MINUTE));
	}

	/**
	 * The date and time the pickers show, in milliseconds since the epoch.
	 */
	@SuppressWarnings("deprecation")
	public long getDateTimeMillis() {
		mDatePicker.clearFocus();
		mTimePicker.clearFocus();
		mCalendar.set(Calendar.YEAR, mDatePicker.getYear());
		mCalendar.set(Calendar.MONTH, mDatePicker.getMonth());
		mCalendar.set(Calendar.DAY_OF_MONTH, mDatePicker.getDayOfMonth());
		mCalendar.set(Calendar.HOUR_OF_DAY, mTimePicker.getCurrentHour());
		mCalendar.set(Calendar.MINUTE, mTimePicker.getCurrentMinute());
		return mCalendar.getTimeInMillis();
	}
}
