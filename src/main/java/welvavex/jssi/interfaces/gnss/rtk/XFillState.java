package welvavex.jssi.interfaces.gnss.rtk;

/** Values in the order of the driver's XFillStateProxy. */
public enum XFillState {
	NotReady, Ready, Running
}
