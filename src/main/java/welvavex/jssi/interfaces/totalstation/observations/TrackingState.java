package welvavex.jssi.interfaces.totalstation.observations;

/** Values in the order of the driver's TrackingStateProxy. */
public enum TrackingState {
	Starting, Tracking, Stopping, NotTracking
}
