package unnamed;

/**
 * Posted when a tile package has been removed.
 */
public class TpkRemovedEvent {
}
