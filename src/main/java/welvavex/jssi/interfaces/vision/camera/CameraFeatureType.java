package welvavex.jssi.interfaces.vision.camera;

/** Values in the order of the driver's CameraFeatureTypeProxy. */
public enum CameraFeatureType {
	Image, Panorama, Video, Focus
}
