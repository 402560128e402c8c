package welvavex.jssi.interfaces.gnss.rtk;

/** Values in the order of the driver's RTXDataStreamProxy. */
public enum RTXDataStream {
	RTXAUTO, RTXIP, RTXEU, RTXNA
}
