package unnamed;

import com.esri.arcgis.app.views.MapFragment;

/**
 * The activity that hosts a {@link MapFragment}; the fragment tells it when its map view is gone.
 */
public interface MapFragmentContainer {
    void onMapFragmentDestroyed(MapFragment fragment);
}
