package unnamed;

/**
 * Thrown by {@link CancelToken#throwIfCancelled()} when the work tied to the token was cancelled.
 */
public class CancelledException extends RuntimeException {

    public CancelledException(String message) {
        super(message);
    }
}
