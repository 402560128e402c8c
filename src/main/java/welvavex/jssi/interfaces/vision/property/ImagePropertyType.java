package welvavex.jssi.interfaces.vision.property;

/** Values in the order of the driver's ImagePropertyTypeProxy. */
public enum ImagePropertyType {
	SerialNumber, Brand, Model, Orientation, CalibrationDate, Lens, JpegSettings, IsoSensitivity, Aperture, Exposure, WhiteBalance, ExposureCompensation, Intrinsic, Distortion, IntrinsicImage, CameraSpecs, CameraRelativeToTelescope, TelescopeRelativeToInstrument
}
