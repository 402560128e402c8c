package unnamed;

/**
 * Posted by the app when its session is cleared; a {@link PortalResetEvent} too.
 */
public class SessionClearedEvent extends PortalResetEvent {
}
