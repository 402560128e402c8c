package com.esri.core.nmea;

/**
 * Callback for parsed NMEA messages
 */
public interface NMEACallbackListener
{
    /**
     * Callback for parsed NMEA locations
     * @param location new location parsed
     */
    public void onLocationParsed(NMEALocation location);
}
