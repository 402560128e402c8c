/*
 * Concrete subtype used for every constant in TSObservationType; it adds no members.
 */
package welvavex.jssi.interfaces.totalstation.observations;

public class TSObservationTypeGeneric extends TSObservationType {
}
