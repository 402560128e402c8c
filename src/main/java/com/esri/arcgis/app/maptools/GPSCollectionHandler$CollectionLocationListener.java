package com.esri.arcgis.app.maptools;

import com.esri.core.nmea.NMEALocation;

public interface GPSCollectionHandler$CollectionLocationListener {
		
		/**
		 * Receives each throttled fix and whether it met the required stream accuracy.
		 */
		void onLocationChanged(NMEALocation location, boolean isAccurate);
	}
