package unnamed;

import com.esri.android.map.event.OnStatusChangedListener;

/**
 * Posted by the map when its status or a layer's changes; a {@link MapStatusEvent} too. The
 * same values are also read as mSource and mStatus.
 */
public class MapStatusChangedEvent extends MapStatusEvent {
    public final Object mSource;
    public final OnStatusChangedListener.STATUS mStatus;

    public MapStatusChangedEvent(Object source, OnStatusChangedListener.STATUS status) {
        super(source, status);
        this.mSource = source;
        this.mStatus = status;
    }
}
