/*
 * Records who made an edit, when, and whether it created or changed something, and classifies how
 * old the edit is so a display can pick a matching date format. getDisplayPattern compares the
 * stored millisecond time with the current system clock and returns one bucket: within a minute,
 * one minute, minutes, one hour, hours, within a week, or older.
 */
package com.esri.core.map;

public class EditInfo {
	public static enum ACTION_TYPE {
		CREATION, EDIT,
	}

	public static enum DATE_DISPLAY_PATTERN {
		MINUTE, MINUTES, SECONDS, HOUR, HOURS, WEEKDAY, FULL,
	}

	/**
	 * Kept as int because the largest, one week at 604,800,000 ms, still fits in an int.
	 */
	private static final int ONE_DAY_IN_MS = 24 * 60 * 60 * 1000;
	private static final int ONE_HOUR_IN_MS = 60 * 60 * 1000;
	private static final int ONE_MINUTE_IN_MS = 1000 * 60;
	private static final int ONE_WEEK_IN_MS = 7 * 24 * 60 * 60 * 1000;
	ACTION_TYPE mAction;
	long mDateValue;
	String mUserId;

	public EditInfo(String userId, long dateValue, ACTION_TYPE action) {
		mUserId = userId;
		mDateValue = dateValue;
		mAction = action;
	}

	public ACTION_TYPE getAction() {
		return mAction;
	}

	public String getUserId() {
		return mUserId;
	}

	public long getDateValue() {
		return mDateValue;
	}

	public DATE_DISPLAY_PATTERN getDisplayPattern() {

		// Long.MIN_VALUE is handled first because now minus Long.MIN_VALUE would overflow.
		if (mDateValue == Long.MIN_VALUE)
			return DATE_DISPLAY_PATTERN.SECONDS;

		long now = System.currentTimeMillis();
		DATE_DISPLAY_PATTERN pattern = DATE_DISPLAY_PATTERN.SECONDS;

		// A date later than now makes this negative, so it falls into the first branch.
		long l = now - mDateValue;

		// For example, 90,000 ms gives MINUTE, 10,800,000 ms (three hours) gives HOURS, and
		// anything from 604,800,000 ms up gives FULL.
		if (l < ONE_MINUTE_IN_MS) {
			pattern = DATE_DISPLAY_PATTERN.SECONDS;
		} else if (ONE_MINUTE_IN_MS <= l && l < 2 * ONE_MINUTE_IN_MS) {
			pattern = DATE_DISPLAY_PATTERN.MINUTE;
		} else if (l < ONE_HOUR_IN_MS) {
			pattern = DATE_DISPLAY_PATTERN.MINUTES;
		} else if (ONE_HOUR_IN_MS <= l && l < 2 * ONE_HOUR_IN_MS) {
			pattern = DATE_DISPLAY_PATTERN.HOUR;
		} else if (l < ONE_DAY_IN_MS) {
			pattern = DATE_DISPLAY_PATTERN.HOURS;
		} else if (ONE_DAY_IN_MS <= l && l < ONE_WEEK_IN_MS) {
			pattern = DATE_DISPLAY_PATTERN.WEEKDAY;
		} else
			pattern = DATE_DISPLAY_PATTERN.FULL;

		return pattern;
	}

	@Override
	public String toString() {
		return "EditInfo [Action=" + mAction + ", UserId=" + mUserId
				+ ", DateValue=" + mDateValue + "]";
	}

}
