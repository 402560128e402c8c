package unnamed;

/**
 * Posted before the map pans.
 */
public class MapEventPrePan {
}
