package welvavex.jssi.interfaces.gnss.positioning;

/**
 * Linked from GNSSObservationType.ExtendedDilutionOfPrecision; it reads like the plain dilution of
 * precision observation.
 */
public interface IExtendedDilutionOfPrecisionObservation extends IDilutionOfPrecisionObservation {
}
