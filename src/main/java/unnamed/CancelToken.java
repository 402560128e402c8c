package unnamed;

/**
 * Tracks one piece of background work by id. The worker checks it between steps and stops with a
 * {@link CancelledException} once it was cancelled; the owner cancels it, or completes it when the
 * work is done.
 */
public class CancelToken {

    private final String id;
    private volatile boolean cancelled;
    private volatile boolean done;

    public CancelToken(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void cancel() {
        cancelled = true;
    }

    public void complete() {
        done = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public boolean isDone() {
        return done;
    }

    /**
     * Neither cancelled nor completed.
     */
    public boolean isActive() {
        return !cancelled && !done;
    }

    public void throwIfCancelled() {
        if (cancelled) {
            throw new CancelledException("Task cancelled: " + id);
        }
    }

    /**
     * Unlike throwIfCancelled, a completed token counts as invalid too.
     */
    public void throwIfInvalid() {
        if (!isActive()) {
            throw new CancelledException("Task no longer active: " + id);
        }
    }
}
