package welvavex.jssi.interfaces.gnss.positioning;

/** Values from the drivers that use it. */
public enum RTKProgressStatus {
	RtkAvailable, RtxAvailable
}
