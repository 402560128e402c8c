package com.esri.core.tasks.na;

/**
 * Represents the units of a network attribute.
 */
public enum AttributeUnits {
	
	/**
	 * Undefined units
	 */
	UNKNOWN("esriUnknownUnits"),

	/**
	 * Linear units: Feet
	 */
	FEET("esriNAUFeet"),

	/**
	 * Linear units: Miles
	 */
	MILES("esriNAUMiles"),

	/**
	 * Linear units: Meters
	 */
	METERS("esriNAUMeters"),

	/**
	 * Linear units: Kilometers
	 */
	KILOMETERS("esriNAUKilometers"),

	/**
	 * Linear units: Nautical Miles
	 */
	NAUTICAL_MILES("esriNAUNauticalMiles"),

	/**
	 * Linear units: Decimal Degrees
	 */
	DECIMAL_DEGREES("esriNAUDecimalDegrees"),

	/**
	 * Time units: Minutes
	 */
	MINUTES("esriNAUMinutes"),

	/**
	 * Time units: Hours
	 */
	HOURS("esriNAUHours"),

	/**
	 * Time units: Seconds
	 */
	SECONDS("esriNAUSeconds"),

	/**
	 * Time units: Days
	 */
	DAYS("esriNAUDays"),

	/**
	 * Linear units: Inches
	 */
	INCHES("esriNAUInches"),

	/**
	 * Linear units: Millimeters
	 */
	MILLIMETERS("esriNAUMillimeters"),

	/**
	 * Linear units: Centimeters
	 */
	CENTIMETERS("esriNAUCentimeters"),

	/**
	 * Linear units: Decimeters
	 */
	DECIMETERS("esriNAUDecimeters"),

	/**
	 * Linear units: Yards
	 */
	YARDS("esriNAUYards");

	private String mType;

	AttributeUnits(String type) {
		mType = type;
	}
	
	/**
	 * The match is exact and case-sensitive against the service string. Null or unmatched input
	 * returns UNKNOWN, never null.
	 */
	public static AttributeUnits fromString(String strValue) {
		AttributeUnits[] values = AttributeUnits.values();
		for (AttributeUnits unit : values) {
			if (unit.mType.equals(strValue))
				return unit;
		}

		return AttributeUnits.UNKNOWN;
	}

	/**
	 * The index follows declaration order: 0 is UNKNOWN, 1 is FEET and 15 is YARDS. Reordering the
	 * constants changes this mapping. Out-of-range values return null.
	 */
	static AttributeUnits fromInteger(int value) {
		AttributeUnits units = null;
		AttributeUnits[] allUnits = AttributeUnits.values();
		if (value >= 0 && value < allUnits.length) {
			units = allUnits[value];
		}
		return units;
	}

	/**
	 * Anything that is neither UNKNOWN nor a time unit counts as length, DECIMAL_DEGREES included.
	 * A null argument also returns true.
	 */
	static boolean isLengthUnit(AttributeUnits units) {
		return units != UNKNOWN && !isTimeUnit(units);
	}

	/**
	 * A new time constant must be added here, or isLengthUnit will classify it as a length unit.
	 */
	static boolean isTimeUnit(AttributeUnits units) {
		return units == HOURS || units == MINUTES || units == SECONDS || units == DAYS;
	}
}
