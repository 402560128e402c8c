package unnamed;

import com.esri.core.portal.Portal;

/**
 * Posted when the portal has been loaded.
 */
public class PortalEvent {
    public final Portal portal;

    public PortalEvent(Portal portal) {
        this.portal = portal;
    }
}
