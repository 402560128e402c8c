/*
 * Helpers for portal and service URLs: building a portal's organization URL from its fetched
 * portal info, adding an http prefix, and pulling a service's name out of its URL.
 */
package unnamed;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.esri.core.portal.Portal;
import com.esri.core.portal.PortalInfo;

import java.net.URI;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UrlHelper {

  private static final String TAG = UrlHelper.class.getSimpleName();

  public static String getSchemeAndHost(Uri uri) {
    return uri.getScheme() + uri.getHost();
  }

  public static String getPortalUrl(final Portal portal) {
    if (portal == null) {
      return null;
    }
    String portalUrl = portal.getUrl();
    // The portal's own URL is kept unless the info has an organization ID, a URL key and a custom
    // base URL. In that case the result is the portal URL's scheme, then ://, the key, a dot and
    // the base.
    try {
      PortalInfo portalInfo = portal.fetchPortalInfo();
      if (portalInfo != null && !TextUtils.isEmpty(portalInfo.getOrganizationId())) {
        String scheme = new URI(portalUrl).getScheme();
        scheme += "://";
        String key = portalInfo.getUrlKey();
        String url = portalInfo.getCustomBaseURL();
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(url)) {
          portalUrl = StringHelper.concat(scheme, key, ".", url);
        }
      }
    } catch (final Exception e) {
      // Any failure, whether fetching the info or parsing the URL, is logged and the portal's own
      // URL is returned.
      Log.e(TAG, "[getPortalUrl] Error while creating URL.", e);
    } // end try-catch
    return portalUrl;
  }

  public static final String ensureHttpPrefix(String url) {
    return url.startsWith("http://") || url.startsWith("https://") ? url : "http://" + url;
  }

  public static String extractServiceName(String uri, ServiceType serviceType) {
    // The greedy .* makes the group the segment just before the last service suffix, so
    // .../Roads/FeatureServer/0 gives Roads. When nothing matches, the whole input is returned.
    Pattern p = Pattern.compile(".*/(.*)/" + serviceType.toString());
    Matcher m = p.matcher(uri);

    if (m.find()) {
      return m.group(1);
    } else {
      return uri;
    }
  }

  public static String extractFeatureServiceName(String uri) {
    return extractServiceName(uri, ServiceType.FEATURE_SERVICE);
  }
}
