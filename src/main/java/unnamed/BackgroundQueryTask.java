package unnamed;

import android.os.Bundle;

import com.esri.core.io.EsriServiceException;

import java.util.UUID;
import java.util.concurrent.CancellationException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * The app's own background task. run() calls runQuery(), which reports through onQuerySuccess,
 * onQueryError and onQueryProgress to the listener. A query may report after run() returns, from
 * a callback of the work it started; the task is done once it has reported success or error, or
 * was cancelled. The cancel token may be shared with sub tasks, so cancelling one cancels all.
 */
public abstract class BackgroundQueryTask implements PrioritizedTask {

    public final CancelToken mToken;
    protected volatile QueryListener mListener;
    protected volatile Throwable mThrowable;
    private volatile Bundle mExtras;
    private final CountDownLatch mFinished = new CountDownLatch(1);

    public BackgroundQueryTask() {
        this(new CancelToken(UUID.randomUUID().toString()));
    }

    public BackgroundQueryTask(CancelToken token) {
        mToken = token;
    }

    public abstract void runQuery();

    @Override
    public void run() {
        if (!isCancelled()) {
            runQuery();
        }
        if (isCancelled()) {
            mFinished.countDown();
        }
    }

    public void setListener(QueryListener listener) {
        mListener = listener;
    }

    public CancelToken getToken() {
        return mToken;
    }

    @Override
    public int getPoolPriority() {
        return 50;
    }

    /**
     * An empty bundle, with the error code and message once mThrowable is set. Subclasses add
     * their own values.
     */
    protected Bundle getResultBundle() {
        Bundle bundle = new Bundle();
        if (mThrowable != null) {
            int code = mThrowable instanceof EsriServiceException ? ((EsriServiceException) mThrowable).getCode() : -1;
            bundle.putLong("BUNDLE_KEY_ERROR_CODE", code);
            bundle.putString("BUNDLE_KEY_QUERY_MESSAGE", mThrowable.getMessage() != null
                    ? mThrowable.getMessage() : mThrowable.toString());
        }
        return bundle;
    }

    /**
     * The result bundle with the extras of the call added.
     */
    private Bundle takeResult() {
        Bundle bundle = getResultBundle();
        Bundle extras = mExtras;
        mExtras = null;
        if (extras != null) {
            bundle.putAll(extras);
        }
        return bundle;
    }

    protected void onQuerySuccess(Bundle extras) {
        mExtras = extras;
        onQuerySuccess();
    }

    protected void onQuerySuccess() {
        Bundle result = takeResult();
        mFinished.countDown();
        QueryListener listener = mListener;
        if (listener != null) {
            listener.onQuerySuccess(result);
        }
    }

    protected void onQueryError(Bundle extras) {
        mExtras = extras;
        onQueryError();
    }

    protected void onQueryError() {
        Bundle result = takeResult();
        mFinished.countDown();
        QueryListener listener = mListener;
        if (listener != null) {
            listener.onQueryError(result);
        }
    }

    protected void onQueryProgress() {
        onQueryProgress(getResultBundle());
    }

    protected void onQueryProgress(Bundle progress) {
        QueryListener listener = mListener;
        if (listener != null) {
            listener.onQueryProgress(progress);
        }
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        if (mFinished.getCount() == 0) {
            return false;
        }
        mToken.cancel();
        mFinished.countDown();
        return true;
    }

    @Override
    public boolean isCancelled() {
        return mToken.isCancelled();
    }

    @Override
    public boolean isDone() {
        return mFinished.getCount() == 0 || isCancelled();
    }

    /**
     * Waits until the query has reported; gives the error as the cause of an ExecutionException.
     */
    @Override
    public Object get() throws InterruptedException, ExecutionException {
        mFinished.await();
        return result();
    }

    @Override
    public Object get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        if (!mFinished.await(timeout, unit)) {
            throw new TimeoutException();
        }
        return result();
    }

    private Object result() throws ExecutionException {
        if (isCancelled()) {
            throw new CancellationException();
        }
        if (mThrowable != null) {
            throw new ExecutionException(mThrowable);
        }
        return null;
    }
}
