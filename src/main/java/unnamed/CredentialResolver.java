/*
 * Sorts load errors into AuthResult outcomes. A federated layer or security code -10004 gives
 * skip. Stored credentials for the URL give retry. A security error with no stored credentials
 * gives requestCredentials. Anything else gives notSecurityRelated. promptForCredentials blocks a
 * background thread on a latch while CredentialsDialogTask shows the dialog on the UI thread and
 * fills a two-slot array.
 */
package unnamed;

import android.app.Activity;

import com.esri.arcgis.app.framework.ArcGISApp;
import com.esri.core.io.EsriSecurityException;
import com.esri.core.io.UserCredentials;
import com.esri.core.portal.Portal;
import com.esri.core.portal.WebMapLayer;

import java.util.concurrent.CountDownLatch;

public class CredentialResolver
{
  public static final AuthResult resolveError(Throwable throwable, WebMapLayer layer)
  {
    String url = null;
    if (layer != null)
    {
      String layerUrl = layer.getUrl();
      Portal portal = ArcGISApp.getInstance().getPortal();
      if (portal != null) {
        url = portal.getUrl();
      }
      // The federation check uses the current portal URL, which stays null when no portal is set.
      if (layer.isFederated(url)) {
        return AuthResult.skip();
      }
      // For a non-federated layer, credentials are looked up by the layer's own URL; a null layer
      // leaves the URL null.
      url = layerUrl;
    }
    return resolveErrorForUrl(throwable, url);
  }
  
  public static final AuthResult resolveErrorForUrl(Throwable throwable, String url)
  {
    if ((throwable instanceof EsriSecurityException))
    {
      EsriSecurityException securityException = (EsriSecurityException)throwable;
      if (securityException.getCode() == -10004) {
        return AuthResult.skip();
      }
      UserCredentials credentials = ArcGISApp.getInstance().getAccount().getCredentials(url);
      return credentials != null ? AuthResult.retry(credentials) : AuthResult.requestCredentials();
    }
    return AuthResult.notSecurityRelated();
  }
  
  // Shows a sign-in dialog on the UI thread and blocks until it is answered or dismissed.
  public static synchronized UserCredentials promptForCredentials(Activity activity, String serviceName, String url)
  {
    // The latch wait blocks, so on the main thread the dialog task posted to the UI thread could
    // never run; the static synchronized method also allows only one prompt at a time.
    Preconditions.checkState(!UiUtils.isMainThread(), "This must not run on the main thread!");
    CountDownLatch latch = new CountDownLatch(1);
    // Slot 0 receives the user name and slot 1 the password from the dialog listeners.
    String[] input = new String[2];
    if (activity != null)
    {
      activity.runOnUiThread(new CredentialsDialogTask(activity, serviceName, input, latch));
      try
      {
        latch.await();
        // Dismissing without signing in clears both slots, so the result is null unless both
        // values are non-empty.
        if ((!StringUtils.isEmpty(input[0])) && (!StringUtils.isEmpty(input[1]))) {
          return AccountHelper.createCredentials(input[0], input[1], url);
        }
      }
      catch (InterruptedException e) {
        // The interrupt flag is restored, and the method falls through to return null.
        Thread.currentThread().interrupt();
      }
    }
    return null;
  }
}
