package unnamed;

/**
 * Posted by the map once every operational layer has finished loading; subscribers of
 * {@link MapLayersLoadedEvent} get it too.
 */
public class AllLayersLoadedEvent extends MapLayersLoadedEvent {
}
