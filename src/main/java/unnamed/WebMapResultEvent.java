package unnamed;

/**
 * Posted when opening a web map has ended; exception is null on success.
 */
public class WebMapResultEvent {
    public final Exception exception;

    public WebMapResultEvent(Exception exception) {
        this.exception = exception;
    }
}
