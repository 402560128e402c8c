package com.esri.core.map;

/**
 * The types of available resampling processes.
 * 
 */
public enum ResamplingProcessType {

	/**
	 * RSP_Unknown Undefined type.
	 */
	RSP_UNKNOWN("RSP_Unknown", -1),
	/**
	 * RSP_BilinearInterpolation Bilinear interpolation.
	 */
	RSP_BILINEAR_INTERPOLATION("RSP_BilinearInterpolation", 1),
	/**
	 * RSP_CubicConvolution Cubic convolution.
	 */
	RSP_CUBIC_CONVOLUTION("RSP_CubicConvolution", 2),
	/**
	 * RSP_Majority Majority.
	 */
	RSP_MAJORITY("RSP_Majority", 3),
	/**
	 * RSP_NearestNeighbor Nearest neighbor.
	 */
	RSP_Nearest_Neighbor("RSP_NearestNeighbor", 0);

    /**
     * name holds the service spelling, which differs from the constant name; toString returns it,
     * so valueOf(toString()) does not round-trip.
     */
    private final String name;
    private final int value;

	/**
	 * Initializes a new instance of <code>ResamplingProcessType</code>.
	 * 
	 * @param name
	 *            The name.
	 * @param value
	 *            The value.
	 */
	ResamplingProcessType(String name, int value) {
		this.name = name;
		this.value = value;
	}

	/**
	 * Returns the string representation of the resampling process type.
	 * 
	 * @return The string representation of the resampling process type.
	 */
    @Override
    public String toString() {
    	return this.name;
    }

	/**
	 * Returns the int value of the resampling process type.
	 * 
	 * @return The int value of the resampling process type.
	 */
	public int toInt() {
		return this.value;
	}

	/**
	 * Returns the resampling process type of the specified int value.
	 * 
	 * @param value
	 *            The int value.
	 * @return The resampling process type corresponding to the int value or
	 *         null.
	 */
	public static ResamplingProcessType fromValue(int value) {
		// Codes are unique, so declaration order does not matter. An unknown code gives null
		// rather than RSP_UNKNOWN, which only -1 yields.
		for (ResamplingProcessType type : ResamplingProcessType.values()) {
			if (value == type.value) {
				return type;
			}
		}
        return null;
	}

	/**
	 * Returns the resampling process type of the specified string value.
	 * 
	 * @param value
	 *            The string value.
	 * @return The resampling process type corresponding to the string value or
	 *         null.
	 */
	public static ResamplingProcessType fromString(String value) {
		// Matches the service spelling case-sensitively: "RSP_NearestNeighbor" finds the constant,
		// while "RSP_NEAREST_NEIGHBOR" gives null.
		if (value != null) {
			for (ResamplingProcessType type : ResamplingProcessType.values()) {
				if (value.equals(type.name)) {
					return type;
				}
			}
		}
		return null;
	}
}
