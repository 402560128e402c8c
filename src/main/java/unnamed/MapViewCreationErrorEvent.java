package unnamed;

/**
 * Posted when a map view could not be created, with the cause.
 */
public class MapViewCreationErrorEvent {
    public final Exception error;

    public MapViewCreationErrorEvent(Exception error) {
        this.error = error;
    }
}
