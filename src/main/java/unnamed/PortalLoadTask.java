package unnamed;

import com.esri.arcgis.app.framework.ArcGISApp;
import com.esri.core.io.UserCredentials;
import com.esri.core.portal.Portal;

/**
 * Loads the signed-in portal into the app off the main thread: the portal itself, then its info,
 * then its user with the user's content. The token cancels it before it starts.
 */
public class PortalLoadTask implements Runnable {
  private final ArcGISApp app;
  private final String portalUrl;
  private final UserCredentials credentials;
  private final CancelToken token;

  public PortalLoadTask(ArcGISApp app, String portalUrl, UserCredentials credentials, CancelToken token) {
    this.app = app;
    this.portalUrl = portalUrl;
    this.credentials = credentials;
    this.token = token;
  }

  @Override
  public void run() {
    if (token.isCancelled()) {
      return;
    }
    app.setPortal(new Portal(portalUrl, credentials));
    app.loadPortalInfo(token);
    app.loadPortalUser(token);
  }
}
