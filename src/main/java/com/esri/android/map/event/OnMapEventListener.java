package com.esri.android.map.event;

/**
 * Marker interface for map event listeners.
 */

public interface OnMapEventListener {

}
