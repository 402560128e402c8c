package welvavex.jssi.interfaces.gnss.electronicbubble;

/** Values in the order of the driver's ElectronicBubbleStateProxy. */
public enum ElectronicBubbleState {
	Ok, NeedsCalibration, CalibrationExpired
}
