/*
 * Observation reporting an RTXPositionType value through getRtxPositionType.
 */
package welvavex.jssi.interfaces.gnss.positioning;

public interface IRTXPositioningTypeObservation extends IGNSSObservation {
	RTXPositionType getRtxPositionType();
}
