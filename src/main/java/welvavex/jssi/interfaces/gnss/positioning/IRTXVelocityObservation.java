/*
 * Observation exposing three double components through getX, getY and getZ.
 */
package welvavex.jssi.interfaces.gnss.positioning;

public interface IRTXVelocityObservation extends IGNSSObservation {
	double getX();
	double getY();
	double getZ();
}
