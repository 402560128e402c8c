package welvavex.jssi.interfaces.totalstation.targets;

/** Values in the order of the driver's TargetStateProxy. */
public enum TargetState {
	Locked, Unlocked
}
