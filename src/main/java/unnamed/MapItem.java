package unnamed;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Parcelable;

import com.esri.android.map.MapView;
import com.esri.android.map.event.OnWebMapLoadListener;
import com.esri.arcgis.app.views.MapFragment.CustomMapState;
import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.MapGeometry;
import com.esri.core.map.CallbackListener;
import com.esri.core.portal.PortalItem;

import java.util.List;

/**
 * A portal map, online (PortalMapItem) or taken offline (OfflineMapItem); HybridMapItem forwards
 * to whichever is active. Several names do not tell what they hold; each method says it.
 */
public interface MapItem extends Parcelable {

    /**
     * Hands the map's basemap to the callback.
     */
    void load(CallbackListener<BasemapItem> callback);

    List<String> getTags();

    /**
     * The type keywords.
     */
    List getKeywords();

    String getItemId();

    /**
     * The map's title.
     */
    String getOwner();

    /**
     * The map's summary (snippet).
     */
    String getTitle();

    /**
     * The map's description (HTML).
     */
    String getUrl();

    /**
     * The modified date in milliseconds, -1 if unknown.
     */
    long getByteSize();

    /**
     * The user name of the map's owner.
     */
    String getSnippet();

    Bitmap getThumbnail();

    void setThumbnail(Bitmap thumbnail);

    /**
     * Where the thumbnail is fetched or read from.
     */
    String getLicenseInfo();

    Envelope getExtent();

    /**
     * The full extent of the basemap shown in the map view.
     */
    MapGeometry getMapGeometry(MapView mapView);

    /**
     * The bookmarks.
     */
    List getLayers();

    /**
     * Saves the item; true on success.
     */
    boolean isLoaded();

    void setPortalItem(PortalItem portalItem);

    /**
     * Opens the map with the given basemap; the listener gets the map view.
     */
    CancelToken createView(Activity activity, BasemapItem basemap, CustomMapState mapState, OnWebMapLoadListener listener);

    /**
     * Starts syncing the map; the listener gets the outcome.
     */
    BackgroundQueryTask createLayer(QueryResultListener listener);

    /**
     * True when there are edits on the device not yet synced.
     */
    boolean isReady();

    /**
     * The number of edits on the device not yet synced.
     */
    long getDirtyBytes();

    /**
     * The last sync date in milliseconds, -1 if never synced.
     */
    long getStorageBytes();

    BasemapItem getBasemap();
}
