package welvavex.jssi.interfaces.vision.image;

/** Values in the order of the driver's ImageFormatTypeProxy. */
public enum ImageFormatType {
	Jpeg, Bmp, RgbaPixels32NoHeader, RGB_Tiff, Raw, H264
}
