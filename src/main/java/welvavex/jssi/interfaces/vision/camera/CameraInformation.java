package welvavex.jssi.interfaces.vision.camera;

/** Values in the order of the driver's CameraInformationProxy. */
public enum CameraInformation {
	Default, Tele, Measure, Overview, Panorama, Plummet
}
