package welvavex.jssi.interfaces.gnss.positioning;

/**
 * Linked from GNSSObservationType.Precision: the horizontal and vertical precision of the position.
 */
public interface IPrecisionObservation extends IGNSSObservation {
	public double getHorizontalPrecision();

	public double getVerticalPrecision();
}
