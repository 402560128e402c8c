/*
 * Observation giving precision values for roll, pitch and yaw.
 */
package welvavex.jssi.interfaces.gnss.positioning;

public interface ITiltPrecisionObservation extends IGNSSObservation {
	public double getRollPrecision();
	public double getPitchPrecision();
	public double getYawPrecision();
}
