package welvavex.jssi.interfaces.totalstation.joystick;

/** Values in the order of the driver's TurningStateProxy. */
public enum TurningState {
	Starting, Turning, Stopping, NotTurning
}
