package unnamed;

/**
 * Posted when a location source that listens to text, such as a receiver's, is attached.
 */
public class ProviderListenerAttachedEvent {
    public final StringListener listener;

    public ProviderListenerAttachedEvent(StringListener listener) {
        this.listener = listener;
    }
}
