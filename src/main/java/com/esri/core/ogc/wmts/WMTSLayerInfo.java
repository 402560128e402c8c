/*
 * Parses one WMTS layer description from start, text and end events, collecting identifier,
 * bounding boxes, WGS84 extents, styles, formats, resource URL templates and tile matrix set links
 * into maps and lists. While a Style or TileMatrixSetLink is open, nested element events are
 * forwarded to that child object. When its own closing tag arrives, the child is stored and the
 * current reference cleared. Bounding boxes and WGS84 extents follow the same open-then-store
 * pattern, but their corner text is parsed here into the current envelope. A second constructor
 * builds a minimal layer from a web map layer without parsing.
 */
package com.esri.core.ogc.wmts;

import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.SpatialReference;
import com.esri.core.internal.tasks.ogc.wms.WMSExtent;
import com.esri.core.ogc.OwsDescription;
import com.esri.core.ogc.ResourceUrlInfo;
import com.esri.core.portal.WebMapLayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xml.sax.Attributes;

public class WMTSLayerInfo extends OwsDescription {
    String mIdentifier = null;
    String mLegendURL = null;
    /**
     * Created lazily by addLayer, so it stays null when no sub-layer was added.
     */
    List mSubLayers;
    protected WMSExtent latlonExtent = null;
    private WMSExtent mCurBoundingBox;
    protected WMSExtent mCurWgs84Extent = null;
    /**
     * Non-null only between a Style start and end; while set, nested events go to it.
     */
    private WMTSStyle mCurrentStyle = null;

    private WMTSServiceInfo mParentServiceInfo;

    /**
     * Keyed by "resourceType:format", e.g. "tile:image/png"; a later ResourceURL with the same
     * pair replaces the earlier one.
     */
    private Map mGetTileUrlTemplates = new HashMap();
    private List mWgs84Extents = new ArrayList();
    /**
     * Keyed by WMSExtent.toWKID of each box's SR name; boxes giving the same key replace each
     * other.
     */
    private Map mBoundingBoxes = new HashMap();
    /**
     * Keyed by style identifier; a later style with the same identifier replaces the earlier one.
     */
    private Map mStyles = new HashMap();
    private WMTSStyle mDefaultStyle;
    private ArrayList mFormats = new ArrayList(); // Collection<String>
    /**
     * Keyed by each link's tile matrix set identifier.
     */
    private Map mTileMatrixSetLinks = new HashMap();
    private WMTSTileMatrixSetLink mCurrentTileMatrixSetLink;

    public WMTSLayerInfo(WMTSServiceInfo parentServiceInfo) {
        super();
        mParentServiceInfo = parentServiceInfo;
    }

    /**
     * Builds the layer with a single style from WMTSStyle(), which has identifier "default" and is
     * marked default, and one link keyed by the web map layer's tile matrix set id.
     */
    public WMTSLayerInfo(WMTSServiceInfo parentServiceInfo, WebMapLayer layer) {
        super();
        mParentServiceInfo = parentServiceInfo;
        mIdentifier = layer.getWmtsLayerId();
        mDefaultStyle = new WMTSStyle();
        mStyles.put(mDefaultStyle.getIdentifier(), mDefaultStyle);
        mFormats.add("dummy");
        WMTSTileMatrixSetLink tileMatrixSetLink = new WMTSTileMatrixSetLink();
        tileMatrixSetLink.setTileMatrixSetIdentifier(layer.getWmtsTileMatrixSetId());
        mTileMatrixSetLinks.put(layer.getWmtsTileMatrixSetId(), tileMatrixSetLink);
    }

    void addLayer(WMTSLayerInfo layer) {
        if (null == mSubLayers)
            mSubLayers = new ArrayList();
        mSubLayers.add(layer);
    }

    void setIdentifier(String identifier) {
        mIdentifier = identifier;
    }

    public String getIdentifier() {
        return mIdentifier;
    }

    void setLegendURL(String legendURL) {
        mLegendURL = legendURL;
    }

    public WMTSServiceInfo getServiceInfo() {
        return mParentServiceInfo;
    }

    /**
     * Each call copies the map values into a new list, in HashMap iteration order.
     */
    public List getExtents() {
        return new ArrayList(mBoundingBoxes.values());
    }

    /**
     * Looks up the key stored in endElement via WMSExtent.toWKID; returns null when no box has
     * that key.
     */
    public WMSExtent getExtentByWkid(int wkid) {
        return (WMSExtent) mBoundingBoxes.get(wkid);
    }

    /**
     * Returns the list itself, not a copy; extents appear in document order.
     */
    public List getWgs84Extents() {
        return mWgs84Extents;
    }

    public List getResourceUrls() {
        return new ArrayList(mGetTileUrlTemplates.values());
    }

    /**
     * Builds the same "resourceType:format" key that parseResourceUrl stores; returns null if that
     * pair was never read.
     */
    public ResourceUrlInfo getResourceUrlByTypeAndFormat(String resourceType, String format) {
        return (ResourceUrlInfo) mGetTileUrlTemplates.get(resourceType + ":" + format);
    }

    public List getTileMatrixSetIds() {
        return new ArrayList(mTileMatrixSetLinks.keySet());
    }

    public List<WMTSTileMatrixSetLink> getTileMatrixSetLinks() {
        return new ArrayList(mTileMatrixSetLinks.values());
    }

    public WMTSTileMatrixSetLink getTileMatrixSetLinkById(String identifier) {
        return (WMTSTileMatrixSetLink) mTileMatrixSetLinks.get(identifier);
    }

    public List getStyles() {
        return new ArrayList(mStyles.values());
    }

    public List getStyleIds() {
        return new ArrayList(mStyles.keySet());
    }

    public WMTSStyle getStyleById(String identifier) {
        return (WMTSStyle) mStyles.get(identifier);
    }

    /**
     * With no style flagged isDefault="true", falls back to the first HashMap value, whose order
     * is unspecified, and caches it; stays null when there are no styles.
     */
    public WMTSStyle getDefaultStyle() {
        if (null == mDefaultStyle && !mStyles.isEmpty()) {
            mDefaultStyle = (WMTSStyle) mStyles.values().iterator().next();
        }
        return mDefaultStyle;
    }

    public List<String> getFormats() {
        return mFormats;
    }

    void setLatlonExtent(WMSExtent extent) {
        latlonExtent = extent;
    }

    @Override
    public void startElement(String tag, Attributes attributes) {
        // Runs first so the tag is on the stack and a fresh buffer exists for the following text
        // and end events.
        super.startElement(tag, attributes);
        if ("WGS84BoundingBox".equals(tag)) {
            mCurWgs84Extent = new WMSExtent();
            mCurWgs84Extent.setSRName(WMSExtent.CRS84);
            mCurWgs84Extent.setExtent(new Envelope());
        } else if ("BoundingBox".equals(tag)) {
            mCurBoundingBox = new WMSExtent();
            mCurBoundingBox.setExtent(new Envelope());
            // Called after mCurBoundingBox is created, since parseCRS writes the SR name into it.
            parseCRS(attributes);
        } else if ("ResourceURL".equals(tag)) {
            parseResourceUrl(attributes);
        } else if ("Style".equals(tag)) {
            String isDefaultString = attributes.getValue("isDefault");
            // Only the exact string "true" marks a default; a missing attribute or any other value
            // does not.
            boolean isDefault = (null != isDefaultString) && isDefaultString.equals("true");
            mCurrentStyle = new WMTSStyle(isDefault);
            if (isDefault) {
                // A later default style replaces an earlier one here.
                mDefaultStyle = mCurrentStyle;
            }
        } else if ("TileMatrixSetLink".equals(tag)) {
            mCurrentTileMatrixSetLink = new WMTSTileMatrixSetLink();
        } else {
            // The open link takes precedence over the open style, and the Style and
            // TileMatrixSetLink tags themselves are never forwarded.
            if (null != mCurrentTileMatrixSetLink)
                mCurrentTileMatrixSetLink.startElement(tag, attributes);
            else {
                if (mCurrentStyle != null)
                    mCurrentStyle.startElement(tag, attributes);
            }
        }
    }

    @Override
    public void endElement(String tag) {
        // Read before super.endElement pops the stack.
        String currentTag = getCurrentTagName();
        // Inner tags go to the open link or style; their own closing tag falls through to the
        // branches below, which store the child.
        if (null != mCurrentTileMatrixSetLink && !"TileMatrixSetLink".equals(currentTag)) {
            mCurrentTileMatrixSetLink.endElement(tag);
        } else if (null != mCurrentStyle && !"Style".equals(currentTag)) {
            mCurrentStyle.endElement(tag);
        } else if (currentTag.equals("Identifier")) {
            // Trimmed here, unlike corner and format text.
            parseIdentifier(mData.toString().trim());
        } else if (currentTag.equals("LowerCorner")) {
            parseLowerCorner(mData.toString());
        } else if (currentTag.equals("UpperCorner")) {
            parseUpperCorner(mData.toString());
        } else if (currentTag.equals("WGS84BoundingBox")) {
            // Moving the finished extent out and clearing it stops later corner text from
            // targeting it.
            if (null != mCurWgs84Extent) {
                mWgs84Extents.add(mCurWgs84Extent);
                mCurWgs84Extent = null;
            }
        } else if ("BoundingBox".equals(currentTag)) {
            if (null != mCurBoundingBox) {
                mBoundingBoxes.put(WMSExtent.toWKID(mCurBoundingBox.getSRName()), mCurBoundingBox);
                mCurBoundingBox = null;
            }
        } else if ("Style".equals(currentTag)) {
            if (null != mCurrentStyle) {
                mStyles.put(mCurrentStyle.getIdentifier(), mCurrentStyle);
                mCurrentStyle = null;
            }
        } else if ("Format".equals(currentTag)) {
            // Format text is stored untrimmed, and repeated Format elements add duplicates.
            mFormats.add(mData.toString());
        } else if ("TileMatrixSetLink".equals(currentTag)) {
            if (null != mCurrentTileMatrixSetLink) {
                mTileMatrixSetLinks.put(mCurrentTileMatrixSetLink.getTileMatrixSetIdentifier(),
                        mCurrentTileMatrixSetLink);
                mCurrentTileMatrixSetLink = null;
            }
        }
        // Runs for every branch, forwarded ones included; through OwsDescription a Title is kept
        // only at depth one, so titles inside an open Style are not taken for the layer.
        super.endElement(tag);
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        // Text goes both to the open child, chosen with the same precedence as in startElement,
        // and to this object's own buffer.
        if (null != mCurrentTileMatrixSetLink) {
            mCurrentTileMatrixSetLink.characters(ch, start, length);
        } else if (null != mCurrentStyle) {
            mCurrentStyle.characters(ch, start, length);
        }
        super.characters(ch, start, length);
    }

    private void parseResourceUrl(Attributes attributes) {
        String format = attributes.getValue("format");
        String resourceType = attributes.getValue("resourceType");
        String template = attributes.getValue("template");

        // Missing attributes are null and appear as "null" in the key, since string concatenation
        // turns null into that word.
        mGetTileUrlTemplates.put(resourceType + ":" + format, new ResourceUrlInfo(format, resourceType, template));
    }

    private void parseCRS(Attributes attributes) {
        if (null != mCurBoundingBox) {
            // A missing crs attribute yields an empty SR name.
            String crsName = generateCRSName(attributes.getValue("crs"));
            mCurBoundingBox.setSRName(crsName);
        }
    }

    private String generateCRSName(String crs) {
        String crsName = "";
        // Takes the text after the last colon as the code, so "urn:ogc:def:crs:EPSG::3857" gives
        // "EPSG:3857"; names without "epsg" in any case give "".
        if (null != crs && crs.toLowerCase().contains("epsg")) {
            String[] split = crs.split(":");
            int wkid = 0;
            try {
                // A trailing colon, as in "EPSG:", is dropped by split, so split holds just
                // "EPSG", parsing fails and wkid stays 0.
                wkid = Integer.parseInt(split[split.length - 1]);
            } catch (NumberFormatException e) {
                // Ignore this - wkid will be 0
            }
            // 900913 is the unofficial code for Web Mercator
            if (wkid == 900913)
                wkid = SpatialReference.WKID_WGS84_WEB_MERCATOR_AUXILIARY_SPHERE_10;

            // Zero or negative codes yield the empty name.
            if (wkid > 0)
                crsName = "EPSG:" + wkid;
        }

        return crsName;
    }

    private void parseIdentifier(String identifier) {
        if (null != identifier && identifier.length() > 0) {
            // Only an Identifier that is this object's sole open tag names the layer; deeper ones
            // are ignored.
            if (1 == getStackSize())
                setIdentifier(identifier);
        }
    }

    private void parseUpperCorner(String upperCorner) {
        Envelope extent = null;
        // An open WGS84BoundingBox takes precedence over a BoundingBox; with neither open the
        // corner text is ignored.
        if (null != mCurWgs84Extent) {
            extent = mCurWgs84Extent.getExtent();
        } else if (null != mCurBoundingBox) {
            extent = mCurBoundingBox.getExtent();
        }
        if (null != extent) {
            // Expects "x y" separated by one space, so "180 90" sets xmax 180 and ymax 90; fewer
            // than two parts throws ArrayIndexOutOfBoundsException and non-numbers throw
            // NumberFormatException.
            String[] split = upperCorner.split(" ");
            extent.setXMax(Double.parseDouble(split[0]));
            extent.setYMax(Double.parseDouble(split[1]));
        }
    }

    private void parseLowerCorner(String lowerCorner) {
        Envelope extent = null;
        if (null != mCurWgs84Extent) {
            extent = mCurWgs84Extent.getExtent();
        } else if (null != mCurBoundingBox) {
            extent = mCurBoundingBox.getExtent();
        }
        if (null != extent) {
            // Same format as parseUpperCorner, so "-180 -90" sets xmin -180 and ymin -90.
            String[] split = lowerCorner.split(" ");
            extent.setXMin(Double.parseDouble(split[0]));
            extent.setYMin(Double.parseDouble(split[1]));
        }
    }

    /**
     * Returns the list itself, not a copy like the map-backed getters, and null before the first
     * addLayer.
     */
    public List getSubLayers() {
        return mSubLayers;
    }
}
