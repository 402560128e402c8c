package unnamed;

import android.os.Bundle;

/**
 * Receives a query's outcome and its progress updates, each delivered as a Bundle.
 */
public interface  QueryResultListener {

    /**
     * Called when the query succeeds.
     *
     * @param result Bundle result of the query.
     */
    void onSuccess(final Bundle result);

    /**
     * Called when the query fails.
     *
     * @param errorBundle A bundle containing the error.
     */
    void onError(final Bundle errorBundle);

    /**
     * Monitor the query progress.
     *
     * @param progress The query progress.
     */
    void onProgress(final Bundle progress);

}
