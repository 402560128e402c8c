/*
 * Measurement parameter that reports which MeasurementParameterType it belongs to.
 */
package welvavex.jssi.interfaces.totalstation.observations;

public interface IMeasurementParameter {
	MeasurementParameterType getMeasurementParameterType();
}
