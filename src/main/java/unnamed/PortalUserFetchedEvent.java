package unnamed;

import com.esri.core.portal.PortalUser;

/**
 * Posted when the signed in portal user has been fetched.
 */
public class PortalUserFetchedEvent {
    public final PortalUser user;

    public PortalUserFetchedEvent(PortalUser user) {
        this.user = user;
    }
}
