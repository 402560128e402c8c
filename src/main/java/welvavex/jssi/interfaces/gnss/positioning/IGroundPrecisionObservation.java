/*
 * Subtype of IPrecisionObservation that adds no members of its own.
 */
package welvavex.jssi.interfaces.gnss.positioning;

public interface IGroundPrecisionObservation extends IPrecisionObservation {
}
