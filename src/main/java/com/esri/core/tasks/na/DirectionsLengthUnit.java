package com.esri.core.tasks.na;

/**
 * Represents the units to be used for driving directions.
 */
public enum DirectionsLengthUnit {

	/**
	 * Indicates the driving directions summary calculations are in feet.
	 */
	FEET("esriNAUFeet"),

	/**
	 * Indicates the driving directions summary calculations are in kilometers.
	 */
	KILOMETERS("esriNAUKilometers"),

	/**
	 * Indicates the driving directions summary calculations are in meters.
	 */
	METERS("esriNAUMeters"),

	/**
	 * Indicates the driving directions summary calculations are in miles.
	 */
	MILES("esriNAUMiles"),
	;

	String mType;

	private DirectionsLengthUnit(String type) {
		mType = type;
	}

	/** {@inheritDoc} */
	@Override
	public String toString() {
		// Returns the service string, not the constant name, so valueOf(toString()) fails. Use get
		// instead.
		return mType;
	}

	public static DirectionsLengthUnit get(String lengthUnit) {
		for (DirectionsLengthUnit unit : values()) {
			if (unit.mType.equals(lengthUnit))
				return unit;
		}
		// Unmatched or null input returns null, unlike AttributeUnits.fromString, which falls back
		// to UNKNOWN.
		return null;
	}

}
