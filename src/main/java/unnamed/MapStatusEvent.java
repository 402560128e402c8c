package unnamed;

import com.esri.android.map.event.OnStatusChangedListener;

/**
 * Posted when the status of the map or of one of its layers changes.
 */
public class MapStatusEvent {
    public final Object source;
    public final OnStatusChangedListener.STATUS status;

    public MapStatusEvent(Object source, OnStatusChangedListener.STATUS status) {
        this.source = source;
        this.status = status;
    }
}
