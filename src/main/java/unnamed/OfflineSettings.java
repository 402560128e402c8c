package unnamed;

/**
 * Limits of taking maps offline.
 */
public class OfflineSettings {

    /**
     * The most tiles a tile service exports at once, until the portal's basemap service tells.
     */
    static volatile int defaultTileServiceTileLimit = 100000;

    public static int getDefaultTileSerivceTileLimit() {
        return defaultTileServiceTileLimit;
    }
}
