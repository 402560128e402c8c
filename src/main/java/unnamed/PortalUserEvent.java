package unnamed;

import com.esri.core.portal.PortalUser;

/**
 * Posted by the app when the portal user has been fetched; a {@link PortalUserFetchedEvent} too.
 */
public class PortalUserEvent extends PortalUserFetchedEvent {
    public PortalUserEvent(PortalUser portalUser) {
        super(portalUser);
    }
}
