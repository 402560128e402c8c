package unnamed;

import com.esri.android.map.MapView;
import com.esri.arcgis.app.views.MapFragment;
import com.esri.core.portal.WebMap;

/**
 * Posted when a map view has been created for a web map, with the state to restore and the
 * basemap item it was built with.
 */
public class MapLoadedEvent {
    public final MapView mapView;
    public final MapFragment.CustomMapState state;
    public final WebMap webMap;
    public final BasemapItem basemapItem;

    public MapLoadedEvent(MapView mapView, MapFragment.CustomMapState state, WebMap webMap, BasemapItem basemapItem) {
        this.mapView = mapView;
        this.state = state;
        this.webMap = webMap;
        this.basemapItem = basemapItem;
    }
}
