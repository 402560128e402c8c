package welvavex.jssi.interfaces.power;

/** Values in the order of the driver's ExternalPowerStateProxy. */
public enum ExternalPowerState {
	Unknown, Ok, Critical
}
