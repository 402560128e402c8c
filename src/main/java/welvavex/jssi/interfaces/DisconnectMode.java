package welvavex.jssi.interfaces;

/** Values in the order of the driver's DisconnectModeProxy. */
public enum DisconnectMode {
	KeepRunning, Restart, ShutDown
}
