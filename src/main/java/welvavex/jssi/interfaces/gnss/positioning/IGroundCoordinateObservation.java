/*
 * Subtype of ICoordinateObservation that adds no members of its own.
 */
package welvavex.jssi.interfaces.gnss.positioning;

public interface IGroundCoordinateObservation extends ICoordinateObservation {
}
