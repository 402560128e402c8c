/*
 * Lists the tiled basemap services the app recognises. Each constant pairs a service path,
 * relative to a services root, with a display label and a basemap category. OfflineMaps walks the
 * constants in declaration order and appends each path to a legacy or a tiled host. It then
 * matches the result against layer URLs to pick a replacement URL or a category, and the first
 * constant that matches wins.
 */
package unnamed;

public enum BasemapSource {
    IMAGERY("World_Imagery/MapServer", "Imagery", BasemapType.IMAGERY_TYPE),
    IMAGERY_LABELS("Reference/World_Boundaries_and_Places/MapServer", "Imagery with Labels", BasemapType.IMAGERY_TYPE),
    IMAGERY_HYBRID("Reference/World_Transportation/MapServer", "Imagery with Transportation", BasemapType.IMAGERY_TYPE),
    LIGHT_GRAY_BASE("Canvas/World_Light_Gray_Base/MapServer", "Light Gray Canvas", BasemapType.STREET_TYPE),
    LIGHT_GRAY_REFERENCE("Canvas/World_Light_Gray_Reference/MapServer", "Light Gray Canvas with Labels", BasemapType.STREET_TYPE),
    DARK_GRAY_BASE("Canvas/World_Dark_Gray_Base/MapServer", "Dark Gray Canvas", BasemapType.STREET_TYPE),
    DARK_GRAY_REFERENCE("Canvas/World_Dark_Gray_Reference/MapServer", "Dark Gray Canvas with Labels", BasemapType.STREET_TYPE),
    NAT_GEO("NatGeo_World_Map/MapServer", "National Geographic", BasemapType.STREET_TYPE),
    OCEAN("Ocean_Basemap/MapServer", "Oceans", BasemapType.STREET_TYPE),
    /**
     * Display labels are not unique: OCEAN and OCEAN_BASE both carry "Oceans", so the label cannot
     * identify a constant.
     */
    OCEAN_BASE("Ocean/World_Ocean_Base/MapServer", "Oceans", BasemapType.STREET_TYPE),
    OCEAN_REFERENCE("Ocean/World_Ocean_Reference/MapServer", "Oceans Reference", BasemapType.STREET_TYPE),
    STREETS("World_Street_Map/MapServer", "Streets", BasemapType.STREET_TYPE),
    TERRAIN("World_Terrain_Base/MapServer", "Terrain", BasemapType.TOPO_TYPE),
    TERRAIN_LABELS("Reference/World_Reference_Overlay/MapServer", "Terrain with Labels", BasemapType.TOPO_TYPE),
    TOPOGRAPHIC("World_Topo_Map/MapServer", "Topographic", BasemapType.TOPO_TYPE),
    TOPOGRAPHIC_USA("USA_Topo_Maps/MapServer", "USA Topo Maps", BasemapType.TOPO_TYPE);

    /**
     * The path after the rest/services/ root, such as "World_Street_Map/MapServer". toString
     * returns it, so string concatenation of a constant yields this path and not the constant's
     * name.
     */
    private String servicePath;
    private String displayName;
    private BasemapType type;

    private BasemapSource(String path, String displayName, BasemapType type) {
        this.servicePath = path;
        this.displayName = displayName;
        this.type = type;
    }

    /**
     * The category drives tile size estimates in OfflineMaps.estimateTileSize.
     */
    public BasemapType getType() {
        return type;
    }

    /**
     * Returns the service path, not the enum name; use name() when the identifier itself is
     * needed.
     */
    @Override
    public String toString() {
        return servicePath;
    }
}
