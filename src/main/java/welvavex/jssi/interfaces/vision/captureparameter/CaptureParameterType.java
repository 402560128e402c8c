package welvavex.jssi.interfaces.vision.captureparameter;

/** Values in the order of the driver's CaptureParameterTypeProxy. */
public enum CaptureParameterType {
	Focus, WhiteBalance, Brightness, Sharpness, VideoDigitalZoom, OpticalZoom, ImageFormat, Frame, ImageResolution, VideoResolution, FrameRateMaximum, VideoStreamMode
}
