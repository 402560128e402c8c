package com.esri.android.map.locationdatasource;

import com.esri.core.nmea.NMEALocation;

/**
 * Receives each location fix from a LocationDatasource as an NMEALocation.
 */
public interface NMEALocationListener {
    /**
     * Notification that the location has changed.
     */
    void onLocationChanged(NMEALocation location);
}
