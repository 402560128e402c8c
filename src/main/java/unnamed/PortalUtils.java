/*
 * Helpers around PortalInfo. loadPortalDetails queues a PortalDetailsTask on a single-thread
 * executor, so detail fetches run one at a time in the order submitted. The title and thumbnail
 * helpers choose organization or portal values by whether an organization id is set.
 * getUpdatedText builds a relative "updated" label from a timestamp.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.format.DateFormat;

import com.esri.arcgis.app.R;
import com.esri.arcgis.app.framework.ArcGISApp;
import com.esri.core.portal.PortalInfo;

import java.util.Date;

public class PortalUtils
{
  static final String TAG = PortalUtils.class.getSimpleName();
  
  public static void loadPortalDetails(Context context, PortalInfo portalInfo, boolean persist, PortalAccount account)
  {
    // Null is rejected on the caller's thread, before queuing; inside the task an exception would
    // only be logged.
    if (portalInfo == null) {
      throw new IllegalArgumentException("portalInfo parameter cannot be null");
    }
    ExecutorManager.getSingleThreadExecutor().submit(new PortalDetailsTask(portalInfo, account, persist, context));
  }
  
  public static String getPortalTitle(PortalInfo portalInfo)
  {
    if (portalInfo == null) {
      return null;
    }
    // The organization name is used when the organization id is non-empty, otherwise the portal
    // name.
    return isOrganization(portalInfo) ? portalInfo.getOrganizationName() : portalInfo.getPortalName();
  }
  
  public static Bitmap getPortalThumbnail(Context context, PortalInfo portalInfo)
  {
    // The maximum width comes from a resource integer and drives the downsampling in
    // decodeSampled.
    int maxWidth = context.getResources().getInteger(R.integer.organization_thumbnail_max_width);
    byte[] bytes = fetchThumbnailBytes(portalInfo);
    return BitmapUtils.decodeSampled(bytes, maxWidth);
  }
  
  public static byte[] fetchThumbnailBytes(PortalInfo portalInfo)
  {
    if (portalInfo == null) {
      return null;
    }
    String organizationId = portalInfo.getOrganizationId();
    // An empty organization id fetches the portal's thumbnail instead of the organization's.
    return StringUtils.isEmpty(organizationId) ? portalInfo.fetchPortalThumbnail() : portalInfo.fetchOrganizationThumbnail();
  }
  
  public static final boolean isOrganization(PortalInfo portalInfo)
  {
    return (portalInfo != null) && (StringUtils.isNotEmpty(portalInfo.getOrganizationId()));
  }
  
  public static String getUpdatedText(long time)
  {
    Context context = ArcGISApp.getInstance();
    // Day buckets: 0 gives today, 1 gives yesterday, up to 6 gives the x-days-ago text with the
    // count (e.g. 4), up to 13 gives last week, and anything later gives the long date format.
    int days = CalendarUtils.daysSince(time);
    String dateText;
    if (days == 0) {
      dateText = context.getString(R.string.relative_date_today);
    } else if (days == 1) {
      dateText = context.getString(R.string.relative_date_yesterday);
    } else if (days <= 6) {
      dateText = context.getString(R.string.relative_date_x_days_ago, new Object[] { Integer.valueOf(days) });
    } else if (days <= 13) {
      dateText = context.getString(R.string.relative_date_last_week);
    } else {
      dateText = DateFormat.getLongDateFormat(context).format(new Date(time));
    }
    return context.getString(R.string.updated_date, new Object[] { dateText });
  }
}
