package welvavex.jssi.interfaces.power;

/** Values in the order of the driver's BatteryStateProxy. */
public enum BatteryState {
	Unknown, Ok, Low, Critical
}
