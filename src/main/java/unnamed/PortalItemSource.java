/*
 * Runs a portal search for web maps as a background query task and hands the results back in one
 * Bundle. runQuery takes the base query from getQuery, which a subclass can override, and adds the
 * filter if one is set. It then collects every page through findAll, which checks the cancel token
 * between pages. Each item found is cached in the database before it is wrapped for the list, and
 * any error is kept in mThrowable for onQueryError.
 */
package unnamed;

import android.os.Bundle;

import com.esri.arcgis.app.framework.ArcGISApp;
import com.esri.core.internal.util.JsonUtil;
import com.esri.core.portal.Portal;
import com.esri.core.portal.PortalItem;
import com.esri.core.portal.PortalQueryParams;
import com.esri.core.portal.PortalQueryResultSet;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the web maps of an item set from the portal: by default the maps the signed-in user owns.
 * Reports them as HybridMapItems under KEY_ITEMS, after caching them in the database.
 */
public class PortalItemSource extends BackgroundQueryTask implements ConfigurableSource {

    public static final String KEY_ITEMS = "KEY_ITEMS";

    private String queryFilter;
    private boolean filtered;

    @Override
    public void setQueryFilter(String filter) {
        queryFilter = filter;
    }

    @Override
    public void setFiltered(boolean filtered) {
        this.filtered = filtered;
    }

    /**
     * The portal query of this source, without the filter.
     */
    protected String getQuery(Portal portal) {
        // Uses the user name from the portal's credentials, giving for example owner:<name> AND
        // type:"Web Map".
        return StringUtils.concat("owner:", portal.getCredentials().getUserName(), " AND type:\"Web Map\"");
    }

    /**
     * Every item the query finds, page after page.
     */
    static List<PortalItem> findAll(Portal portal, String query, CancelToken token) {
        List<PortalItem> items = new ArrayList<PortalItem>();
        try {
            PortalQueryResultSet results = portal.findItems(new PortalQueryParams(query));
            // A null or empty page ends the search, so a query with no matches returns an empty
            // list.
            while (results != null && !results.getResults().isEmpty()) {
                token.throwIfCancelled();
                items.addAll(results.getResults());
                // Stops once the count reaches the reported total, so no request is sent past the
                // last page; with 250 results in pages of 100, the third page brings the count to
                // 250 and the loop ends.
                if (items.size() >= results.getTotalResults()) {
                    break;
                }
                results = portal.findItems(results.getNextQueryParams());
            }
        } catch (Throwable ex) {
            // Rethrows any failure unwrapped, checked ones included, so the catch blocks in
            // runQuery see the original exception type.
            throw JsonUtil.sneakyThrow(ex);
        }
        return items;
    }

    @Override
    public void runQuery() {
        try {
            Portal portal = ArcGISApp.getInstance().getPortal();
            String query = getQuery(portal);
            // The filter counts only when filtering is on and it is not empty; the filter
            // tags:survey makes the query owner:<name> AND type:"Web Map" AND tags:survey.
            if (filtered && StringUtils.isNotEmpty(queryFilter)) {
                query = StringUtils.concat(query, " AND ", queryFilter);
            }
            ArrayList<HybridMapItem> items = new ArrayList<HybridMapItem>();
            for (PortalItem item : findAll(portal, query, mToken)) {
                CachedPortalItem cached = new CachedPortalItem(item);
                CachedPortalItem.saveItem(cached, true);
                items.add(new HybridMapItem(cached));
            }
            Bundle result = new Bundle();
            result.putParcelableArrayList(KEY_ITEMS, items);
            onQuerySuccess(result);
        } catch (CancelledException e) {
            // a cancelled load reports nothing
        } catch (Exception e) {
            // Stored first so that it is already in place when onQueryError runs.
            mThrowable = e;
            onQueryError();
        }
    }
}
