package com.esri.core.tasks.na;

/**
 * Indicates the type of geometry shape to be returned.
 */
public enum NAOutputLine {
	/**
	 * Indicates no geometry is returned
	 */
	NONE("esriNAOutputLineNone"),
	/**
	 * Simple straight line between stops. All routes with same two stops will
	 * have the same geometry
	 */
	STRAIGHT("esriNAOutputLineStraight"),
	/**
	 * Routes will have the same shape as the network elements used by the solve
	 * operation. Therefore, routes which have the same start and end stops will
	 * not always have the same shape.
	 */
	TRUE_SHAPE("esriNAOutputLineTrueShape"),
	/**
	 * Indicates geometry should be accompanied by a measure
	 */
	TRUE_SHAPE_WITH_MEASURE("esriNAOutputLineTrueShapeWithMeasure");

	/**
	 * The wire string, returned by toString and matched by get.
	 */
	String mType;

	private NAOutputLine(String type) {
		mType = type;
	}

	@Override
	public String toString() {
		return mType;
	}
	
	/**
	 * Converts a string value to a NAOutputLine object.
	 * @param type String value of the enum.
	 * @return NAOutputLine.
	 */
	public static NAOutputLine get(String type){
		// Case-sensitive. This enum has no SERVER_DEFAULT, so "default", null and unknown strings
		// all give null.
		for (NAOutputLine value : NAOutputLine.values()) {
			if (value.mType.equals(type)) {
				return value;
			}
		}
		
		return null;
	}
}
