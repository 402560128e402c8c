package unnamed;

import com.esri.arcgis.app.maptools.LayerNode;
import com.esri.arcgis.app.maptools.events.MapContentChangedEvent;

/**
 * A {@link MapContentChangedEvent} under the name older subscribers use.
 */
public class MapEventContentChangedEvent extends MapContentChangedEvent {
    public MapEventContentChangedEvent(LayerNode modifiedNode, Object source) {
        super(modifiedNode, source);
    }
}
