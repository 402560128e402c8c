package unnamed;

/**
 * A {@link MapLayersLoadedEvent} under the name older subscribers use.
 */
public class MapLayersLoadingFinishedEvent extends MapLayersLoadedEvent {
}
