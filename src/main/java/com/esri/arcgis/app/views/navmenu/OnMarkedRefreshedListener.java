/*
 * Package-private callback interface with one no-argument method, onMarkedRefreshed.
 */
package com.esri.arcgis.app.views.navmenu;

interface OnMarkedRefreshedListener {
    void onMarkedRefreshed();
}
