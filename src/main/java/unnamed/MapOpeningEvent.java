package unnamed;

/**
 * Posted when a map item starts to open.
 */
public class MapOpeningEvent {
    public final HybridMapItem mapItem;

    public MapOpeningEvent(HybridMapItem mapItem) {
        this.mapItem = mapItem;
    }
}
