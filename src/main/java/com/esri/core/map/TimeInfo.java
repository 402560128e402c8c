/*
 * Holds a layer's time metadata: the start, end and track-id field names, an overall extent, a
 * time reference, a default interval with its units, and export options. Only fromJson fills it.
 * It reads a JSON object and hands the nested timeExtent, timeReference and exportOptions values
 * to JsonUtil.parseLongs, TimeReference.fromJson and TimeOptions.fromJson. The getters expose the
 * result, and equals, hashCode and toString cover all eight fields.
 */
package com.esri.core.map;

import com.esri.core.internal.util.JsonUtil;

import java.util.Calendar;
import java.util.GregorianCalendar;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

public class TimeInfo {

	private String startTimeField;
	private String endTimeField;
	private String trackIdField;
	private TimeExtent timeExtent;
	private TimeReference timeReference;
	private int timeInterval;
	private TimeOptions.Units timeIntervalUnits;	
	private TimeOptions exportOptions;
	
	/**
	 * Units start as Unknown, and the interval as 0, which is what remains when the JSON omits
	 * them or gives null.
	 */
	public TimeInfo() {
		timeIntervalUnits = TimeOptions.Units.Unknown;
	}
		
	public String getStartTimeField() {
		return startTimeField;
	}

	public String getEndTimeField() {
		return endTimeField;
	}

	public String getTrackIdField() {
		return trackIdField;
	}

	public TimeExtent getTimeExtent() {
		return timeExtent;
	}

	public TimeReference getTimeReference() {
		return timeReference;
	}

	public int getTimeInterval() {
		return timeInterval;
	}

	public TimeOptions.Units getTimeIntervalUnits() {
		return timeIntervalUnits;
	}

	public TimeOptions getExportOptions() {
		return exportOptions;
	}

	/**
	 * Expects the parser on the object's opening brace and returns null otherwise. For each field
	 * it steps onto the value before matching the name. Unknown fields are skipped with
	 * skipChildren so that nested objects or arrays do not throw the loop out of step. Any failure
	 * is passed to JsonUtil.sneakyThrow, so no partly built object is returned.
	 */
	public static TimeInfo fromJson(JsonParser parser) throws JsonParseException {
		try {
		TimeInfo timeInfo = null;
		if (parser.getCurrentToken() == JsonToken.START_OBJECT) {
			timeInfo = new TimeInfo();
			while (parser.nextToken() != JsonToken.END_OBJECT) {				
				final String field = parser.getCurrentName();
				parser.nextToken();
				if ("startTimeField".equals(field)) {
					// A JSON null leaves the field at its default instead of storing text.
					if (parser.getCurrentToken() != JsonToken.VALUE_NULL) {
						timeInfo.startTimeField = parser.getText();
					}
				} else if ("endTimeField".equals(field)) {
					if (parser.getCurrentToken() != JsonToken.VALUE_NULL) {
						timeInfo.endTimeField = parser.getText();
					}
				} else if ("trackIdField".equals(field)) {
					if (parser.getCurrentToken() != JsonToken.VALUE_NULL) {
						timeInfo.trackIdField = parser.getText();
					}					
				} else if ("timeExtent".equals(field)) {
					// Only a two-number array becomes an extent. Each number is read as epoch
					// milliseconds into a calendar in the default time zone, so [1000, 2000]
					// yields a span from 1000 ms to 2000 ms; any other result leaves the extent
					// null.
					final long[] endPoints = JsonUtil.parseLongs(parser);
					if (endPoints != null && endPoints.length == 2) {
						Calendar start = new GregorianCalendar();
						Calendar end = new GregorianCalendar();
						start.setTimeInMillis(endPoints[0]);
						end.setTimeInMillis(endPoints[1]);
						timeInfo.timeExtent = new TimeExtent(start,end);						
					}					
				} else if ("timeReference".equals(field)) {
					if (parser.getCurrentToken() != JsonToken.VALUE_NULL) {
						timeInfo.timeReference = TimeReference.fromJson(parser);
					}					
				} else if ("timeInterval".equals(field)) {
					if (parser.getCurrentToken() != JsonToken.VALUE_NULL) {
						timeInfo.timeInterval = parser.getIntValue();
					}					
				} else if ("timeIntervalUnits".equals(field)) {
					if (parser.getCurrentToken() != JsonToken.VALUE_NULL) {
						// Units.fromString returns null for text it does not recognise, so an
						// unexpected unit string replaces the Unknown default with null.
						timeInfo.timeIntervalUnits = TimeOptions.Units.fromString(parser.getText());
					}					
				} else if ("exportOptions".equals(field)) {
					// No null check is needed here, because TimeOptions.fromJson returns null when
					// the value is not an object.
					timeInfo.exportOptions = TimeOptions.fromJson(parser);
				} else {
					parser.skipChildren();
				}
			}
		}
		return timeInfo;
		} catch (Throwable ex) {
			throw JsonUtil.sneakyThrow(ex);
		}
	}
		
	/**
	 * Compares all eight fields. Units are compared by identity as enum constants, and extent,
	 * reference and options use their own equals.
	 */
	@Override
	public boolean equals (Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		final TimeInfo other = (TimeInfo) obj;
		if (this.startTimeField == null ? other.startTimeField != null : !this.startTimeField.equals(other.startTimeField))
			return false;
		if (this.endTimeField == null ? other.endTimeField != null : !this.endTimeField.equals(other.endTimeField))
			return false;
		if (this.trackIdField == null ? other.trackIdField != null : !this.trackIdField.equals(other.trackIdField))
			return false;
		if (this.timeExtent == null) {
			if (other.timeExtent != null)
				return false;			
		} else if (!this.timeExtent.equals(other.timeExtent))
			return false;
		if (this.timeReference == null) {
			if (other.timeReference != null)
				return false;			
		} else if (!this.timeReference.equals(other.timeReference))
			return false;
		if (this.timeInterval != other.timeInterval)
			return false;
		if (this.timeIntervalUnits != other.timeIntervalUnits)
			return false;
		if (this.exportOptions == null) {
			if (other.exportOptions != null)
				return false;			
		} else if (!this.exportOptions.equals(other.exportOptions))
			return false;
		return true;
	}
	
	/**
	 * Folds the same eight fields that equals compares, in the same order, with multiplier 31 and
	 * a null field contributing 0.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = prime + ((startTimeField == null) ? 0 : startTimeField.hashCode());
		result = prime * result;
		result += (endTimeField == null) ? 0 : endTimeField.hashCode();
		result = prime * result;
		result += (trackIdField == null) ? 0 : trackIdField.hashCode();
		result = prime * result;
		result += (timeExtent == null) ? 0 : timeExtent.hashCode();
		result = prime * result;
		result += (timeReference == null) ? 0 : timeReference.hashCode();
		result = prime * result;
		result += timeInterval;
		result = prime * result;
		result += (timeIntervalUnits == null) ? 0 : timeIntervalUnits.hashCode();
		result = prime * result;
		result += (exportOptions == null) ? 0 : exportOptions.hashCode();
		return result;
	}
	
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("TimeInfo [startTimeField=");
		builder.append(startTimeField);
		builder.append(", endTimeField=");
		builder.append(endTimeField);
		builder.append(", trackIdField=");
		builder.append(trackIdField);
		builder.append(", timeExtent=");
		builder.append(timeExtent);
		builder.append(", timeReference=");
		builder.append(timeReference);
		builder.append(", timeInterval=");
		builder.append(timeInterval);
		builder.append(", timeIntervalUnits=");
		builder.append(timeIntervalUnits);
		builder.append(", exportOptions=");
		builder.append(exportOptions);
		return builder.toString();
	}
	
}
