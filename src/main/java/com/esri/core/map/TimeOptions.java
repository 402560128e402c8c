/*
 * Holds options for how time is applied: whether time is used, whether data accumulates, and an
 * offset with its units. It also holds the Units enum, which maps each unit to its JSON string.
 * fromJson reads these options from a JSON object, toJson writes them back, and toString returns
 * that JSON.
 */
package com.esri.core.map;

import com.esri.core.internal.util.JsonUtil;

import java.io.StringWriter;

import org.codehaus.jackson.JsonGenerator;
import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

public class TimeOptions {

	private boolean useTime;
	private boolean timeDataCumulative;
	private int timeOffset;
	private Units timeOffsetUnits;
	
	/**
	 * The defaults are time on, not cumulative, offset 0 and units Years. fromJson starts from
	 * these, so any field the JSON omits keeps its default.
	 */
	public TimeOptions() {
		useTime = true;
		timeDataCumulative = false;
		timeOffsetUnits = Units.Years;
	}
	
	public boolean isUseTime() {
		return useTime;
	}
	
	public boolean isTimeDataCumulative() {
		return timeDataCumulative;
	}
	
	public int getTimeOffset() {
		return timeOffset;
	}
	
	public Units getTimeOffsetUnits() {
		return timeOffsetUnits;
	}
	
	public void setUseTime(boolean yesNo) {
		useTime = yesNo;
	}
	
	public void setTimeDataCumulative(boolean yesNo) {
		timeDataCumulative = yesNo;
	}
	
	public void setTimeOffset(int offset) {
		timeOffset = offset;
	}
	
	public void setTimeOffsetUnits(Units units) {
		timeOffsetUnits = units;
	}
		
	/**
	 * Returns null unless the parser sits on an object's opening brace. For each field it steps
	 * onto the value, matches the name, and skips unknown values together with their children.
	 */
	public static TimeOptions fromJson(JsonParser parser) throws JsonParseException {
		try {
		TimeOptions timeOptions = null;
		if (parser.getCurrentToken() == JsonToken.START_OBJECT) {
			timeOptions = new TimeOptions();
			while (parser.nextToken() != JsonToken.END_OBJECT) {				
				String field = parser.getCurrentName();
				parser.nextToken();
				if ("useTime".equals(field)) {
					timeOptions.useTime = parser.getBooleanValue();
				} else if ("timeDataCumulative".equals(field)) {
					timeOptions.timeDataCumulative = parser.getBooleanValue();
				} else if ("timeOffset".equals(field)) {
					// A null offset is stored as 0.
					if (parser.getCurrentToken() == JsonToken.VALUE_NULL) {
						timeOptions.timeOffset = 0;
					} else {
						timeOptions.timeOffset = parser.getIntValue();						
					}
				} else if ("timeOffsetUnits".equals(field)) {
					// Text that matches no unit string gives null here, replacing the Years
					// default.
					timeOptions.timeOffsetUnits = Units.fromString(parser.getText());
				} else {
					parser.skipChildren();					
				}
			}
		}
		return timeOptions;
		} catch (Throwable ex) {
			throw JsonUtil.sneakyThrow(ex);
		}
	}
	
	/**
	 * Writes useTime, timeDataCumulative and timeOffset, and writes timeOffsetUnits only when it
	 * is set, using the unit's wire string. The defaults produce the three values true, false and
	 * 0, followed by the Years wire string.
	 */
	public String toJson() {
		try {
		StringWriter writer = new StringWriter();
		JsonGenerator jsonGen = JsonUtil.getJsonGenerator(writer);
		jsonGen.writeStartObject();
		jsonGen.writeBooleanField("useTime", useTime);
		jsonGen.writeBooleanField("timeDataCumulative", timeDataCumulative);
		jsonGen.writeNumberField("timeOffset", timeOffset);
		if (timeOffsetUnits != null) {
			jsonGen.writeStringField("timeOffsetUnits", timeOffsetUnits.getValue());
		}
		jsonGen.writeEndObject();
		jsonGen.close();
		return writer.toString();
		} catch (Throwable ex) {
			throw JsonUtil.sneakyThrow(ex);
		}
	}
	
	@Override
	public boolean equals (Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		final TimeOptions other = (TimeOptions) obj;
		if (this.useTime != other.useTime)
			return false;
		if (this.timeDataCumulative != other.timeDataCumulative)
			return false;
		if (this.timeOffset != other.timeOffset)
			return false;
		if (this.timeOffsetUnits != other.timeOffsetUnits)
			return false;
		return true;
	}
	
	/**
	 * Uses 1231 and 1237 for true and false, as Boolean.hashCode does, and hashes units by their
	 * wire string. It covers the same four fields that equals compares.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = prime + (useTime ? 1231 : 1237);
		result = prime * result + (timeDataCumulative ? 1231 : 1237);
		result = prime * result + timeOffset;
		result = prime * result + (timeOffsetUnits == null ? 0 : timeOffsetUnits.getValue().hashCode());
		return result;
	}
	
	@Override
	public String toString() {
		// Any exception from toJson is swallowed, so toString returns an empty string instead of
		// throwing.
		String strActiveFilter = "";
		try{
			strActiveFilter = toJson();
		} catch(Exception e){}
			
		return strActiveFilter;
	}
	
	/**
	 * Each constant carries the string used for it in JSON, and both getValue and toString return
	 * that string rather than the constant name.
	 */
	public enum Units {
		
		Unknown("esriTimeUnitsUnknown"),
		Centuries("esriTimeUnitsCenturies"),
		Decades("esriTimeUnitsDecades"),
		Years("esriTimeUnitsYears"),
		Months("esriTimeUnitsMonths"),
		Weeks("esriTimeUnitsWeeks"),
		Days("esriTimeUnitsDays"),
		Hours("esriTimeUnitsHours"),
		Minutes("esriTimeUnitsMinutes"),
		Seconds("esriTimeUnitsSeconds"),
		Milliseconds("esriTimeUnitsMilliseconds");

		private String _value;
		
		Units(String value) {
			_value = value;
		}
		
		public String getValue() {
			return _value;
		}
		
		public String toString() {
			return _value;
		}
		
		/**
		 * Maps a wire string back to its constant by exact, case-sensitive match. Null or any
		 * other text returns null, not Unknown.
		 */
		public static Units fromString(String value) {
			Units enumVal = null;
			if("esriTimeUnitsUnknown".equals(value)){
				enumVal = Unknown;
			}else if("esriTimeUnitsCenturies".equals(value)){
				enumVal = Centuries;
			}else if("esriTimeUnitsDecades".equals(value)){
				enumVal = Decades;
			}else if("esriTimeUnitsYears".equals(value)){
				enumVal = Years;
			}else if("esriTimeUnitsMonths".equals(value)){
				enumVal = Months;
			}else if("esriTimeUnitsWeeks".equals(value)){
				enumVal = Weeks;
			}else if("esriTimeUnitsDays".equals(value)){
				enumVal = Days;
			}else if("esriTimeUnitsHours".equals(value)){
				enumVal = Hours;
			}else if("esriTimeUnitsMinutes".equals(value)){
				enumVal = Minutes;
			}else if("esriTimeUnitsSeconds".equals(value)){
				enumVal = Seconds;
			}else if("esriTimeUnitsMilliseconds".equals(value)){
				enumVal = Milliseconds;
			}
			return enumVal;
		}
		
	}
	
}
