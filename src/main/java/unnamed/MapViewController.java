package unnamed;

import com.esri.android.map.Layer;

/**
 * The layer list of the map on screen: tools add and remove their own layers through it.
 */
public interface MapViewController {

    int addLayer(Layer layer);

    void removeLayer(Layer layer);

    Layer[] getLayers();
}
