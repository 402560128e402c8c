package welvavex.jssi.interfaces.totalstation.tilt;

/** Values in the order of the driver's TiltStateProxy. */
public enum TiltState {
	Ok, OutOfRange, Unknown, NeedsCalibration, NeedsCheck
}
