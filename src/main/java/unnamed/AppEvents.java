package unnamed;

/**
 * Another name callers use for the app's bus: {@link EventBus#getInstance()}.
 */
public final class AppEvents {
    public static EventBus getInstance() {
        return EventBus.getInstance();
    }
}
