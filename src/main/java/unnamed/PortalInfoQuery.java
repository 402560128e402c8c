/*
 * Background query that fetches portal info with an account's URL and credentials, stores the
 * derived portal title on that account and then notifies it; exceptions are caught and not
 * reported.
 */
package unnamed;

import com.esri.core.portal.Portal;
import com.esri.core.portal.PortalInfo;

class PortalInfoQuery extends BackgroundQueryTask {
    final PortalAccount owner;

    PortalInfoQuery(final PortalAccount account) {
    	super();
        owner = account;
    }

    @Override
    public void runQuery() {
        try {
            final Portal portal = new Portal(owner.portalUrl, owner.getCredentials());
            PortalInfo portalInfo = portal.fetchPortalInfo();
            owner.portalTitle = PortalUtils.getPortalTitle(portalInfo);
            owner.onPortalInfoUpdated();
        } catch (Exception e) {
        	
        }
    }
}
