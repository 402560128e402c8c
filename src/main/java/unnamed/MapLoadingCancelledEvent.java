package unnamed;

/**
 * Posted when loading a map is cancelled; a {@link MapEventLoadingCancelled} too.
 */
public class MapLoadingCancelledEvent extends MapEventLoadingCancelled {
}
