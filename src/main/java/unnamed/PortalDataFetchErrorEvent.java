package unnamed;

/**
 * Posted when fetching data from the portal fails, with the cause; it may be null.
 */
public class PortalDataFetchErrorEvent {
    public final Exception exception;

    public PortalDataFetchErrorEvent(Exception exception) {
        this.exception = exception;
    }
}
