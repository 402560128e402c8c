package welvavex.jssi.interfaces.totalstation.observations;

/** Values in the order of the driver's MeasurementTypeProxy. */
public enum MeasurementType {
	Angles, AnglesAndDistance
}
