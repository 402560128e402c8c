package unnamed;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.esri.arcgis.app.R;
import com.esri.arcgis.app.framework.ArcGISApp;
import com.esri.core.io.EsriSecurityException;
import com.esri.core.io.EsriServiceException;
import com.esri.core.io.UserCredentials;
import com.esri.core.portal.Portal;
import com.esri.core.portal.PortalInfo;
import com.esri.core.portal.PortalUser;

/**
 * Signs in to portals and answers questions about the current account. A sign-in runs off the
 * main thread and ends with an AccountGetEvent (stored account), an AccountErrorEvent or an
 * AccountDialogCancelEvent on the bus.
 */
public final class AccountHelper {
  private static final String TAG = ClassUtils.getSimpleName(AccountHelper.class);

  /**
   * Set once a try-it-now session was started.
   */
  private static volatile boolean enabled;

  private AccountHelper() {
  }

  public static void setEnabled(boolean enabled) {
    AccountHelper.enabled = enabled;
  }

  public static void setActive(boolean active) {
    setEnabled(active);
  }

  public static void setCollectorEnabled(boolean enabled) {
    setEnabled(enabled);
  }

  /**
   * The account a try-it-now session goes on with: the try-it account, stored as the current one,
   * or null when no such session was started. A system property named after the try-it portal's
   * host points it at another host, as for the other fixed hosts.
   */
  public static PortalAccount loadAccount() {
    if (!enabled) {
      return null;
    }
    ArcGISApp app = ArcGISApp.getInstance();
    String url = app.getString(R.string.try_it_now_account_portal_url);
    String host = Uri.parse(url).getHost();
    String portalUrl = url.replace(host, System.getProperty(host, host));
    String userName = app.getString(R.string.try_it_now_account_username);
    UserCredentials credentials = createCredentials(userName, encryptPassword(app.getString(R.string.try_it_now_account_password)), portalUrl);
    return PortalAccount.save(userName, credentials, portalUrl, null, null, null, true, null, null);
  }

  public static PortalAccount getCurrentAccount() {
    return ArcGISApp.getInstance().getAccount();
  }

  /**
   * The title of the sign-out entry, naming the current user.
   */
  public static String getAccountLabel() {
    String label = ArcGISApp.getInstance().getString(R.string.menu_sign_out);
    PortalAccount account = getCurrentAccount();
    if (account != null && StringUtils.isNotEmpty(account.getUsername())) {
      label = StringUtils.concat(label, " (", account.getUsername(), ")");
    }
    return label;
  }

  /**
   * The current account as "user@portal URL", or null.
   */
  public static String getAccountName() {
    PortalAccount account = getCurrentAccount();
    return account == null ? null : account.getUserId();
  }

  public static String getPreferencesName() {
    return getPreferencesName(getCurrentAccount());
  }

  /**
   * The name of an account's own preferences; null for no account or one not stored.
   */
  static String getPreferencesName(PortalAccount account) {
    return account == null || account.getId() < 0 ? null : StringUtils.concat("account_", String.valueOf(account.getId()));
  }

  public static boolean hasOrganization(PortalAccount account) {
    return account != null && PortalUtils.isOrganization(ArcGISApp.getInstance().getPortalInfo());
  }

  public static boolean isAnonymous(PortalAccount account) {
    return account == null || StringUtils.isEmpty(account.getUsername());
  }

  /**
   * The password encrypted by the Cryptographer, in the form Cryptographer.decrypt reads.
   */
  public static String encryptPassword(String password) {
    if (password == null) {
      return null;
    }
    try {
      synchronized (Cryptographer.class) {
        return new String(ByteCodec.encode(Cryptographer.getEncryptCipher().doFinal(password.getBytes("UTF8"))), "UTF8");
      }
    } catch (Exception e) {
      throw new SecurityException("Could not encrypt.", e);
    }
  }

  public static UserCredentials createCredentials(String userName, String password, String url) {
    UserCredentials credentials = new UserCredentials();
    credentials.setSetUpUrl(url);
    credentials.setUserAccount(userName, password);
    return credentials;
  }

  /**
   * Signs in to the portal and stores the account as the current one. Without a user name and
   * password the user is asked for them; the arguments travel with the AccountGetEvent.
   */
  public static void addAccount(Activity activity, String portalUrl, String userName, String password, Bundle arguments) {
    ExecutorManager.getGenericExecutor().submit(new SignInTask(activity, portalUrl, userName, password, arguments));
  }

  private static final class SignInTask implements Runnable {
    private final Activity activity;
    private final String portalUrl;
    private final String userName;
    private final String password;
    private final Bundle arguments;

    SignInTask(Activity activity, String portalUrl, String userName, String password, Bundle arguments) {
      this.activity = activity;
      this.portalUrl = portalUrl;
      this.userName = userName;
      this.password = password;
      this.arguments = arguments;
    }

    @Override
    public void run() {
      String host = Uri.parse(portalUrl).getHost();
      UserCredentials credentials = StringUtils.isEmpty(userName) || StringUtils.isEmpty(password)
          ? CredentialResolver.promptForCredentials(activity, host == null ? portalUrl : host, portalUrl)
          : createCredentials(userName, password, portalUrl);
      if (credentials == null) {
        EventBus.getInstance().post(new AccountDialogCancelEvent());
        return;
      }

      try {
        Portal portal = new Portal(portalUrl, credentials);
        PortalInfo info = portal.fetchPortalInfo();
        PortalUser user = portal.fetchUser();

        UserCredentials stored = createCredentials(user.getUsername(), encryptPassword(credentials.getPassword()), portalUrl);
        PortalAccount account = PortalAccount.save(user.getUsername(), stored, portalUrl, null, info.getPortalName(),
            user.fetchThumbnail(), true, PortalUtils.getPortalTitle(info), user);
        EventBus.getInstance().post(new AccountGetEvent(account, user, arguments));
      } catch (Exception e) {
        Log.w(TAG, "Sign in to " + portalUrl + " failed.", e);
        // The sign-in screen tells security failures apart by their code
        EventBus.getInstance().post(new AccountErrorEvent(e instanceof EsriSecurityException
            ? new EsriServiceException(((EsriSecurityException) e).getCode(), e.getMessage()) : e));
      }
    }
  }
}
