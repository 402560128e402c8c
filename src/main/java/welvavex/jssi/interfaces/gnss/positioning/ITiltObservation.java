/*
 * Observation giving roll, pitch and yaw as three doubles.
 */
package welvavex.jssi.interfaces.gnss.positioning;

public interface ITiltObservation extends IGNSSObservation {
	public double getRoll();
	public double getPitch();
	public double getYaw();
}
