package unnamed;

/**
 * Another name callers use for the app's bus: {@link EventBus#getInstance()}.
 */
public final class BusProvider {
    public static EventBus getInstance() {
        return EventBus.getInstance();
    }
}
