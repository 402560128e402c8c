package unnamed;

import com.esri.android.map.MapView;

/**
 * Posted by the map once its map view is initialized, with the map item it shows.
 */
public class MapViewReadyEvent {
    public final MapView mapView;
    public final HybridMapItem mapItem;

    public MapViewReadyEvent(MapView mapView, HybridMapItem mapItem) {
        this.mapView = mapView;
        this.mapItem = mapItem;
    }
}
