/*
 * Fetches one map item's thumbnail off the UI thread, stores it on the item and hands an updated
 * item to the session's item manager, then tells the listener on the UI thread. A tracker is
 * registered with PortalTaskManager under this task's toString(). It is completed on every path of
 * loadThumbnail and checked for cancellation both during the fetch and before the listener is
 * called.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.esri.arcgis.app.R;
import com.esri.arcgis.app.framework.ArcGISApp;
import com.esri.core.internal.tasks.ags.PortalFetchThumbnail;
import com.esri.core.io.UserCredentials;

import java.io.InterruptedIOException;

public class ThumbnailFetchTask extends AsyncTask<Void, Void, Void> {
    private static final String TAG = ClassUtils.getSimpleName(ThumbnailFetchTask.class);
    /**
     * Set in the background and read in deliverThumbnail; AsyncTask makes the background write
     * visible to onPostExecute.
     */
    private HybridMapItem item;
    private String itemId;
    private ThumbnailListener listener;
    private final CancelToken tracker;

    public ThumbnailFetchTask(ThumbnailListener listener1, String id) {
        listener = listener1;
        tracker = PortalTaskManager.getInstance().createTracker(toString());
        itemId = id;
    }

    @Override
    protected Void doInBackground(Void... params) {
        return loadThumbnail(params);
    }

    @Override
    protected void onPostExecute(Void param) {
        deliverThumbnail(param);
    }

    protected Void loadThumbnail(Void... avoid) {
        ArcGISApp app = ArcGISApp.getInstance();
        BaseItemManager manager = app.getSession();
        item = manager.getMapItem(itemId);
        // if the thumbnail has not been cached for this map item
        if(item.getThumbnail() == null) {
            Bitmap thumbnail = null;
            BitmapFactory.Options factory = new BitmapFactory.Options();
            factory.inPurgeable = true;
            // no default thumbnail when the fetch was cancelled or interrupted
            boolean useDefault = true;
            try {
                // An empty license info skips the fetch, so the default thumbnail is stored unless
                // the task was cancelled.
                String licenseInfo = item.getLicenseInfo();

                // fetch the thumbnail from the server
                if(!TextUtils.isEmpty(licenseInfo)) {
                    UserCredentials credentials = ArcGISApp.getInstance().getPortal().getCredentials();
                    PortalFetchThumbnail urlTask = new PortalFetchThumbnail(licenseInfo, credentials);
                    byte thumbnailArray[] = urlTask.execute();
                    if(thumbnailArray != null) {
                        // Checked after the network call, so a cancellation during the fetch skips
                        // decoding.
                        tracker.throwIfCancelled();
                        // An undecodable byte array yields null, which falls back to the default
                        // thumbnail.
                        thumbnail = BitmapFactory.decodeByteArray(thumbnailArray, 0, thumbnailArray.length, factory);
                    }
                }
                // A cancellation seen here, after decoding, still stores the decoded thumbnail,
                // because the finally block only checks for a non-null bitmap.
                tracker.throwIfCancelled();
            } catch (CancelledException cancelledException) {
                useDefault = false;
                Log.w(TAG, cancelledException.getMessage());
            } catch (Exception exception) {
                // An interrupted fetch stores nothing; any other failure still stores the default thumbnail.
                useDefault = !(exception instanceof InterruptedIOException);
                Log.e(TAG, "Unable to retrieve the thumbnail for this portal item", exception);
            } finally {
                if(thumbnail == null && useDefault) {
                    thumbnail = BitmapFactory.decodeResource(app.getResources(), R.drawable.default_thumbnail, factory);
                }
                if(thumbnail != null) {
                    item.setThumbnail(thumbnail);
                    // The item is wrapped in a new HybridMapItem before updateItem, and the field
                    // then refers to that new object.
                    item = new HybridMapItem(item);
                    manager.updateItem(item);
                }
                // Completed in finally so the tracker is released even when the fetch throws.
                PortalTaskManager.getInstance().complete(tracker);
            }
        } else {
            // the thumbnail has already been cached
            PortalTaskManager.getInstance().complete(tracker);
        }
        return null;
    }


    protected void deliverThumbnail(Void param) {
        // Runs on the UI thread. Nothing is reported when item is null, when the task or its
        // tracker was cancelled, or when no listener is set. Otherwise the listener is told even
        // if no thumbnail was stored, as after an interrupted fetch.
        if(item == null || isCancelled() || listener == null) {
            return;
        }
        if(!tracker.isCancelled()) {
            listener.onThumbnailFetched(item.getItemId());
        }
    }

    public CancelToken getTracker() {
        return tracker;
    }
}
