package unnamed;

/**
 * Another name callers use for the app's bus: {@link EventBus#getInstance()}.
 */
public final class EventDispatcher {
    public static EventBus getDefault() {
        return EventBus.getInstance();
    }
}
