package com.esri.android.map.locationdatasource;

/**
 * Provides event fired by {@link LocationDatasource} to communicate important
 * state changes of the {@link LocationDatasource}.
 */
public interface LocationDatasourceListener {
    /**
     * Event that is fired when the location datasource is enabled.
     */
    void onLocationDatasourceEnabled();

    /**
     * Event that is fired when the location datasource is disabled.
     */
    void onLocationDatasourceDisabled();

    /**
     * Event that is fired by the location datasource when connection state
     * with the location receiver has been disconnected.
     */
    void onLocationDatasourceDisconnected();

    /**
     * Event that is fired by the location datasource when connection state
     * with the location receiver has been established.
     */
    void onLocationDatasourceConnected();

}
