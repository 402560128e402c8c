package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.esri.arcgis.app.framework.ArcGISApp;
import com.esri.core.portal.Portal;
import com.esri.core.portal.PortalUser;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Looks up portal users' full names for the screens that show who owns a map, off the main
 * thread, and keeps them for the session.
 */
public class ServiceConnector {
  private static final String TAG = ClassUtils.getSimpleName(ServiceConnector.class);
  private final ArcGISApp app;
  private final Map<String, String> fullNames = new ConcurrentHashMap<String, String>();
  private final Handler mainHandler = new Handler(Looper.getMainLooper());

  public ServiceConnector(ArcGISApp app) {
    this.app = app;
  }

  /**
   * The full name fetched before, or null.
   */
  public String getCachedFullName(String userName) {
    return userName == null ? null : fullNames.get(userName);
  }

  public String getUserFullName(String userName) {
    return getCachedFullName(userName);
  }

  /**
   * Fetches the user's full name from the signed-in portal; the listener gets it on the main
   * thread. Nothing is reported when it can't be fetched.
   */
  public void fetchFullName(final String userName, final UserNameFetchListener listener) {
    final Portal portal = app.getPortal();
    if (portal == null || StringUtils.isEmpty(userName)) {
      return;
    }
    ExecutorManager.getGenericExecutor().submit(new Runnable() {
      @Override
      public void run() {
        try {
          PortalUser user = PortalUser.fromJson(portal.sendRequest(
              StringUtils.concat(portal.findSharingUrl(), "/community/users/", userName, "?f=json")), portal);
          final String fullName = user == null ? null : user.getFullName();
          if (StringUtils.isNotEmpty(fullName)) {
            fullNames.put(userName, fullName);
            mainHandler.post(new Runnable() {
              @Override
              public void run() {
                listener.onUserNameFetched(fullName);
              }
            });
          }
        } catch (Exception e) {
          Log.w(TAG, "Could not fetch the full name of " + userName, e);
        }
      }
    });
  }

  public void fetchUserFullName(String userName, UserNameFetchListener listener) {
    fetchFullName(userName, listener);
  }

  /**
   * Forgets the names, as the session they belong to ends.
   */
  public void disconnect() {
    fullNames.clear();
  }
}
