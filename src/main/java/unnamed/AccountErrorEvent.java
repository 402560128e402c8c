package unnamed;

/**
 * Posted when signing in to an account fails, with the cause.
 */
public class AccountErrorEvent {
    public final Exception exception;

    public AccountErrorEvent(Exception exception) {
        this.exception = exception;
    }
}
