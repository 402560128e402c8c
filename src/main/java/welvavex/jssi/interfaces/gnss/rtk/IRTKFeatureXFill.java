package welvavex.jssi.interfaces.gnss.rtk;

/**
 * Provides support for the X-Fill feature on top of the normal RTK survey functionality.
 */
public interface IRTKFeatureXFill extends IRTKFeature {
}
