package welvavex.jssi.interfaces.vision.decoder;

/** Values in the order of the driver's FrameDecoderTypeProxy. */
public enum FrameDecoderType {
	FDT_UNKNOWN, FDT_H264, FDT_JPEG
}
