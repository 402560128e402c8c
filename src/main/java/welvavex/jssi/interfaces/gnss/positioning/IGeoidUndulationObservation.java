/*
 * Observation exposing a geoid undulation as one double through getDeviation.
 */
package welvavex.jssi.interfaces.gnss.positioning;

public interface IGeoidUndulationObservation extends IGNSSObservation {
	public double getDeviation();
}
