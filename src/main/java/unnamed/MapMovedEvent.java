package unnamed;

/**
 * Posted by the map after it has moved.
 */
public class MapMovedEvent {
}
