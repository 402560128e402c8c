package unnamed;

/**
 * Checks of an object's state before an operation.
 */
public final class StateChecks {

    private StateChecks() {
    }

    /**
     * @throws IllegalStateException with the message when the state does not hold
     */
    public static void checkState(boolean state, String message) {
        if (!state)
            throw new IllegalStateException(message);
    }
}
