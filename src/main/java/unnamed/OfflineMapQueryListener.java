/*
 * Collects the callbacks of all geodatabase sync sub queries of one OfflineMapQuery and turns them
 * into progress, success or error callbacks for the parent listener. Progress is kept per service
 * URL and averaged over the sub query count, and a report goes up only when that average has risen
 * by at least one point since the owner's last report. Failures set the owner's errorOccurred flag
 * and gather credential requests and per-URL error bundles, which are attached to the final error
 * once the sub queries have finished.
 */
package unnamed;

import android.os.Bundle;
import android.util.Log;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class OfflineMapQueryListener extends MultiQueryListener {
    final OfflineMapQuery owner;
    private int subQueryCount;
    /**
     * Latest sub progress per service URL, 0 to 100; synchronized because sub queries can report
     * concurrently.
     */
    private Map progressByUrl;
    private Bundle credentialRequests = new Bundle();
    private Bundle errors = new Bundle();

    /**
     * @param owner      The query whose sub queries are tracked.
     * @param listener   The parent query listener.
     * @param queryCount The number of sub queries to listen to.
     */
    public OfflineMapQueryListener(final OfflineMapQuery owner,  QueryListener listener,
                                                   int queryCount) {
        super(listener, queryCount);
        this.owner = owner;
        this.subQueryCount = queryCount;
        this.progressByUrl = Collections.synchronizedMap(new HashMap(this.subQueryCount));
    }

    @Override
    public void onQueryProgress(final Bundle progressBundle) {
        final String layerUrl = progressBundle.getString("KEY_LAYER_URL");
        final float subProgress = progressBundle.getFloat("KEY_SUB_PROGRESS");
        // we receive progress messages at various stages regardless of whether an error has occurred or not
        if (progressBundle.containsKey("BUNDLE_KEY_ERROR_CODE")) {
            String message = progressBundle.getString("BUNDLE_KEY_QUERY_MESSAGE");
            Log.w(OfflineMapQuery.TAG, "onQueryProgress Error reported: " + message);
            // An error carried by a progress update is handled as a sub query error, so it also
            // counts towards the finished sub queries.
            onQueryError(progressBundle);
        } else {
            progressByUrl.put(layerUrl, subProgress);
            float currentProgress = currentProgress();
            
            // Example with four sub queries: URLs at 50 and 100 give 12.5 + 25 = 37.5; if the
            // owner last reported 36.8, the rise of 0.7 sends nothing, while an average of 38.0
            // would send 38.
            if (currentProgress - owner.progress >= 1) {
                int progress = (int) currentProgress;
                progressBundle.putInt("KEY_PROGRESS", progress);
                super.onQueryProgress(progressBundle);
                owner.progress = currentProgress;
            }
        }
    }

    @Override
    protected void onMultipleQuerySuccess(final Bundle successBundle) {
        // If any sub query failed, the overall success becomes an error carrying the item id and
        // collected credential requests, when there are any, plus the collected errors.
        if (owner.errorOccurred.get()) {
            final Bundle failureBundle = owner.getResultBundle();
            if(credentialRequests != null && !credentialRequests.isEmpty() && successBundle != null) {
                failureBundle.putString("KEY_ITEM_ID", owner.offlineMapItem.getItemId());
                failureBundle.putBundle("KEY_REQUEST_NEW_CREDENTIALS", credentialRequests);
            }
            if(errors != null && !errors.isEmpty() && failureBundle != null) {
                failureBundle.putBundle("KEY_ERRORS", errors);
            }
            super.onQueryError(failureBundle);
        } else {
            super.onMultipleQuerySuccess(successBundle);
        }
    }

    @Override
    public void onQuerySuccess(Bundle resultBundle) {
        // The aggregate percentage is stamped on the sub query's result before it is merged over
        // the owner's result bundle, so the sub query's keys win.
        applyAggregateProgress(resultBundle);
        final Bundle successBundle = owner.getResultBundle();
        if(resultBundle != null) {
            successBundle.putAll(resultBundle);
        }
        super.onQuerySuccess(successBundle);
    }

    @Override
    public void onQueryError(final Bundle resultBundle) {

        // Marks that at least one sub query failed.
        owner.errorOccurred.compareAndSet(false, true);
        if(resultBundle != null) {
            Bundle requestCredentials = resultBundle.getBundle("KEY_REQUEST_NEW_CREDENTIALS");
            if(requestCredentials != null) {
                //Synchronized because request credential bundles can come in from multiple sub queries simultaneously
                synchronized (credentialRequests) {
                    credentialRequests.putAll(requestCredentials);
                }
            }

            if(resultBundle.containsKey("BUNDLE_KEY_ERROR_CODE")) {
                synchronized (errors) {
                    // Errors are keyed by the failing service URL, so a later error from the same
                    // URL replaces the earlier one.
                    errors.putBundle(resultBundle.getString("KEY_LAYER_URL"), resultBundle);
                }
            }
        }

        // When this reaches zero all sub queries have finished.
        if (mSubQueriesInProgress.decrementAndGet() == 0) {
            // The combined error is built on the owner's result bundle, so it also carries
            // KEY_ERROR_OCCURRED set to true.
            final Bundle errorBundle = owner.getResultBundle();
            if (credentialRequests != null && !credentialRequests.isEmpty() && errorBundle !=null) {
                errorBundle.putString("KEY_ITEM_ID", owner.offlineMapItem.getItemId());
                errorBundle.putBundle("KEY_REQUEST_NEW_CREDENTIALS", credentialRequests);
            }

            if(errors != null && !errors.isEmpty() && errorBundle != null) {
                errorBundle.putBundle("KEY_ERRORS", errors);
            }
            super.onQueryError(errorBundle);
        }
    }

    private void applyAggregateProgress(final Bundle resultBundle) {
        if (resultBundle != null) {
            final int progress = (int) currentProgress();
            resultBundle.putInt("KEY_PROGRESS", progress);
        }
    }

    private float currentProgress() {
        float currentProgress = 0;
        synchronized (progressByUrl) {
            Iterator iterator = progressByUrl.values().iterator();

            while (iterator.hasNext()) {
                // Each URL adds its progress divided by the sub query count and URLs not yet
                // reported add nothing, so two of four sub queries at 100 give 50.
                currentProgress = currentProgress + (float)iterator.next() / (float) subQueryCount;
            }
        }
        return currentProgress;
    }
}
