/*
 * Keeps the layer's graphics in step with its service. updateGraphics only acts while the dirty
 * flag is set, and it then calls sync. sync clears both flags and issues an all-features query
 * whose callback replaces the layer's graphics. The callback then sets the shared bufferFilled
 * flag back to true. In feature collection mode no query is ever made.
 */
package com.esri.android.map.ags;

import com.esri.core.tasks.ags.query.Query;

import java.io.Serializable;
import java.util.concurrent.atomic.AtomicBoolean;

  class ArcGISFeatureLayer$BaseMode implements Serializable
  {
    private static final long serialVersionUID = 1L;
    final ArcGISFeatureLayer featureLayer;
    boolean dirty;
    AtomicBoolean bufferFilled;

    ArcGISFeatureLayer$BaseMode(ArcGISFeatureLayer layer)
    {
      this.featureLayer = layer;
      this.dirty = true;
      // bufferFilled starts true in feature collection mode, because no query will ever fill it;
      // otherwise it starts false until a result arrives.
      this.bufferFilled = new AtomicBoolean(this.featureLayer.featureCollectionMode);
    }

    public boolean updateGraphics()
    {
      if (this.dirty) {
        if (this.featureLayer.featureCollectionMode) {
          this.dirty = false;
          return false;
        }
        sync(true);
      }

      return false;
    }

    public void sync(boolean recachedata) {
      if (this.featureLayer.featureCollectionMode) return;
      // Cleared before querying and set true again by the callback only after the result has been
      // applied.
      this.bufferFilled.getAndSet(false);
      if (this.featureLayer.isValid()) {
        this.featureLayer.cancelPendingQueries();

        this.dirty = false;
        Query q = new Query();
        // "1=1" matches every row, so the whole layer is requested, subject to
        // adjustQueryParameters.
        q.setWhere("1=1");
        // The callback has no listener, bounds, selection or insert flag, so it resets the
        // graphics to the result.
        this.featureLayer.queryRemoteInner(this.featureLayer.adjustQueryParameters(q), 
          new ArcGISFeatureLayer$FeatureSetCallback(this.featureLayer, null, null, false, this.bufferFilled, false, false), 
          true);
      }
    }
  }
