package unnamed;

import android.os.Bundle;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Listens to a known number of sub queries and passes one success to its listener once every sub
 * query has succeeded. Errors and progress are passed on as they come; subclasses that count
 * failed sub queries as finished decrement mSubQueriesInProgress themselves.
 */
public class MultiQueryListener implements QueryListener {

    protected final QueryListener mListener;
    protected final AtomicInteger mSubQueriesInProgress;

    public MultiQueryListener(QueryListener listener, int queryCount) {
        mListener = listener;
        mSubQueriesInProgress = new AtomicInteger(queryCount);
    }

    @Override
    public void onQuerySuccess(Bundle result) {
        if (mSubQueriesInProgress.decrementAndGet() == 0) {
            onMultipleQuerySuccess(result);
        }
    }

    /**
     * Called once, with the bundle of the last sub query to succeed.
     */
    protected void onMultipleQuerySuccess(Bundle result) {
        if (mListener != null) {
            mListener.onQuerySuccess(result);
        }
    }

    @Override
    public void onQueryError(Bundle error) {
        if (mListener != null) {
            mListener.onQueryError(error);
        }
    }

    @Override
    public void onQueryProgress(Bundle progress) {
        if (mListener != null) {
            mListener.onQueryProgress(progress);
        }
    }
}
