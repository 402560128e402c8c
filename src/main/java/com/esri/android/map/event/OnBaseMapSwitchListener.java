package com.esri.android.map.event;

import com.esri.core.portal.BaseMap;

/**
 * Listens to base map switching events. An implementation of this interface receives an event when
 * a base map switch completes.
 *
 */
public interface OnBaseMapSwitchListener extends OnWebMapLoadListener {

  /**
   * Called when the new base map has finished loading.
   * @param basemap the new base map.
   * @param error if not <code>null</code>, the error occured during base map loading.
   */
  void onBaseMapSwitchCompleted(BaseMap basemap, Throwable error);
}
