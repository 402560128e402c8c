package unnamed;

import com.esri.core.portal.PortalInfo;

/**
 * Posted when the portal's info has been fetched.
 */
public class PortalInfoEvent {
    public final PortalInfo portalInfo;

    public PortalInfoEvent(PortalInfo portalInfo) {
        this.portalInfo = portalInfo;
    }
}
