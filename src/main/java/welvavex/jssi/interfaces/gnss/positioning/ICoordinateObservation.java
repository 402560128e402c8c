/*
 * Observation exposing a Coordinates value alongside its observation type.
 */
package welvavex.jssi.interfaces.gnss.positioning;

import welvavex.jssi.interfaces.gnss.Coordinates;

public interface ICoordinateObservation extends IGNSSObservation {
	public Coordinates getCoordinates();
}
