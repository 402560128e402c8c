package unnamed;

/**
 * Posted after the map has zoomed.
 */
public class MapZoomPostEvent {
}
