/*
 * Runs in the background to fill in portal organization details. It stores the portal title on the
 * PortalAccount, records it in analytics per account, saves an Organization record with the id,
 * description and portal URL, and sets its thumbnail fetched and downsampled from the portal. Any
 * exception is logged and not rethrown, so a failed thumbnail fetch can still leave the record
 * saved without an image.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import com.esri.core.portal.PortalInfo;

final class PortalDetailsTask
  extends BackgroundQueryTask
{
  final PortalInfo portalInfo;
  final PortalAccount callback;
  final boolean persist;
  final Context context;
  
  PortalDetailsTask(PortalInfo portalInfo, PortalAccount callback, boolean persist, Context context)
  {
    this.portalInfo = portalInfo;
    this.callback = callback;
    this.persist = persist;
    this.context = context;
  }
  
  @Override
  public void runQuery()
  {
    try
    {
      String organizationId = this.portalInfo.getOrganizationId();
      String title = PortalUtils.getPortalTitle(this.portalInfo);
      this.callback.setOrganizationName(title);
      Analytics.getInstance().track(AnalyticsCategory.ORGANIZATION_NAME, title, StorageScope.PER_ACCOUNT);
      // The persist flag is passed through unchanged to Organization.save; the thumbnail is set on
      // the record returned by that call.
      Organization.save(organizationId, title, this.portalInfo.getOrganizationDescription(), this.callback.getPortalUrl(), this.persist)
        .setThumbnail(PortalUtils.getPortalThumbnail(this.context, this.portalInfo));
    }
    catch (Exception e)
    {
      Log.e(PortalUtils.TAG, "fetchPortalDetails Exception: ", e);
    }
  }
}
