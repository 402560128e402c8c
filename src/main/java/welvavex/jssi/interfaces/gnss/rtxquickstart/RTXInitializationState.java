package welvavex.jssi.interfaces.gnss.rtxquickstart;

/** Values in the order of the driver's RTXInitializationStateProxy. */
public enum RTXInitializationState {
	NotInitializable, Initializable, Initializing, Initialized
}
