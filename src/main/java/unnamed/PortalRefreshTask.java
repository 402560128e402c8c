package unnamed;

import com.esri.arcgis.app.framework.ArcGISApp;
import com.esri.core.io.UserCredentials;
import com.esri.core.portal.Portal;

/**
 * Loads one part of the signed-in portal again off the main thread. A new portal is made for it,
 * since a portal keeps what it fetched once.
 */
public class PortalRefreshTask implements Runnable {
  private final ArcGISApp app;
  private final CancelToken token;
  private final String portalUrl;
  private final UserCredentials credentials;
  private final PortalObject portalObject;

  public PortalRefreshTask(ArcGISApp app, CancelToken token, String portalUrl, UserCredentials credentials, PortalObject portalObject) {
    this.app = app;
    this.token = token;
    this.portalUrl = portalUrl;
    this.credentials = credentials;
    this.portalObject = portalObject;
  }

  @Override
  public void run() {
    if (token.isCancelled()) {
      return;
    }
    app.setPortal(new Portal(portalUrl, credentials));
    if (portalObject == PortalObject.PORTAL_INFO) {
      app.loadPortalInfo(token);
    } else {
      app.loadPortalUser(token);
    }
  }
}
