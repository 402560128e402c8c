package unnamed;

/**
 * Posted when adding a tile package has finished.
 */
public class TpkAddedEvent {
    public final boolean success;

    public TpkAddedEvent(boolean success) {
        this.success = success;
    }
}
