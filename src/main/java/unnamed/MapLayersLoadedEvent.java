package unnamed;

/**
 * Posted when the map's layers have finished loading.
 */
public class MapLayersLoadedEvent {
}
