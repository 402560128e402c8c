package com.esri.arcgis.app.views;

import android.net.Uri;

import com.esri.android.map.Layer;
import com.esri.android.map.MapView;
import com.esri.android.map.event.MapLoadAction;
import com.esri.android.map.event.MapLoadAction$Action;
import com.esri.android.map.event.OnBaseMapSwitchListener;
import com.esri.android.map.event.OnStatusChangedListener$EsriStatusException;
import com.esri.core.io.UserCredentials;
import com.esri.core.portal.BaseMap;
import com.esri.core.portal.WebMap;
import com.esri.core.portal.WebMapLayer;
import com.esri.core.portal.WebMapPopupResource;

import unnamed.MapItem2;
import unnamed.CredentialResolver;
import unnamed.AuthResult;
import unnamed.StringUtils;
import unnamed.UrlUtils2;

/**
 * Handles an in-place basemap switch started by switchBasemap. On a status exception it falls back
 * to rebuilding the map view.
 */
class MapFragment$BaseMapSwitchListener implements OnBaseMapSwitchListener {
	final MapFragment fragment;

	private MapItem2 mLocalBasemapItem;

	public MapFragment$BaseMapSwitchListener(MapFragment mapFragment, MapItem2 basemapItem) {
		super(); fragment = mapFragment;
		mLocalBasemapItem = basemapItem;
	}

	@Override
	public MapLoadAction onWebMapLoadError(MapView mapView, WebMap webmap,
			WebMapPopupResource webmappopupresource, Layer layer,
			Throwable throwable, UserCredentials usercredentials) {
		// Returns null when no credentials are available, unlike the fragment's handler, which
		// skips the layer.
		MapLoadAction action = null;
		WebMapLayer webMapLayer = (WebMapLayer) webmappopupresource;
		AuthResult authResult = CredentialResolver
				.resolveError(throwable, webMapLayer);
		switch (authResult.getType()) {
			case REQUEST_CREDENTIALS:
				String title = null;
				if (webMapLayer != null)
					title = (StringUtils.isNotEmpty(webMapLayer.getTitle())) ? webMapLayer
							.getTitle() : webMapLayer.getUrl();
				UserCredentials userCredentials = CredentialResolver.promptForCredentials(
						fragment.getActivity(), title, UrlUtils2.getSchemeAndHost(Uri.parse(webmappopupresource.getUrl())));
				if (userCredentials != null)
					action = new MapLoadAction(MapLoadAction$Action.CONTINUE_OPEN_WITH_THE_PARAMETER,
							userCredentials);
				break;
			case RETRY:
				userCredentials = authResult.getCredentials();
				if (userCredentials != null)
					action = new MapLoadAction(MapLoadAction$Action.CONTINUE_OPEN_WITH_THE_PARAMETER,
							userCredentials);
				break;
		}
		return action;
	}

	@Override
	public void onWebMapLayerAdd(MapView mapview, WebMap webmap,
								 WebMapLayer webmappopupresource, Layer basemapLayer,
								 UserCredentials usercredentials) {

	}

	@Override
	public void onBaseMapSwitchCompleted(final BaseMap basemap, Throwable throwable) {
		// The busy icon stays on here, because the rebuild shows it again and hides the progress
		// bar on INITIALIZED.
		if (throwable instanceof OnStatusChangedListener$EsriStatusException) {
			fragment.switchBaseMapByReplacingMapView(mLocalBasemapItem);
		} else {
			if (throwable == null) {
				// On success the new basemap is recorded, and panning is limited to the full
				// extent of the first web map base layer. Any other error leaves the current
				// basemap unchanged.
				fragment.mCurrentBasemapItem = mLocalBasemapItem;
				for (Layer layer : fragment.mMapView.getLayers()) {
					if (layer.isWebMapBaselayer()) {
						fragment.mMapView.setMaxExtent(layer.getFullExtent());
						break;
					}
				}
			}
			fragment.showMapBusyIcon(false);
		}
	}
}
