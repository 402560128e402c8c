/*
 * Defines the shared observation type constants, each a distinct TSObservationTypeGeneric
 * instance; since TSObservationContainer compares types by reference, object identity alone tells
 * one type from another.
 */
package welvavex.jssi.interfaces.totalstation.observations;

public class TSObservationType {
	
	public static TSObservationTypeGeneric Angle = new TSObservationTypeGeneric();
	public static TSObservationTypeGeneric AnglePrecision = new TSObservationTypeGeneric();
	public static TSObservationTypeGeneric Distance = new TSObservationTypeGeneric();
	public static TSObservationTypeGeneric DistancePrecision = new TSObservationTypeGeneric();
	
	public static TSObservationTypeGeneric DistanceAccuracy = new TSObservationTypeGeneric();
	public static TSObservationTypeGeneric AngleAccuracy = new TSObservationTypeGeneric();
	

	public static TSObservationTypeGeneric Tilt = new TSObservationTypeGeneric();
	public static TSObservationTypeGeneric Time = new TSObservationTypeGeneric();
}
