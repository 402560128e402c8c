/*
 * Distance precision parameter with a settable standard deviation and read-only lower and upper
 * limits for that value.
 */
package welvavex.jssi.interfaces.totalstation.observations;

public interface IMeasurementParameterDistancePrecision extends IMeasurementParameter {

	double getStandardDeviation();
	void setStandardDeviation(double standardDeviation);
	
	double getStandardDeviationMinLimit();
	double getStandardDeviationMaxLimit();
	
}
