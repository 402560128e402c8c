package unnamed;

/**
 * A {@link MapZoomPostEvent} under the name older subscribers use.
 */
public class MapEventPostZoomEvent extends MapZoomPostEvent {
}
