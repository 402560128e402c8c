package unnamed;

/**
 * Posted before the map zooms.
 */
public class MapEventPreZoom {
}
