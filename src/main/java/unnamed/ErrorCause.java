package unnamed;

/**
 * Why the map screen went back to the main screen without showing a map; passed as the
 * "ErrorCause" extra.
 */
public enum ErrorCause {
    NEW_MAP_OPENING,
    INCOMPATIBLE_LOCATION_PROFILE,
    BASEMAP_NOT_FOUND
}
