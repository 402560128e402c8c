package unnamed;

/**
 * Posted by the map when loading the given map item is cancelled; subscribers of
 * {@link MapLoadingCancelledEvent} and {@link MapEventLoadingCancelled} get it too.
 */
public class LoadingCancelledEvent extends MapLoadingCancelledEvent {
    public final HybridMapItem mapItem;

    public LoadingCancelledEvent(HybridMapItem mapItem) {
        this.mapItem = mapItem;
    }
}
