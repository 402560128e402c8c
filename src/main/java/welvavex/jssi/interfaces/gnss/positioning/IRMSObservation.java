/*
 * Observation exposing a single double value through getRMS.
 */
package welvavex.jssi.interfaces.gnss.positioning;

public interface IRMSObservation extends IGNSSObservation {
	public double getRMS();
}
