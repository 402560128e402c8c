package welvavex.jssi.interfaces.gnss.rtk;

/**
 * Provides support for the SBAS feature on top of the normal RTK survey functionality.
 */
public interface IRTKFeatureSBAS extends IRTKFeature {
}
