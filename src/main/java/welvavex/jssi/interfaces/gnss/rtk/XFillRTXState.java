package welvavex.jssi.interfaces.gnss.rtk;

/** Values in the order of the driver's XFillRTXStateProxy. */
public enum XFillRTXState {
	NotReady, Ready, Running
}
