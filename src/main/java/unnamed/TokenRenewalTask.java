package unnamed;

import android.util.Log;

import com.esri.arcgis.app.framework.ArcGISApp;
import com.esri.core.io.RefreshTokenRenewable;
import com.esri.core.io.UserCredentials;

/**
 * Renews the signed-in account's refresh token in the background and records when, so that the
 * next renewal is due a day later.
 */
public class TokenRenewalTask implements Runnable {
  private static final String TAG = ClassUtils.getSimpleName(TokenRenewalTask.class);
  private final ArcGISApp app;
  private final UserCredentials credentials;

  public TokenRenewalTask(ArcGISApp app, UserCredentials credentials) {
    this.app = app;
    this.credentials = credentials;
  }

  @Override
  public void run() {
    try {
      ((RefreshTokenRenewable) credentials).renewRefreshToken();
      PortalAccount account = app.getAccount();
      if (account != null) {
        account.setTokenTime(System.currentTimeMillis());
      }
    } catch (Exception e) {
      Log.w(TAG, "Could not renew the refresh token.", e);
    }
  }
}
