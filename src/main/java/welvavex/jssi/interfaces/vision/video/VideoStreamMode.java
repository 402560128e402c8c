package welvavex.jssi.interfaces.vision.video;

/** Values in the order of the driver's VideoStreamModeProxy. */
public enum VideoStreamMode {
	UDP, RTP
}
