package welvavex.jssi.interfaces;

/**
 * Holds a pair of horizontal and vertical angles in radian.
 */
public class SphericalAngles implements Comparable{


	private double  horizontalAngle;
	private double  verticalAngle;

	@Override
	public int compareTo(Object o) {
		// A null argument throws NullPointerException, and any other type throws
		// ClassCastException.
		return compareTo((SphericalAngles)o);
	}

	/**
	 * Initializes a new instance of the SphericalAngles class.
	 *
	 * @param horizontal The horizontal angle in radian.
	 * @param vertical The vertical angle in radian.
	 * 
	 * @remarks Both angles are normalized to [0, 2pi). A NaN input stays NaN.
	 */
	public SphericalAngles(double horizontal, double vertical) {
		// Stored angles are always in [0, 2pi) or NaN. An infinite input also becomes NaN.
		this.horizontalAngle = getNormalizedRadianAngle(horizontal);
		this.verticalAngle = getNormalizedRadianAngle(vertical);
	}

	/**
	 * Gets the horizontal angle in Radian.
	 *
	 * @returns The horizontal angle in Radian.
	 */
	public double getHorizontalAngle() {
		return this.horizontalAngle;
	}

	/**
	 * Gets the vertical angle in Radian.
	 *
	 * @returns The vertical angle in Radian.
	 */
	public double getVerticalAngle() {
		return this.verticalAngle;
	}

	/**
	 * Adds the provided angle deltas to the horizontal and vertical radian angles.
	 *
	 * @param horizontalDelta The horizontal angle delta in Radian.
	 * @param verticalDelta The vertical angle delta in Radian.
	 * 
	 * @remarks If both deltas are NaN, the angles are invalidated; otherwise the sums are normalized.
	 *
	 */
	public void add(double horizontalDelta, double verticalDelta) {
		// Only two NaN deltas invalidate. A single NaN delta turns just that angle into NaN
		// through the sum.
		if (Double.isNaN(horizontalDelta) && Double.isNaN(verticalDelta)) {
			this.invalidate();
		} else {
			this.horizontalAngle = getNormalizedRadianAngle(this.horizontalAngle
					+ horizontalDelta);
			this.verticalAngle = getNormalizedRadianAngle(this.verticalAngle
					+ verticalDelta);
		}
	}

	/**
	 * Returns an int that indicates the relationship of one SphericalAngles instance to another.
	 *
	 * @param other The object to compare to this instance against.
	 * @returns 1 if the horizontal angle of this instance is greater than the other's, or equal with a
	 * 			greater vertical angle; -1 if it is less, or equal with a lesser vertical angle; 0 otherwise.
	 */
	public int compareTo(SphericalAngles other) {
		// NaN angles compare neither greater nor less, so two invalidated instances compare as 0.
		if (this.horizontalAngle > other.getHorizontalAngle())
			return 1;
		if (this.horizontalAngle < other.horizontalAngle)
			return -1;
		if (this.verticalAngle > other.getVerticalAngle())
			return 1;
		if (this.verticalAngle < other.getVerticalAngle())
			return -1;
		return 0;
	}

	/**
	 * Returns a value indicating whether this SphericalAngles instance is equal to the rhs instance.
	 *
	 * @param rhs The spherical angles to compare against.
	 * @returns True, if the other spherical angles instance is equal in value, false, otherwise.
	 */
	public boolean equals(SphericalAngles rhs) {
		// Uses exact double comparison. An invalidated instance is not equal even to itself, since
		// NaN never equals NaN.
		return this.horizontalAngle == rhs.horizontalAngle &&  this.verticalAngle == rhs.verticalAngle;
	}

	
	/**
	 * Returns a value indicating whether this SphericalAngles instance is equal to the rhs instance.
	 *
	 * @param rhs The object to compare against.
	 * @returns True, if rhs is a spherical angles instance equal in value, false, otherwise.
	 */
	@Override
	public boolean equals(Object rhs) {
		if(rhs instanceof SphericalAngles){
			return equals((SphericalAngles) rhs);
		}else {
			return false;
		}
	}

	@Override
	public int hashCode() {
		// Adding 0.0 maps -0.0 to 0.0, which equals treats as the same value.
		return 31 * Double.valueOf(this.horizontalAngle + 0.0).hashCode()
				+ Double.valueOf(this.verticalAngle + 0.0).hashCode();
	}

	// normalize to [0, 2pi)
	private static double getNormalizedRadianAngle(double x) {
		// Negative input wraps by the remainder of its magnitude. For example, -pi/2 becomes 2pi -
		// pi/2 = 3pi/2.
		if (0 > x) {
			x = (2 * Math.PI - Math.abs(x) % (2 * Math.PI));
		}
		// Also maps 2pi itself, produced by multiples of -2pi, to 0. For example, 7 rad becomes
		// about 0.717.
		return x % (2 * Math.PI);
	}

	boolean isValid() {
		return !(Double.isNaN(this.horizontalAngle) || Double.isNaN(this.verticalAngle));
	}

	void invalidate() {
		this.horizontalAngle = Double.NaN;
		this.verticalAngle = Double.NaN;
	}
}
