/*
 * Length units known by well-known IDs; each reports UnitType.LINEAR, converts to metres by
 * multiplying by mFactor and converts back by dividing.
 */
package com.esri.core.geometry;

/**
 * A unit of length.
 */
public class LinearUnit extends Unit {

	/**
	 * Well-known IDs of the linear units.
	 */
	public interface Code {
		int METER = 9001;
		int FOOT = 9002;
		int FOOT_US = 9003;
		int NAUTICAL_MILE = 9030;
		int MILE_US = 9035;
		int KILOMETER = 9036;
		int MILE_STATUTE = 9093;
		int YARD = 9096;
		int CENTIMETER = 109006;
		int INCH_US = 109009;
	}

	LinearUnit(int id, String name, double metersPerUnit) {
		super(id, name, metersPerUnit);
	}

	@Override
	public UnitType getUnitType() {
		return UnitType.LINEAR;
	}

	public double convertToMeters(double value) {
		// With mFactor 0.3048, 10 gives 3.048 metres, and convertFromMeters turns 3.048 back into
		// 10.
		return value * mFactor;
	}

	public double convertFromMeters(double meters) {
		return meters / mFactor;
	}
}
