/*
 * Abstract holder for the barrier feature sets and messages of a network-analysis result, with
 * getters that return new wrapper objects instead of the stored fields. The four protected fields
 * start as null and stay so unless a subclass assigns them. Each getter treats a null field as
 * nothing returned and answers null rather than an empty set. getBarriers merges the three barrier
 * kinds into one FeatureSet, and equals and hashCode compare all four fields.
 */
package com.esri.core.tasks.na;

import com.esri.core.geometry.SpatialReference;
import com.esri.core.map.FeatureSet;
import com.esri.core.map.Graphic;

import java.util.ArrayList;
import java.util.List;

public abstract class NAResult
{
  protected FeatureSet pointBarriers = null;
  
  protected FeatureSet polylineBarriers = null;
  
  protected FeatureSet polygonBarriers = null;
  
  protected List messages = null;
 
  public FeatureSet getBarriers() {
    FeatureSet result = null;
    SpatialReference srRef = null;
    // Graphics from each non-null barrier set are gathered in point, polyline, polygon order.
    // srRef is overwritten by each set visited, so the last one present wins: if point and polygon
    // barriers are both present, the polygon set's spatial reference is used.
    List graphics = new ArrayList();
    if (pointBarriers != null) {
      srRef = pointBarriers.getSpatialReference();
      Graphic[] pbFeatures = pointBarriers.getGraphics();
      for (Graphic pbFeature : pbFeatures)
      {
        graphics.add(pbFeature);
      }
    }
    if (polylineBarriers != null) {
      srRef = polylineBarriers.getSpatialReference();
      Graphic[] plbFeatures = polylineBarriers.getGraphics();
      for (Graphic plbFeature : plbFeatures)
      {
        graphics.add(plbFeature);
      }
    }
    if (polygonBarriers != null) {
      srRef = polygonBarriers.getSpatialReference();
      Graphic[] pgbFeatures = polygonBarriers.getGraphics();
      for (Graphic pgbFeature : pgbFeatures)
      {
        graphics.add(pgbFeature);
      }
    }
    // When every set is null or empty, the result is null rather than an empty FeatureSet. With 2
    // point graphics and 1 polygon graphic, the merged array has 3 entries in that order.
    if (!graphics.isEmpty()) {
      result = new FeatureSet();
      Graphic[] allBarriers = new Graphic[graphics.size()];
      graphics.toArray(allBarriers);
      result.setGraphics(allBarriers);
      result.setSpatialReference(srRef);
    }
    return result;
  }
  
  /**
   * Each per-type getter returns a new FeatureSet built from the stored set's graphics and spatial
   * reference rather than the stored field itself, or null when that field is null.
   */
  public FeatureSet getPointBarriers() {
    FeatureSet result = null;
    if (pointBarriers != null) {
      result = new FeatureSet();
      result.setGraphics(pointBarriers.getGraphics());
      result.setSpatialReference(pointBarriers.getSpatialReference());
    }
    return result;
  }
  
  public FeatureSet getPolylineBarriers() {
    FeatureSet result = null;
    if (polylineBarriers != null) {
      result = new FeatureSet();
      result.setGraphics(polylineBarriers.getGraphics());
      result.setSpatialReference(polylineBarriers.getSpatialReference());
    }
    return result;
  }
  
  public FeatureSet getPolygonBarriers() {
    FeatureSet result = null;
    if (polygonBarriers != null) {
      result = new FeatureSet();
      result.setGraphics(polygonBarriers.getGraphics());
      result.setSpatialReference(polygonBarriers.getSpatialReference());
    }
    return result;
  }
  
  public List getMessages() {
    // The caller gets a new ArrayList, so adding or removing entries on it leaves the stored list
    // unchanged; the message objects themselves are shared.
    return messages == null ? null : new ArrayList(messages);
  }

  @Override
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    // The fields are folded in a fixed order, with 31 as multiplier and 0 for null, and these are
    // the same four fields that equals compares.
    result = prime * result + ((messages == null) ? 0 : messages.hashCode());
    result = prime * result + ((pointBarriers == null) ? 0 : pointBarriers.hashCode());
    result = prime * result + ((polygonBarriers == null) ? 0 : polygonBarriers.hashCode());
    result = prime * result + ((polylineBarriers == null) ? 0 : polylineBarriers.hashCode());
    return result;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj == null) {
      return false;
    }
    // This is an exact class match, so results of different subclasses are never equal.
    if (getClass() != obj.getClass()) {
      return false;
    }
    NAResult other = (NAResult) obj;
    if (messages == null) {
      if (other.messages != null) {
        return false;
      }
    } else if (!messages.equals(other.messages)) {
      return false;
    }
    if (pointBarriers == null) {
      if (other.pointBarriers != null) {
        return false;
      }
    } else if (!pointBarriers.equals(other.pointBarriers)) {
      return false;
    }
    if (polygonBarriers == null) {
      if (other.polygonBarriers != null) {
        return false;
      }
    } else if (!polygonBarriers.equals(other.polygonBarriers)) {
      return false;
    }
    if (polylineBarriers == null) {
      if (other.polylineBarriers != null) {
        return false;
      }
    } else if (!polylineBarriers.equals(other.polylineBarriers)) {
      return false;
    }
    return true;
  }
}
