package com.esri.core.geometry;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A unit of measure known by its well-known ID: linear (base metre), angular (base radian) or
 * area (base square metre).
 */
public class Unit {

	public enum UnitType {
		UNKNOWN, LINEAR, ANGULAR, AREA
	}

	/**
	 * The unit names of the REST API; toString gives the name the server takes.
	 */
	public enum EsriUnit {
		UNKNOWN("esriUnknownUnits"), INCHES("esriInches"), POINTS("esriPoints"), FEET("esriFeet"), YARDS(
				"esriYards"), MILES("esriMiles"), NAUTICAL_MILES("esriNauticalMiles"), MILLIMETERS(
				"esriMillimeters"), CENTIMETERS("esriCentimeters"), METERS("esriMeters"), KILOMETERS(
				"esriKilometers"), DECIMAL_DEGREES("esriDecimalDegrees"), DECIMETERS("esriDecimeters");

		private final String mValue;

		EsriUnit(String value) {
			mValue = value;
		}

		/**
		 * The unit of the REST name, or null for a name it does not know.
		 */
		public static EsriUnit get(String value) {
			for (EsriUnit u : values())
				if (u.mValue.equals(value))
					return u;
			return null;
		}

		@Override
		public String toString() {
			return mValue;
		}
	}

	private static final Object[][] UNITS = {
			{ LinearUnit.Code.METER, 1.0, "Meter" },
			{ LinearUnit.Code.FOOT, 0.3048, "Foot" },
			{ LinearUnit.Code.FOOT_US, 1200 / 3937.0, "Foot_US" },
			{ LinearUnit.Code.NAUTICAL_MILE, 1852.0, "Nautical_Mile" },
			{ LinearUnit.Code.MILE_US, 5280 * 1200 / 3937.0, "Mile_US" },
			{ LinearUnit.Code.KILOMETER, 1000.0, "Kilometer" },
			{ LinearUnit.Code.MILE_STATUTE, 1609.344, "Statute_Mile" },
			{ LinearUnit.Code.YARD, 0.9144, "Yard" },
			{ LinearUnit.Code.CENTIMETER, 0.01, "Centimeter" },
			{ LinearUnit.Code.INCH_US, 100 / 3937.0, "Inch_US" },
			{ 9101, 1.0, "Radian" },
			{ 9102, Math.PI / 180, "Degree" },
			{ AreaUnit.Code.HECTARE, 1e4, "Hectare" },
			{ AreaUnit.Code.ACRE, 4046.8564224, "Acre" },
			{ AreaUnit.Code.ARE, 100.0, "Are" },
			{ AreaUnit.Code.SQUARE_METER, 1.0, "Square_Meter" },
			{ AreaUnit.Code.SQUARE_FOOT, 0.09290304, "Square_Foot" },
			{ AreaUnit.Code.SQUARE_FOOT_US, Math.pow(1200 / 3937.0, 2), "Square_Foot_US" },
			{ AreaUnit.Code.SQUARE_MILE_STATUTE, 2589988.110336, "Square_Mile" },
			{ AreaUnit.Code.SQUARE_KILOMETER, 1e6, "Square_Kilometer" },
			{ AreaUnit.Code.SQUARE_MILE_US, Math.pow(5280 * 1200 / 3937.0, 2), "Square_Mile_US" },
			{ AreaUnit.Code.SQUARE_YARD, 0.83612736, "Square_Yard" } };

	private static final Pattern WKT_UNIT = Pattern.compile("UNIT\\[\"([^\"]*)\",\\s*([-+0-9.eE]+)");

	private final int mID;
	private final String mName;
	final double mFactor;

	Unit(int id, String name, double factor) {
		mID = id;
		mName = name;
		mFactor = factor;
	}

	/**
	 * The unit of the well-known ID; an ID it does not know throws IllegalArgumentException.
	 */
	public static Unit create(int wkid) {
		for (Object[] u : UNITS)
			if ((Integer) u[0] == wkid)
				return make(wkid, (String) u[2], (Double) u[1]);
		throw new IllegalArgumentException("Invalid unit code: " + wkid);
	}

	/**
	 * The unit of a coordinate system's WKT: its last UNIT, linear for a projected system and
	 * angular for a geographic one. A factor that no known unit has gives a unit with ID 0.
	 */
	public static Unit create(String wkt) {
		Matcher m = WKT_UNIT.matcher(wkt);
		String name = null;
		double factor = 0;
		while (m.find()) {
			name = m.group(1);
			factor = Double.parseDouble(m.group(2));
		}
		if (name == null)
			throw new IllegalArgumentException("No unit in the WKT");
		boolean linear = wkt.trim().startsWith("PROJCS");
		UnitType type = linear ? UnitType.LINEAR : UnitType.ANGULAR;
		for (Object[] u : UNITS) {
			Unit unit = create((Integer) u[0]);
			if (unit.getUnitType() == type && Math.abs(unit.mFactor - factor) <= 1e-9 * factor)
				return unit;
		}
		return linear ? new LinearUnit(0, name, factor) : new Unit(0, name, factor);
	}

	private static Unit make(int wkid, String name, double factor) {
		if (wkid >= 109400)
			return new AreaUnit(wkid, name, factor);
		if (wkid == 9101 || wkid == 9102)
			return new Unit(wkid, name, factor);
		return new LinearUnit(wkid, name, factor);
	}

	public int getID() {
		return mID;
	}

	public UnitType getUnitType() {
		return UnitType.ANGULAR;
	}

	/**
	 * Converts a value between two units of the same type; units of different types throw
	 * IllegalArgumentException.
	 */
	public static double convertUnits(double value, Unit from, Unit to) {
		if (from.getUnitType() != to.getUnitType())
			throw new IllegalArgumentException("Units of different types can't be converted.");
		return value * from.mFactor / to.mFactor;
	}

	public static void convertUnits(double[] values, int count, Unit from, Unit to, double[] result) {
		for (int i = 0; i < count; i++)
			result[i] = convertUnits(values[i], from, to);
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof Unit && ((Unit) other).mID == mID && ((Unit) other).mFactor == mFactor;
	}

	@Override
	public int hashCode() {
		return mID;
	}

	@Override
	public String toString() {
		return mName;
	}
}
