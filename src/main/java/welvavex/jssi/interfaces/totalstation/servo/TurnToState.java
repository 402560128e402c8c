package welvavex.jssi.interfaces.totalstation.servo;

/** Values in the order of the driver's TurnToStateProxy. */
public enum TurnToState {
	Turning, NotTurning
}
