/*
 * Receives the outcome of fetching a web map for a PortalMapItem. On success, while the activity
 * is not finishing, it copies the web map's bookmarks, with a default-extent bookmark in front,
 * and its application properties into the map item, passes the map definition to the workspace and
 * runs a MapViewLoader on the calling thread to build the MapView. A null result, a finishing
 * activity or a fetch error instead posts a WebMapResultEvent on the EventBus, carrying the
 * exception when there is one.
 */
package unnamed;

import android.app.Activity;

import com.esri.android.map.event.OnWebMapLoadListener;
import com.esri.arcgis.app.R;
import com.esri.arcgis.app.framework.ArcGISApp;
import com.esri.arcgis.app.views.MapFragment;
import com.esri.core.map.Bookmark;
import com.esri.core.portal.WebMap;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

class WebMapFetchListener implements WebMapFetchCallback {
	
	final Activity activity;
	final BasemapItem layerProvider;
	final MapFragment.CustomMapState customState;
	final Workspace controller;
	final PortalMapItem mapState;
	final OnWebMapLoadListener loadListener;
	
	WebMapFetchListener(final PortalMapItem portalMapItem, final Activity activity, 
						final Workspace controller, final BasemapItem layerProvider, 
						final MapFragment.CustomMapState customState, final OnWebMapLoadListener loadListener){
		
		this.mapState = portalMapItem;
		this.activity = activity;
		this.controller = controller;
		this.layerProvider = layerProvider;
		this.customState = customState;
		this.loadListener = loadListener;
	}
	@Override
	public void onWebMapFetched(final WebMap result, final CancelToken cancelToken) {
		// only proceed if the web map was retrieved and the activity is still alive.
		if (result != null
				&& !activity.isFinishing()) {

			mapState.layerIds = WebMapUtils.bookmarksToJson(result
					.getBookmarks());
			mapState.layers = result.getBookmarks();
			// A bookmark list that is not an ArrayList, null included, is replaced with an empty
			// ArrayList so the default bookmark can be inserted; layerIds still holds the JSON of
			// the original list.
			if (!(mapState.layers instanceof ArrayList))
				mapState.layers = new ArrayList(1);

			final Bookmark bm = WebMapUtils.createBookmark(ArcGISApp.getInstance()
					.getString(R.string.bookmark_default_map_extent),
					mapState.getExtent(),
					SpatialUtils.getWgs84());
			// Index 0 puts the default map extent first among the bookmarks.
			mapState.layers.add(0, bm);

			mapState.mapDefinitionJson = result
					.getApplicationPropertiesJson();

			controller
					.setMapDefinition(mapState.getDefinition());

			// process the web map results
			new MapViewLoader(result, controller.getPortal(), 
					layerProvider, activity, customState, loadListener).run();
			// Held weakly so the map item does not keep the web map alive.
			mapState.webMapRef = new WeakReference(result);

		} else {
			// Unable to retrieve the web map; report the failure.
			EventBus.getInstance().post(
					new WebMapResultEvent(null));
		}
	}
	@Override
	public void onWebMapFetchError(final Throwable exception, final CancelToken cancelToken) {
		// The cancel token is not consulted; every fetch error is posted.
		EventBus.getInstance().post(
				new WebMapResultEvent(exception));
	}
}
