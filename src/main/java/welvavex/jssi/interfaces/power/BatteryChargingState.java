package welvavex.jssi.interfaces.power;

/** Values in the order of the driver's BatteryChargingStateProxy. */
public enum BatteryChargingState {
	NotSupported, Charging, NotCharging
}
