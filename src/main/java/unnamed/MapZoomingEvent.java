package unnamed;

/**
 * Posted by the map before a zoom; subscribers of {@link MapEventPreZoom} get it too.
 */
public class MapZoomingEvent extends MapEventPreZoom {
}
