package unnamed;

import android.app.Activity;
import android.util.Log;

import com.esri.android.map.MapView;
import com.esri.android.map.event.OnWebMapLoadListener;
import com.esri.arcgis.app.views.MapFragment;
import com.esri.core.portal.Portal;
import com.esri.core.portal.WebMap;

import java.util.ArrayList;

/**
 * Gathers the base map and Bing key on the calling thread, then passes them to WebMapViewCreator on
 * the UI thread to build the MapView.
 */
final class MapViewLoader implements Runnable {
    /**
     * Filled by WebMapViewCreator only when a layer list is used. Otherwise they stay null.
     */
    ArrayList primaryLayers;
    ArrayList secondaryLayers;
    MapView mapView;
    String bingKey;
    private Portal portal;
    final WebMap webMap;
    final Activity activity;
    final BasemapItem layerProvider;
    final OnWebMapLoadListener loadListener;
    final MapFragment.CustomMapState customState;

    public MapViewLoader(final WebMap webMap, final Portal portal, 
            final BasemapItem mapItem, final Activity activity, 
            final MapFragment.CustomMapState customState, final OnWebMapLoadListener loadListener) {
        Preconditions.checkNotNull(webMap, "WebMap can not be null when creating the MapView!");
        this.portal = portal;
        this.webMap = webMap;
        this.activity = activity;
        this.layerProvider = mapItem;
        this.loadListener = loadListener;
        this.customState = customState;
    }

    @Override
    public void run() {
        Object baseMap = null;
        if (layerProvider != null) {
            baseMap = layerProvider.createBaseMap();
        }
        if (portal != null) {
            try {
                // A failed portal info fetch is only logged. The map is still built, with a null
                // Bing key.
                bingKey = portal.fetchPortalInfo().getBingKey();
            } catch (Exception e) {
                Log.e(PortalMapItem.TAG, "Error while retrieving portal info", e);
            }
        }
        // The MapView is created through the activity's UI thread.
        this.activity.runOnUiThread(new WebMapViewCreator(this, baseMap));
    }
}
