/*
 * Keeps a feature layer's graphics in step with the map by querying features for an enlarged
 * envelope around the current view. updateGraphics runs on each update. When the layer is visible
 * at the current scale and not in feature collection mode, it calls sync if the mode is dirty, no
 * buffer exists yet, the view has left the buffer, or the view has shrunk well below the last
 * query. sync cancels pending queries, builds the buffer with getBuffer, records it on the layer
 * as lastQueriedEnvelope and sends a spatial query through queryByExtent. The buffer field and
 * lastQueriedEnvelope are the state that inBuffer and zoomedEnough compare later views against.
 */
package com.esri.android.map.ags;

import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.Point;
import com.esri.core.geometry.SpatialReference;
import com.esri.core.tasks.ags.query.Query;

class ArcGISFeatureLayer$OnDemandMode extends ArcGISFeatureLayer$BaseMode
{
  private static final long serialVersionUID = 1L;
  final ArcGISFeatureLayer featureLayer;
  /**
   * Last envelope queried. It is null until the first sync that sends a query, so the first
   * visible update always queries.
   */
  private Envelope buffer;

  ArcGISFeatureLayer$OnDemandMode(ArcGISFeatureLayer layer)
  {
    super(layer);
    this.featureLayer = layer;
    this.buffer = null;
  }

  @Override
  public boolean updateGraphics()
  {
    // Stays false when the layer is not visible at the current scale, and is set back to false
    // whenever a new query is started.
    Boolean upToDate = Boolean.valueOf(false);
    Envelope mapExtent = this.featureLayer.getMapExtent();
    if (this.featureLayer.isVisibleAtCurrentMapScale()) {
      upToDate = Boolean.valueOf(true);
      if (this.featureLayer.featureCollectionMode)
      {
        // In feature collection mode nothing is queried; only the dirty flag is cleared and the
        // layer counts as up to date.
        this.dirty = false;
      }
      else if ((this.dirty) || (this.buffer == null) || (!inBuffer(this.buffer, mapExtent)) || (zoomedEnough(mapExtent)))
      {
        sync(true);
        upToDate = Boolean.valueOf(false);
      }
    }
    return upToDate.booleanValue();
  }

  @Override
  public void sync(boolean force)
  {
    if (!this.featureLayer.featureCollectionMode)
    {
      Envelope mapExtent = this.featureLayer.getMapExtent();
      // The flag is reset and pending queries are cancelled before the validity check. A sync on
      // an invalid layer or an empty extent therefore still drops earlier results, without sending
      // a new query.
      this.bufferFilled.getAndSet(false);
      this.featureLayer.cancelPendingQueries();
      if ((this.featureLayer.isValid()) && (mapExtent != null) && (!mapExtent.isEmpty()))
      {
        this.buffer = getBuffer(mapExtent);
        this.dirty = false;
        // Stored on the layer so zoomedEnough measures the next view against this buffer.
        this.featureLayer.lastQueriedEnvelope = this.buffer;
        queryByExtent(this.buffer, this.featureLayer.getSpatialReference());
      }
    }
  }

  private void queryByExtent(Envelope envelope, SpatialReference spatialReference)
  {
    if ((envelope != null) && (!envelope.isEmpty()))
    {
      Query query = new Query();
      query.setGeometry(envelope);
      query.setInSpatialReference(spatialReference);
      // The query is passed through the layer's adjustQueryParameters first. The callback receives
      // the layer, the queried envelope and the shared bufferFilled flag.
      this.featureLayer.queryRemoteInner(this.featureLayer.adjustQueryParameters(query), new ArcGISFeatureLayer$FeatureSetCallback(this.featureLayer, null, envelope, false, this.bufferFilled, false, false), true);
    }
  }

  private Envelope getBuffer(Envelope envelope)
  {
    // Example: a 100 x 50 extent with bufferFactor 2 becomes a 200 x 100 envelope on the same
    // center. With a factor of 1 or less, or an empty extent, the input is returned unchanged.
    if ((envelope != null) && (!envelope.isEmpty()) && (this.featureLayer.bufferFactor > 1.0D))
    {
      Point center = envelope.getCenter();
      double width = envelope.getWidth() * this.featureLayer.bufferFactor;
      double height = envelope.getHeight() * this.featureLayer.bufferFactor;
      Envelope bufferEnvelope = new Envelope(center, width, height);
      bufferEnvelope.normalize();
      envelope = bufferEnvelope;
    }
    return envelope;
  }

  private boolean inBuffer(Envelope bufferExtent, Envelope mapExtent)
  {
    Envelope fullExtent = this.featureLayer.getFullExtentInCurrentSR();
    if ((bufferExtent == null) || (bufferExtent.isEmpty()) || (mapExtent == null) || (mapExtent.isEmpty()))
    {
      return false;
    }
    boolean contained = (bufferExtent.getXMin() <= mapExtent.getXMin()) && (bufferExtent.getXMax() >= mapExtent.getXMax()) && (bufferExtent.getYMin() <= mapExtent.getYMin()) && (bufferExtent.getYMax() >= mapExtent.getYMax());
    if (contained)
    {
      // Even a fully covered view is treated as outside the buffer when requery-on-limit is
      // enabled and the last query hit the transfer limit, so that a new query is sent.
      if ((this.featureLayer.requeryIfExceededLimit) && (this.featureLayer.lastQueryExceededTransferLimit))
        return false;
      return true;
    }
    // A buffer that covers the layer's whole full extent accepts any view, even one that reaches
    // past the buffer.
    if ((fullExtent != null) && (!fullExtent.isEmpty()) && (bufferExtent.contains(fullExtent)))
    {
      return true;
    }
    // Where the buffer reaches past one side of the full extent, only the remaining sides are checked.
    if ((!this.featureLayer.lastQueryExceededTransferLimit) && (fullExtent != null))
    {
      if (bufferExtent.getXMin() < fullExtent.getXMin())
        return (mapExtent.getXMax() > bufferExtent.getXMin()) && (mapExtent.getXMax() < bufferExtent.getXMax()) && (mapExtent.getYMin() > bufferExtent.getYMin()) && (mapExtent.getYMax() < bufferExtent.getYMax());
      if (bufferExtent.getXMax() > fullExtent.getXMax())
        return (mapExtent.getXMin() < bufferExtent.getXMax()) && (mapExtent.getXMin() > bufferExtent.getXMin()) && (mapExtent.getYMin() > bufferExtent.getYMin()) && (mapExtent.getYMax() < bufferExtent.getYMax());
      if (bufferExtent.getYMin() < fullExtent.getYMin())
        return (mapExtent.getYMax() > bufferExtent.getYMin()) && (mapExtent.getYMax() < bufferExtent.getYMax()) && (mapExtent.getXMin() > bufferExtent.getXMin()) && (mapExtent.getXMax() < bufferExtent.getXMax());
      if (bufferExtent.getYMax() > fullExtent.getYMax())
        return (mapExtent.getYMin() < bufferExtent.getYMax()) && (mapExtent.getYMin() > bufferExtent.getYMin()) && (mapExtent.getXMin() > bufferExtent.getXMin()) && (mapExtent.getXMax() < bufferExtent.getXMax());
    }
    return false;
  }

  private boolean zoomedEnough(Envelope envelope)
  {
    // Example: if the last query was 1000 wide and constraintFactor is 0.5, a view narrower than
    // 500 (or proportionally shorter) triggers a requery. Null or empty envelopes never do.
    return (this.featureLayer.lastQueriedEnvelope != null) && (!this.featureLayer.lastQueriedEnvelope.isEmpty()) && (envelope != null) && (!envelope.isEmpty()) && ((envelope.getWidth() < this.featureLayer.lastQueriedEnvelope.getWidth() * this.featureLayer.constraintFactor) || (envelope.getHeight() < this.featureLayer.lastQueriedEnvelope.getHeight() * this.featureLayer.constraintFactor));
  }
}
