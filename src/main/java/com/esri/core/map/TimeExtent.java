/*
 * Holds a time span as a start and an end Calendar, tests whether a moment or another span falls
 * inside it, and builds shifted copies. The single-date constructor makes a zero-length span.
 * Every offset overload goes through the private helper, which clones and shifts each bound.
 */
package com.esri.core.map;

import java.util.Calendar;

public class TimeExtent {

	private Calendar startDate;
	private Calendar endDate;

	public TimeExtent(Calendar date) {
		this(date, date);
	}
	
	public TimeExtent(Calendar date1, Calendar date2) {
		setStartDate(date1);
		setEndDate(date2);
	}
	
	public Calendar getStartDate() {
		return startDate;
	}
	
	public void setStartDate(Calendar date) {
		startDate = date;
	}
	
	public Calendar getEndDate() {
		return endDate;
	}
	
	public void setEndDate(Calendar date) {
		endDate = date;
	}
	
	/**
	 * Bounds are inclusive: this returns true when start <= date <= end, and false if any of the
	 * three is null. With start at 1000 ms and end at 2000 ms, 2000 ms gives true and 2001 ms
	 * gives false.
	 */
	public boolean intersects(Calendar date) {
		if (date == null || startDate == null || endDate == null) {
			return false;
		} else {
			return !(startDate.compareTo(date) >= 1 || endDate.compareTo(date) <= -1);			
		}
	}
	
	/**
	 * Two spans overlap when each starts no later than the other ends, and touching endpoints
	 * count. The spans 1000–2000 ms and 2000–3000 ms overlap; a null bound on either side gives
	 * false.
	 */
	public boolean intersects(TimeExtent extent) {
		return extent != null && extent.startDate != null
				&& extent.endDate != null && this.startDate != null
				&& this.endDate != null
				&& extent.startDate.compareTo(endDate) <= 0
				&& extent.endDate.compareTo(startDate) >= 0;
	}
	
	public TimeExtent offset(int year, int month, int day) {
		return offset(year, month, day, 0, 0, 0, 0);
	}
	
	public TimeExtent offset(int hour, int minute, int second, int millisecond) {
		return offset(0, 0, 0, hour, minute, second, millisecond);
	}
	
	/**
	 * Shifts both bounds by the same amounts and returns a new extent, leaving this one unchanged.
	 * Both bounds must be non-null, because the helper clones them.
	 */
	public TimeExtent offset(int year, int month, int day, int hour, int minute, int second, int millisecond) {
		Calendar newStart = offset(startDate, year, month, day, hour, minute, second, millisecond);
		Calendar newEnd = offset(endDate, year, month, day, hour, minute, second, millisecond);
		return new TimeExtent(newStart, newEnd);
	}
	
	@Override
	public boolean equals (Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		TimeExtent other = (TimeExtent) obj;
		
		if (this.startDate == null ? other.startDate != null : !this.startDate.equals(other.startDate))
			return false;
		
		if (this.endDate == null ? other.endDate != null : !this.endDate.equals(other.endDate))
			return false;
		
		return true;
	}
	
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = prime + ((startDate == null) ? 0 : startDate.hashCode());
		result = prime * result + ((endDate == null) ? 0 : endDate.hashCode());
		return result;
	}
	
	/**
	 * Equal bounds print one millisecond count, and two null bounds give null. Otherwise the
	 * result is "start,end", with an empty side for a null bound, such as ",2000".
	 */
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		
		if (startDate != null && endDate != null && startDate.equals(endDate)) {
			return new Long(startDate.getTimeInMillis()).toString();
		} else if (startDate == null && endDate == null) {
			return null;
		} else {
			builder.append(startDate == null ? "" : startDate.getTimeInMillis());
			builder.append(","); 
			builder.append(endDate == null ? "" : endDate.getTimeInMillis());
			return builder.toString();
		}
	}
	
	/**
	 * Adds from the largest unit to the smallest on a clone, and the order matters because adding
	 * months clamps the day. So 31 January plus one month and one day becomes the last day of
	 * February, then 1 March.
	 */
	private Calendar offset(Calendar date, int year, int month, int day, int hour, int minute, int second, int millisecond) {
		Calendar offsetDate = (Calendar) date.clone();
		offsetDate.add(Calendar.YEAR, year);
		offsetDate.add(Calendar.MONTH, month);
		offsetDate.add(Calendar.DATE, day);
		offsetDate.add(Calendar.HOUR, hour);
		offsetDate.add(Calendar.MINUTE, minute);
		offsetDate.add(Calendar.SECOND, second);
		offsetDate.add(Calendar.MILLISECOND, millisecond);
		return offsetDate;
	}
	
}
