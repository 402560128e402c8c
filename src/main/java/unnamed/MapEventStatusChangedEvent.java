package unnamed;

import com.esri.android.map.event.OnStatusChangedListener;

/**
 * A {@link MapStatusChangedEvent} under the name older subscribers use.
 */
public class MapEventStatusChangedEvent extends MapStatusChangedEvent {
    public MapEventStatusChangedEvent(Object source, OnStatusChangedListener.STATUS status) {
        super(source, status);
    }
}
