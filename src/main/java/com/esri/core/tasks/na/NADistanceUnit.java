package com.esri.core.tasks.na;

/**
 * A distance unit.
 */
public enum NADistanceUnit {
	UNKNOWN ("esriUnknownUnits"),
	CENTIMETERS ("esriNAUCentimeters"),
	DECIMAL_DEGREES ("esriNAUDecimalDegrees"),
	DECIMETERS ("esriNAUDecimeters"),
	FEET ("esriNAUFeet"),
	INCHES ("esriNAUInches"),
	KILOMETERS ("esriNAUKilometers"),
	METERS ("esriNAUMeters"),
	MILES ("esriNAUMiles"),
	MILLIMETERS ("esriNAUMillimeters"),
	NAUTICAL_MILES ("esriNAUNauticalMiles"),
	POINTS ("esriNAUPoints"),
	YARDS ("esriNAUYards"),
	SERVER_DEFAULT("default");

	/**
	 * The wire string, returned by toString and matched by get.
	 */
	String mType;

	private NADistanceUnit(String type){
		mType = type;
	}

	@Override
	public String toString() {
		return mType;
	}

	/**
	 * Converts a string value to a NADistanceUnit object.
	 * @param type String value of the enum.
	 * @return NADistanceUnit.
	 */
	public static NADistanceUnit get(String type){
		// Case-sensitive match on the wire string. "default" gives SERVER_DEFAULT, and null or
		// unknown strings give null.
		for (NADistanceUnit value : NADistanceUnit.values()) {
			if (value.mType.equals(type)) {
				return value;
			}
		}

		return null;
	}
}
