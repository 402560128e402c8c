/*
 * Publicly constructible subtype of MeasurementParameterType that adds no state of its own.
 */
package welvavex.jssi.interfaces.totalstation.observations;

public class MeasurementParameterTypeGeneric extends MeasurementParameterType {
	public MeasurementParameterTypeGeneric(String name) {
		super(name);
	}
}
