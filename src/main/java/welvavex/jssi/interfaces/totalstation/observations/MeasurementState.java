package welvavex.jssi.interfaces.totalstation.observations;

/** Values in the order of the driver's MeasurementStateProxy. */
public enum MeasurementState {
	Measuring, NotMeasuring, Cancelling
}
