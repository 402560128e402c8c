package com.esri.android.map.ogc;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.SpatialReference;
import com.esri.core.internal.io.handler.ByteArrayHandler;

import java.util.List;

/**
 * Describes one WMS sublayer. Setters are package-private, so only this package fills it, while
 * building the layer tree.
 */
public class WMSLayerInfo {

    private List subLayers = null;

    private String name = null;

    private String title = null;

    private String legendURL = null;

    private Envelope extent = null;

    private SpatialReference spatialReference = null;

    WMSLayerInfo() {
    }

    /**
     * Get the sublayers of this layer. If no sublayer is associated with this
     * layer, null is returned.
     * 
     * @return the sub wms layers
     */
    public List getSubLayers() {

        // The stored list itself is returned, not a copy.
        return this.subLayers;
    }

    void setSubLayer(List subLayers) {
        this.subLayers = subLayers;
    }

    /**
     * Get the full extent of the root layer, which defines the service. Or the
     * bounding box of the layer.
     * 
     * @return the extent
     */
    public Envelope getExtent() {
        return extent;
    }

    void setExtent(Envelope extent) {
        this.extent = extent;
    }

    /**
     * Get The component of the WMS supports the spatial reference feature. The
     * spatial reference may not necessarily be the one of the top level
     * spatial reference.
     * 
     * @return the spatialReference A spatial reference that is supported by the
     *         layer.
     */
    public SpatialReference getSpatialReference() {
        return spatialReference;
    }

    void setSpatialReference(SpatialReference spatialReference) {
        this.spatialReference = spatialReference;
    }

    /**
     * Get the layer name.
     * 
     * @return the name
     */
    public String getName() {
        return name;
    }

    void setName(String name) {
        this.name = name;
    }

    /**
     * Get the layer title.
     * 
     * @return the title
     */
    public String getTitle() {
        return title;
    }

    void setTitle(String title) {
        this.title = title;
    }

    /**
     * Get the URL of the legend graphic
     * 
     * @return the legendURL
     */
    public String getLegendURL() {
        return legendURL;
    }

    void setLegendURL(String legendURL) {
        this.legendURL = legendURL;
    }

    /**
     * Get the legend image as a bitmap
     * 
     * @return the legend image as a bitmap
     */
    public Bitmap retrieveLegendImage() {
        Bitmap legendBitmap = null;
        // A null or empty URL returns null without any request. Undecodable data also yields null.
        // Any request failure surfaces as a RuntimeException.
        if (legendURL != null && legendURL.length() != 0) {
            try {
                byte[] imageData = ByteArrayHandler.request(
                        legendURL, null);
                legendBitmap = BitmapFactory.decodeByteArray(imageData, 0,
                        imageData.length);
            } catch (Exception e) {
                throw new RuntimeException("Fails to retrive legend image");
            }

        }

        return legendBitmap;
    }

    /**
     * Hash and equality use sublayers, name and title. Extent, reference and legend URL are
     * ignored. Comparing sublayers recurses through the whole subtree.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((subLayers == null) ? 0 : subLayers.hashCode());
        result = prime * result + ((name == null) ? 0 : name.hashCode());
        result = prime * result + ((title == null) ? 0 : title.hashCode());

        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (!(obj instanceof WMSLayerInfo))
            return false;
        WMSLayerInfo other = (WMSLayerInfo) obj;
        if (subLayers == null) {
            if (other.subLayers != null)
                return false;
        } else if (!subLayers.equals(other.subLayers))
            return false;
        if (name == null) {
            if (other.name != null)
                return false;
        } else if (!name.equals(other.name))
            return false;
        if (title == null) {
            if (other.title != null)
                return false;
        } else if (!title.equals(other.title))
            return false;

        return true;
    }
}
