package com.esri.core.ogc.wmts;

/**
 * This enumeration contains the possible methods to communicate with a WMTS
 * server.
 */
public enum WMTSServiceMode {
    /**
     * Use REST to communicate with the WMTS server.
     */
    REST,
    /**
     * Use KVP to communicate with the WMTS server.
     */
    KVP
}
