/*
 * Finds the basemap gallery group with the query the portal info supplies, saves the first match,
 * searches that group for web maps and writes the group's relations to them through the content
 * provider in one batch. The cancel token is checked before the group is saved and is also passed
 * into the item search. A cancellation ends the request without any callback, and any other
 * failure is stored in mThrowable before onQueryError.
 */
package unnamed;

import com.esri.arcgis.app.dataprovider.ArcGISContentProvider;
import com.esri.arcgis.app.framework.ArcGISApp;
import com.esri.core.portal.Portal;
import com.esri.core.portal.PortalGroup;
import com.esri.core.portal.PortalQueryParams;
import com.esri.core.portal.PortalQueryResultSet;

import java.util.List;

/**
 * Caches the portal's basemap gallery: the group (flag 16) and its web maps. Reports progress once
 * they are cached, then success.
 */
public class BasemapQueryRequest extends BackgroundQueryTask {

    @Override
    public void runQuery() {
        try {
            ArcGISApp app = ArcGISApp.getInstance();
            Portal portal = app.getPortal();
            PortalQueryResultSet groups = portal.findGroups(
                    new PortalQueryParams(app.getPortalInfo().getBasemapGalleryGroupQuery()));
            // A null result set and an empty result list are handled the same way: both throw, and
            // the exception is reported through the generic catch below.
            List results = groups == null ? null : groups.getResults();
            if (results == null || results.isEmpty()) {
                throw new IllegalStateException("The portal has no basemap gallery");
            }
            // This check comes before anything is written, so a request cancelled during the group
            // search saves no group.
            mToken.throwIfCancelled();
            // When the query matches several groups, only the first is used.
            CachedGroup group = CachedGroup.saveFromPortalGroup((PortalGroup) results.get(0), null, 16);
            List items = PortalItemSource.findAll(portal,
                    StringUtils.concat("group:", group.getPortalId(), " AND type:\"Web Map\""), mToken);
            // The group's old relationship set is cleared before applyBatch writes the relations
            // built from the current items.
            PortalItemRelationships.removeSet(group.getPortalId());
            app.getContentResolver().applyBatch(ArcGISContentProvider.getAuthority(), group.buildRelations(items));
            onQueryProgress();
            onQuerySuccess();
        } catch (CancelledException e) {
            // a cancelled request reports nothing
        } catch (Exception e) {
            // mThrowable is set before onQueryError runs, so the error handler can read the cause.
            mThrowable = e;
            onQueryError();
        }
    }
}
