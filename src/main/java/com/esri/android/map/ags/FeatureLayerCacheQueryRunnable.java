/*
 * Turns a query against the layer's local cache into a FeatureSet. A native call returns record
 * ids that match the query's ids and geometry, and the layer resolves each id to a graphic. The
 * non-null graphics are packed into a set in the layer's spatial reference. The listener receives
 * null when nothing matches. It receives onError when the layer is not initialized or when
 * anything throws.
 */
package com.esri.android.map.ags;

import android.util.Log;

import com.esri.core.geometry.GeometryEngine;
import com.esri.core.map.CallbackListener;
import com.esri.core.map.FeatureSet;
import com.esri.core.map.Graphic;
import com.esri.core.tasks.ags.query.Query;

import java.util.ArrayList;

class FeatureLayerCacheQueryRunnable implements Runnable
{
  final ArcGISFeatureLayer featureLayer;
  final long nh;
  final Query query;
  final CallbackListener callback;

  FeatureLayerCacheQueryRunnable(ArcGISFeatureLayer layer, long handle, Query q, CallbackListener listener)
  {
    this.featureLayer = layer;
    this.nh = handle;
    this.query = q;
    this.callback = listener;
  }

  public void run()
  {
      FeatureSet fs = null;
    try {
      if (this.featureLayer.isInitialized()) {
        ArrayList outFieldList = new ArrayList();
        if (this.featureLayer.options.outFields != null) {
          String[] outFields = this.featureLayer.options.outFields;
          int fieldCount = outFields.length;
          boolean hasWildCard = false;
          // Collection stops at the first "*" entry, so {"A","*","B"} yields only A; null entries
          // are kept.
          for (int i = 0; i < fieldCount; i++) {
            String field = outFields[i];
            if ((field != null) && (field.equals("*"))) {
              hasWildCard = true;
              break;
            }
            outFieldList.add(field);
          }
        }
        int[] records = this.featureLayer.nativeQueryFeaturesGID(this.nh, 
          this.query.getObjectIds(), 
          this.query.getGeometry() == null ? null : 
          GeometryEngine.geometryToEsriShape(this.query.getGeometry()), this.featureLayer.getObjectIdField());

        // A null or empty record array leaves fs null.
        if ((records != null) && (records.length > 0)) {
          ArrayList graphics = new ArrayList();
          for (int record : records) {
            Graphic g = this.featureLayer.getGraphic(record);
            // Records with no graphic are dropped, so three records where one lacks a graphic give
            // a set of two.
            if (g != null) {
              graphics.add(g);
            }
          }
          // If every record is dropped, the listener gets null rather than an empty set.
          if (!graphics.isEmpty()) {
            fs = new FeatureSet();
            fs.setSpatialReference(this.featureLayer.getSpatialReference());
            fs.setGraphics((Graphic[])graphics.toArray(new Graphic[0]));
          }
        }
        this.callback.onCallback(fs);
      }
      else
      {
        this.callback.onError(new UnsupportedOperationException("Layer is not initialized."));
      }
    } catch (Exception exception) {
       Log.e("ArcGIS", "query Cached Features Failed.",  exception);
       // If onCallback itself threw, the listener receives this onError after that call.
       this.callback.onError(exception);
    }
  }
}
