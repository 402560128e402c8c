package unnamed;

/**
 * Posted when the portal session is reset.
 */
public class PortalResetEvent {
}
