/*
 * Observation giving horizontal, vertical and heading components as doubles.
 */
package welvavex.jssi.interfaces.gnss.positioning;

public interface IVelocityObservation extends IGNSSObservation {

	public double getHorizontal();
	public double getVertical();
	public double getHeading();
}
