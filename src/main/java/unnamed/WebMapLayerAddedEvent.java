package unnamed;

import com.esri.android.map.Layer;
import com.esri.android.map.MapView;
import com.esri.core.io.UserCredentials;
import com.esri.core.portal.WebMap;
import com.esri.core.portal.WebMapLayer;

/**
 * Posted by the map when a web map layer has been added to the map view, with the credentials
 * it was opened with.
 */
public class WebMapLayerAddedEvent {
    public final MapView mapView;
    public final WebMap webMap;
    public final WebMapLayer webMapLayer;
    public final Layer mapLayer;
    public final UserCredentials credentials;

    public WebMapLayerAddedEvent(MapView mapView, WebMap webMap, WebMapLayer webMapLayer, Layer mapLayer, UserCredentials credentials) {
        this.mapView = mapView;
        this.webMap = webMap;
        this.webMapLayer = webMapLayer;
        this.mapLayer = mapLayer;
        this.credentials = credentials;
    }
}
