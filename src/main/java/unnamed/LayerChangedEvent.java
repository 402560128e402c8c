package unnamed;

import com.esri.android.map.Layer;

/**
 * Posted when a layer of the map changes, such as its visibility.
 */
public class LayerChangedEvent {
    public final Layer layer;

    public LayerChangedEvent(Layer layer) {
        this.layer = layer;
    }
}
