package com.esri.android.map.ogc;

import android.util.Log;

import com.esri.android.map.GroupLayer;
import com.esri.android.map.Layer;
import com.esri.android.map.event.OnStatusChangedListener.STATUS;
import com.esri.core.geometry.SpatialReference;
import com.esri.core.internal.action.kml.KMLFetchLayerInfo;
import com.esri.core.internal.action.kml.KMLFetchLayerInfoParameters;
import com.esri.core.io.EsriSecurityException;
import com.esri.core.map.CallbackListener;

import java.util.List;

/**
 * A KML file shown through the KML conversion service (KMLFetchLayerInfo): the service turns the
 * file's placemarks into feature collections, and each becomes a feature layer in this group.
 */
public class KMLLayer extends GroupLayer {

	/**
	 * @param url the URL of the KML or KMZ file
	 * @param sr the spatial reference the features are wanted in
	 * @param initialize true to load the file now; false leaves it to initLayerAsync
	 */
	public KMLLayer(String url, SpatialReference sr, boolean initialize) {
		super(false);
		setUrl(url);
		setDefaultSpatialReference(sr);
		if (initialize) {
			initLayerAsync();
		}
	}

	@Override
	public void initLayer() {
		super.initLayer();
		try {
			// A web map hands the ids of the folders it shows over as the service info.
			String[] folders = null;
			if (serviceInfo instanceof List) {
				List ids = (List) serviceInfo;
				folders = new String[ids.size()];
				for (int i = 0; i < folders.length; i++) {
					folders[i] = String.valueOf(ids.get(i));
				}
			}
			new KMLFetchLayerInfo(new KMLFetchLayerInfoParameters(getUrl(), folders, getDefaultSpatialReference()),
					new CallbackListener<Object>() {
						@Override
						public void onCallback(Object item) {
							if (item instanceof Layer) {
								addLayer((Layer) item);
							}
						}

						@Override
						public void onError(Throwable e) {
						}
					}).execute();
			changeStatus(STATUS.INITIALIZED);
		} catch (Exception e) {
			Log.e("ArcGIS", "url =" + getUrl(), e);
			changeStatus(STATUS.fromInt(e instanceof EsriSecurityException ? ((EsriSecurityException) e).getCode()
					: -1001));
		}
	}
}
