/*
 * Area units known by well-known IDs; each reports UnitType.AREA and turns square metres into its
 * own unit by dividing by mFactor.
 */
package com.esri.core.geometry;

/**
 * A unit of area.
 */
public class AreaUnit extends Unit {

	/**
	 * Well-known IDs of the area units.
	 */
	public interface Code {
		int HECTARE = 109401;
		int ACRE = 109402;
		int ARE = 109403;
		int SQUARE_METER = 109404;
		int SQUARE_FOOT = 109405;
		int SQUARE_FOOT_US = 109406;
		int SQUARE_MILE_STATUTE = 109413;
		int SQUARE_KILOMETER = 109414;
		int SQUARE_MILE_US = 109439;
		int SQUARE_YARD = 109442;
	}

	/**
	 * Package-private, so only code in this package makes instances.
	 */
	AreaUnit(int id, String name, double squareMetersPerUnit) {
		super(id, name, squareMetersPerUnit);
	}

	@Override
	public UnitType getUnitType() {
		return UnitType.AREA;
	}

	public double convertFromSquareMeters(double squareMeters) {
		// With mFactor 10000, 25000 square metres give 2.5.
		return squareMeters / mFactor;
	}
}
