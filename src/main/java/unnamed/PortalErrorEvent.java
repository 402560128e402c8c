package unnamed;

/**
 * Posted by the app when loading from the portal fails, with a message and the cause; a
 * {@link PortalDataFetchErrorEvent} too.
 */
public class PortalErrorEvent extends PortalDataFetchErrorEvent {
    public final String message;

    public PortalErrorEvent(String message, Exception e) {
        super(e);
        this.message = message;
    }
}
