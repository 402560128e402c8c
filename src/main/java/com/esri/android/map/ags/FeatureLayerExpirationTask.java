/*
 * A timer task that logs the expiry and then calls the layer's sync, passing it the layer's
 * auto-refresh-on-expiration setting.
 */
package com.esri.android.map.ags;

import android.util.Log;

import java.util.TimerTask;

class FeatureLayerExpirationTask extends TimerTask
{
   final ArcGISFeatureLayer featureLayer;

   FeatureLayerExpirationTask(ArcGISFeatureLayer layer)
   {
      this.featureLayer = layer;
   }

   public void run()
   {
      Log.i("ArcGIS", "Features expired.");
      this.featureLayer.sync(this.featureLayer.isAutoRefreshOnExpiration());
   }
}
