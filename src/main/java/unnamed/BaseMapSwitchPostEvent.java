package unnamed;

/**
 * Posted after the basemap is switched. success, also read as ready, is true when the new
 * basemap keeps the spatial reference, so what was drawn over the map can be added back.
 */
public class BaseMapSwitchPostEvent {
    public final boolean success;
    public final boolean ready;

    public BaseMapSwitchPostEvent(boolean success) {
        this.success = success;
        this.ready = success;
    }
}
