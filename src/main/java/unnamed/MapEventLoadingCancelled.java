package unnamed;

/**
 * Posted when loading a map is cancelled.
 */
public class MapEventLoadingCancelled {
}
