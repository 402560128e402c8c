/*
 * Represents one node in a tree of service sublayers, holding a name, id, type, visibility flag,
 * scale range and legend list. Nodes are linked through a parent reference and a child list. The
 * tree is built with the parent-taking constructor and addLayer. fromJson fills a single node from
 * one JSON object but sets neither the parent nor any children. isShowLegend combines a node's own
 * flag with that of its topmost ancestor.
 */
package com.esri.android.map.ags;

import com.esri.core.ags.LayerServiceInfo;
import com.esri.core.internal.util.JsonUtil;
import com.esri.core.map.Legend;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

public class ArcGISLayerInfo
  implements Serializable
{
  private static final long serialVersionUID = 1L;
  /**
   * Defaults to false; fromJson never sets it.
   */
  boolean visible;
  String name;
  int id;
  ArcGISLayerInfo parent;
  LayerServiceInfo layerServiceInfo;
  /**
   * Both scales stay 0 unless they are set by fromJson or the package-private setters.
   */
  double minScale = 0.0D;
  double maxScale = 0.0D;
  /**
   * Child nodes in insertion order. addLayer appends without checking for duplicates or setting
   * the child's parent.
   */
  final ArrayList<ArcGISLayerInfo> layers = new ArrayList<>();
  List legend;
  boolean isShowLegend = true;
  String type;

  public ArcGISLayerInfo()
  {
  }

  public ArcGISLayerInfo(String name, int id)
  {
    this.name = name;
    this.id = id;
  }

  public ArcGISLayerInfo(String name, int id, ArcGISLayerInfo parent)
  {
    this.name = name;
    this.id = id;
    this.parent = parent;
  }

  public LayerServiceInfo getLayerServiceInfo()
  {
    return this.layerServiceInfo;
  }

  public ArcGISLayerInfo[] getLayers()
  {
    if (this.layers == null)
      return null;
    // Returns a new array on each call, so changing the array does not change the tree.
    return this.layers.toArray(new ArcGISLayerInfo[0]);
  }

  void addLayer(ArcGISLayerInfo layerInfo)
  {
    this.layers.add(layerInfo);
  }

  public boolean isVisible()
  {
    return this.visible;
  }

  public void setVisible(boolean visible)
  {
    this.visible = visible;
  }

  public String getName()
  {
    return this.name;
  }

  public int getId()
  {
    return this.id;
  }

  public ArcGISLayerInfo getParentLayer()
  {
    return this.parent;
  }

  public double getMinScale()
  {
    return this.minScale;
  }

  void setMinScale(double minScale)
  {
    this.minScale = minScale;
  }

  public double getMaxScale()
  {
    return this.maxScale;
  }

  void setMaxScale(double maxScale)
  {
    this.maxScale = maxScale;
  }

  public List getLegend()
  {
    return this.legend;
  }

  public void setLegend(List legend)
  {
    this.legend = legend;
  }

  public boolean isShowLegend()
  {
    if (getParentLayer() != null)
      return isParentShowLegend(getParentLayer()) & this.isShowLegend;
    return this.isShowLegend;
  }

  // Only the topmost ancestor's flag is taken into account.
  private boolean isParentShowLegend(ArcGISLayerInfo layerInfo)
  {
    if (layerInfo.getParentLayer() != null)
      return isParentShowLegend(layerInfo.getParentLayer());
    return layerInfo.isShowLegend;
  }

  @Override
  public String toString()
  {
    return "ArcGISLayerInfo [name=" + this.name + ", id=" + this.id + ", visible=" + this.visible + ", minScale=" + this.minScale + ", maxScale=" + this.maxScale + ",isShowLegend=" + this.isShowLegend + "]";
  }

  public static ArcGISLayerInfo fromJson(JsonParser parser)
    throws JsonParseException
  {
      try {
    // Returns null when the parser is not positioned at an object start. Otherwise it reads fields
    // until the matching END_OBJECT.
    if (!JsonUtil.isObjectStart(parser))
      return null;
    ArcGISLayerInfo layerInfo = new ArcGISLayerInfo();
    while (parser.nextToken() != JsonToken.END_OBJECT)
    {
      String fieldName = parser.getCurrentName();
      // Moves from the field name onto its value, which each branch then reads.
      parser.nextToken();
      if ("layerId".equals(fieldName))
        layerInfo.id = parser.getIntValue();
      else if ("layerName".equals(fieldName))
        layerInfo.name = parser.getText();
      else if ("layerType".equals(fieldName))
        layerInfo.type = parser.getText();
      else if ("minScale".equals(fieldName))
        layerInfo.minScale = parser.getDoubleValue();
      else if ("maxScale".equals(fieldName))
        layerInfo.maxScale = parser.getDoubleValue();
      else if ("legend".equals(fieldName))
      {
        // A legend value that is not an array still yields an empty list. Each array element is
        // parsed by Legend.fromJson.
        ArrayList legendList = new ArrayList();
        if (parser.getCurrentToken() == JsonToken.START_ARRAY)
        {
          while (parser.nextToken() != JsonToken.END_ARRAY)
            legendList.add(Legend.fromJson(parser));
        }
        layerInfo.setLegend(legendList);
      }
      else
      {
        // skipChildren passes over a nested object or array as a whole, so unknown fields do not
        // break the loop.
        parser.skipChildren();
      }
    }
    return layerInfo;
      } catch (Throwable ex) {
          throw JsonUtil.sneakyThrow(ex);
      }
  }
}
