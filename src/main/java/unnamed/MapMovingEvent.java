package unnamed;

/**
 * Posted by the map before it moves; subscribers of {@link MapEventPrePan} get it too.
 */
public class MapMovingEvent extends MapEventPrePan {
}
