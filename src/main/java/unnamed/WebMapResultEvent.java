package unnamed;

/**
 * Posted when opening a web map has ended; exception is null on success.
 */
public class WebMapResultEvent {
    public final Throwable exception;

    public WebMapResultEvent(Throwable exception) {
        this.exception = exception;
    }
}
