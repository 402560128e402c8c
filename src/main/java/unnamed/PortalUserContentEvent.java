package unnamed;

import com.esri.core.portal.PortalUserContent;

/**
 * Posted when the portal user's content has been fetched.
 */
public class PortalUserContentEvent {
    public final PortalUserContent portalUserContent;

    public PortalUserContentEvent(PortalUserContent portalUserContent) {
        this.portalUserContent = portalUserContent;
    }
}
