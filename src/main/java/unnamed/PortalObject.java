package unnamed;

/**
 * The parts of the signed-in portal that ArcGISApp can load again on its own.
 */
public enum PortalObject {
  PORTAL_INFO,
  PORTAL_USER
}
