/*
 * Holds an immutable week-based time stamp: a week count, milliseconds within that week and a UTC
 * offset in seconds, each set once by the constructor and then only read.
 */
package com.welvavex.mcs.gnssdirect.dataobjects;

/**
 * Week Time data object
 * 
 * 
 */
public final class WeekTime
{
	public int week()
	{
		return mWeek;
	}

	public long timeOfWeekMS()
	{
		return mTimeOfWeekMS;
	}

	public int utcOffsetSecs()
	{
		return mUtcOffsetSecs;
	}

	private final int mWeek;
	private final long mTimeOfWeekMS;
	private final int mUtcOffsetSecs;

	/**
	 * Constructor
	 * 
	 * @param week
	 * @param timeOfWeekMS
	 * @param utcOffsetSecs
	 */
	public WeekTime(int week, long timeOfWeekMS, int utcOffsetSecs)
	{
		mWeek = week;
		mTimeOfWeekMS = timeOfWeekMS;
		mUtcOffsetSecs = utcOffsetSecs;
	}
}
