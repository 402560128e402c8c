package welvavex.jssi.interfaces.totalstation.statuslight;

/** Values in the order of the driver's StatusLightTypeProxy. */
public enum StatusLightType {
	RedLED, GreenLED, All
}
