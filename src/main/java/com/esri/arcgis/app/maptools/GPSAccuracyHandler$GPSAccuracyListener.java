package com.esri.arcgis.app.maptools;

import com.esri.core.nmea.NMEALocation;

 /**
  * Callbacks for one warm-up run. The expiry location may be null.
  */
 public interface GPSAccuracyHandler$GPSAccuracyListener {
		
	void onWarmingPeriodStart();
	
	void onAccurateSignalReceived(NMEALocation location);
	
	void onWarmingPeriodExpired(NMEALocation location);
}
