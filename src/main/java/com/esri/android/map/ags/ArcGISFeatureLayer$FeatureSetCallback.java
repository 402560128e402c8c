/*
 * Receives a feature query result, applies it to the layer in one of several ways, and then
 * forwards it to an optional caller-supplied listener. The two constructors differ only in taking
 * either a selection method or an envelope and insert flag. On success the callback records the
 * transfer-limit flag and sets the shared succeed flag. Failures while applying the result are
 * routed to onError.
 */
package com.esri.android.map.ags;

import android.util.Log;

import com.esri.core.geometry.Envelope;
import com.esri.core.map.CallbackListener;
import com.esri.core.map.FeatureSet;

import java.util.concurrent.atomic.AtomicBoolean;

  class ArcGISFeatureLayer$FeatureSetCallback
    implements CallbackListener<FeatureSet>
  {
    final ArcGISFeatureLayer featureLayer;
    CallbackListener<FeatureSet> uCallback;
    Envelope bounds;
    boolean visible;
    ArcGISFeatureLayer$SELECTION_METHOD selectionMode;
    /**
     * Shared flag, such as BaseMode's bufferFilled, set true after a result is applied; may be
     * null.
     */
    AtomicBoolean succeed;
    boolean insert;
    boolean queryReturning;
    /**
     * When true, the layer's graphics are left untouched and the result only goes to uCallback.
     */
    boolean localQuery;

    ArcGISFeatureLayer$FeatureSetCallback(ArcGISFeatureLayer layer, CallbackListener<FeatureSet> uCallback, ArcGISFeatureLayer$SELECTION_METHOD selectionMode, AtomicBoolean succeed, boolean queryReturning, boolean localQuery)
    {
      this.featureLayer = layer;
      this.visible = true;

      this.uCallback = uCallback;
      this.bounds = null;
      this.selectionMode = selectionMode;
      this.succeed = succeed;
      this.insert = false;
      this.queryReturning = queryReturning;
      this.localQuery = localQuery;
    }

    ArcGISFeatureLayer$FeatureSetCallback(ArcGISFeatureLayer layer, CallbackListener<FeatureSet> uCallback, Envelope bounds, boolean insert, AtomicBoolean succeed, boolean queryReturning,
        boolean localQuery )
    {
      this.featureLayer = layer;
      this.visible = true;

      this.uCallback = uCallback;
      this.bounds = bounds;
      this.selectionMode = null;
      this.succeed = succeed;
      this.insert = insert;
      this.queryReturning = queryReturning;
      this.localQuery = localQuery;
    }

    public void onError(Throwable e)
    {
      // When no listener is set, the error is logged a second time.
      Log.e("ArcGIS", "ArcGISFeatureLayer.FeatureSetCallback.onError", e);
        if (this.uCallback != null) {
          this.uCallback.onError(e);
        }
        else
          Log.e("ArcGIS", "FeatureSetCallback.onError", e);
    }

    public void onCallback(FeatureSet fs)
    {
      // On an interrupted thread nothing is applied and succeed is left unchanged, yet uCallback
      // still receives the result below.
      if (!Thread.currentThread().isInterrupted()) {
      try
      {
        // A null result throws here; onError reports it and succeed stays unset.
        this.featureLayer.lastQueryExceededTransferLimit = fs.isExceededTransferLimit();
        if (!this.localQuery) {
          // A selection method takes precedence. Otherwise, queryReturning updates the existing
          // graphics, insert adds the new ones, and the default replaces all graphics with fs.
          if (this.selectionMode != null) {
              this.featureLayer.setSelection(fs, this.selectionMode);
          } else  {
	          if ( this.queryReturning ) { 
	            this.featureLayer.updateGraphicsIfExisted(fs != null ? fs.getGraphics() : null);
              } else if (this.insert) {
		            this.featureLayer.insertGraphics(fs != null ? fs.getGraphics() : null);
              }
	          else {
	            this.featureLayer.resetGraphics(fs);
	          }
          }
	 	}

	 	if (this.succeed != null) {
 		 		this.succeed.getAndSet(true);
 	 	}
       
      } catch (Exception e) {
        onError(e);
      }
      }
      // This runs after interruption or failure too, so a listener can get both onError and
      // onCallback for one result.
      if ((this.uCallback != null)) this.uCallback.onCallback(fs);
    }
  }
