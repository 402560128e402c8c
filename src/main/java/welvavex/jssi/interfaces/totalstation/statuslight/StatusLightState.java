package welvavex.jssi.interfaces.totalstation.statuslight;

/** Values in the order of the driver's StatusLightStateProxy. */
public enum StatusLightState {
	Off, On, Slow, Fast, FastIfLocked, OnIfLocked, OnIfUnLocked
}
