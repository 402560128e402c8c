/*
 * Looks up a display label for a URI scheme or a package name through a string resource of derived
 * name, and returns the input unchanged when no such resource exists.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;

public final class UriLabels
{
  public static String getSchemeLabel(Context context, String uriString)
  {
    Uri uri = Uri.parse(uriString);
    String scheme = uri.getScheme();
    // A string with no scheme is returned as given.
    if (scheme == null)
      return uriString;
    String resourceName = scheme.replaceAll("-", "_");
    int resourceId = ResourceLookup.getResourceId(resourceName);
    return resourceId > 0 ? context.getString(resourceId) : uriString;
  }
  
  public static String getPackageLabel(Context context, String name)
  {
    // Lowercased in the default locale and suffixed, so "Maps" looks up "maps_package_name".
    String resourceName = name.toLowerCase() + "_package_name";
    int resourceId = ResourceLookup.getResourceId(resourceName);
    return resourceId > 0 ? context.getString(resourceId) : name;
  }
}
