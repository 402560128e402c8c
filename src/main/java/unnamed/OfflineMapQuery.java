/*
 * Syncs every offline geodatabase of an offline map item as one background query. runQuery turns
 * each OfflineGeodatabase among the item's offline resources into a SyncGeodatabaseQuery, attaches
 * one shared OfflineMapQueryListener to all of them and hands them to the TaskScheduler; that
 * listener folds their progress and outcomes into callbacks for this query's listener. The
 * progress field and errorOccurred flag are shared with the listener, which reads and updates them
 * as sub queries report. cancel stops the outer task, each sub query and any tasks scheduled under
 * the item id.
 */
package unnamed;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class OfflineMapQuery extends BackgroundQueryTask {
	
    public static final String TAG = ClassUtils.getSimpleName(OfflineMapQuery.class);
    /**
     * Guarded by its own monitor because runQuery fills it while cancel may walk it on another
     * thread.
     */
    private List subQueries = new ArrayList();
    /**
     * Last overall percentage reported; OfflineMapQueryListener compares new averages against it
     * and advances it.
     */
    float progress;
    OfflineMapItem offlineMapItem;
    /**
     * Set by the listener once any sub query fails; getResultBundle exposes it as
     * KEY_ERROR_OCCURRED.
     */
    public AtomicBoolean errorOccurred = new AtomicBoolean();

    public OfflineMapQuery(final OfflineMapItem offlineMapItem, final QueryListener listener) {
    	super();
        this.offlineMapItem = Preconditions.checkNotNull(offlineMapItem, "OfflineMapItem parameter cannot be null.");
        mListener = Preconditions.checkNotNull(listener, "PortalQueryListener parameter cannot be null.");
    }

    @Override
    public void runQuery() {
        try {
            mToken.throwIfCancelled();
            Collection collection = offlineMapItem.getOfflineResources();
            // An item with no offline resources, or with none that are geodatabases, succeeds at
            // once without scheduling anything.
            if (collection == null) {
                onQuerySuccess();
            } else {
                addSubQueries(collection);
                if (subQueries.isEmpty()) {
                    onQuerySuccess();
                    return;
                }
                mToken.throwIfCancelled();
                // One listener is shared by all sub queries and given their count, so it can tell
                // when the last one has finished.
                OfflineMapQueryListener queryListener = new OfflineMapQueryListener(this, mListener, subQueries.size());
                for (BackgroundQueryTask subQuery : (List<BackgroundQueryTask>) subQueries) {
                    subQuery.setListener(queryListener);
                    TaskScheduler.getInstance().schedule(subQuery);
                }
                mToken.throwIfCancelled();
            }
        } catch (Exception e) {
            // Any failure while collecting or scheduling sub queries ends the whole query as an
            // error.
            mThrowable = e;
            onQueryError();
        }
    }

    /**
     * This bundle adds an additional boolean that indicates whether there was any error in the overall operation.
     */
    @Override
    protected Bundle getResultBundle() {
        final Bundle bundle = super.getResultBundle();
        final boolean isOneQueryErrored = errorOccurred.get();
        bundle.putBoolean("KEY_ERROR_OCCURRED", isOneQueryErrored);
        return bundle;
    }

    @Override
    public boolean cancel(final boolean mStringsRetrieved) {
        // Returns true only when the outer task and every sub query accepted the cancel; tasks
        // scheduled under the item id are cancelled whatever those results are.
        boolean oneSucceeded = super.cancel(mStringsRetrieved);
        boolean allSucceeded = true;
        synchronized(subQueries){
	       for(BackgroundQueryTask threadedTask : (List<BackgroundQueryTask>)subQueries){
	    	   boolean result = threadedTask.cancel(mStringsRetrieved);
	    	   allSucceeded = result && allSucceeded;
	       }
        }
        TaskScheduler.getInstance().cancelTasks(offlineMapItem.getItemId());

        return oneSucceeded && allSucceeded;
    }

    private void addSubQueries(final Collection layers) {
    	synchronized(subQueries){
	        for (OfflineResource portalLayer2 : (Collection<OfflineResource>)layers) {
	            // Only geodatabase resources become sub queries; other resource types are skipped.
	            if (portalLayer2 instanceof OfflineGeodatabase) {
		            final OfflineGeodatabase dbResource = (OfflineGeodatabase) portalLayer2;
		            subQueries.add(new SyncGeodatabaseQuery(this, dbResource));
	            }
	        }
    	}
    }
}
