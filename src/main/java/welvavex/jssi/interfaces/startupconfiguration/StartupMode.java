package welvavex.jssi.interfaces.startupconfiguration;

/** Values in the order of the driver's StartupModeProxy. */
public enum StartupMode {
	Survey, Monitoring, AutoLevel, AutoStart
}
