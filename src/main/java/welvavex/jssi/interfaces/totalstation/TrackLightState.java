package welvavex.jssi.interfaces.totalstation;

/** Values in the order of the driver's TrackLightStateProxy. */
public enum TrackLightState {
	On, Off
}
