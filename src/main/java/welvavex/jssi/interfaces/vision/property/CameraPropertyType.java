package welvavex.jssi.interfaces.vision.property;

/** Values in the order of the driver's CameraPropertyTypeProxy. */
public enum CameraPropertyType {
	SerialNumber, Brand, Model, CalibrationDate, Lens, Orientation, Distortion, Intrinsic, RelativeToTelescope, CameraSpecs
}
