package unnamed;

/**
 * Posted by the map after a zoom; subscribers of {@link MapZoomPostEvent} get it too.
 */
public class MapZoomedEvent extends MapZoomPostEvent {
}
