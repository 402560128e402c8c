package welvavex.jssi.interfaces.gnss.datalog;

/** Values in the order of the driver's MeasurementMethodProxy. */
public enum MeasurementMethod {
	MeasurementMethod_AntennaPhaseCenter, MeasurementMethod_0, MeasurementMethod_1, MeasurementMethod_2, MeasurementMethod_3, MeasurementMethod_4, MeasurementMethod_5, MeasurementMethod_6, MeasurementMethod_7, MeasurementMethod_8, MeasurementMethod_9
}
