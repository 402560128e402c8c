package unnamed;

/**
 * Another name callers use for the app's bus: {@link EventBus#getInstance()}.
 */
public final class fv {
    public static EventBus a() {
        return EventBus.getInstance();
    }
}
