/*
 * Builds a WMTS tile matrix set in one of two ways: from SAX-style parse callbacks, or from an
 * extent plus a TileInfo. During parsing, a TileMatrix start opens a WMTSTileMatrix. Nested start,
 * end and character events then go to that matrix until its TileMatrix end, when it is stored in a
 * map and in a scale-ordered set. Outside a matrix, the Identifier, SupportedCRS, BoundingBox,
 * LowerCorner and UpperCorner elements fill the set's own fields. The parsed CRS also decides
 * whether matrices swap coordinates; this is checked both when a matrix opens and when
 * SupportedCRS ends.
 */
package com.esri.core.ogc.wmts;

import com.esri.core.ags.LOD;
import com.esri.core.ags.TileInfo;
import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.SpatialReference;
import com.esri.core.internal.tasks.ogc.wms.WMSExtent;
import com.esri.core.ogc.OwsDescription;

import java.math.BigDecimal;
import java.math.MathContext;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import org.xml.sax.Attributes;

public class WMTSTileMatrixSet extends OwsDescription
{
    private String mIdentifier;
    private SpatialReference mSupportedSpatialRef;
    private String mSupportedCRSString;
    /**
     * Keyed by matrix identifier when parsed, but by the LOD level value when built from a
     * TileInfo.
     */
    private Map mTileMatrices = new HashMap();
    /**
     * Ordered by descending scale denominator rounded to six digits. A TreeSet treats a compare
     * result of zero as a duplicate, so two matrices whose scales match to six digits appear here
     * once, while both stay in the map.
     */
    private TreeSet mTileMatricesByLOD = new TreeSet(new TileMatrixComparator(this));
    /**
     * Non-null only between a TileMatrix start and its end; while set, it receives the nested
     * parse events.
     */
    private WMTSTileMatrix mCurrentTileMatrix;
    /**
     * Replaced for each BoundingBox element, so the last one parsed supplies the extent.
     */
    private WMSExtent mCurBoundingBox;
    
    public WMTSTileMatrixSet()
    {
        super();
    }
    
    /**
     * The bounding box's SR name comes from the TileInfo's spatial reference, and one matrix is
     * made per level of detail.
     */
    public WMTSTileMatrixSet(Envelope env, TileInfo tileInfo, String id)
    {
        super();
        mIdentifier = id;
        mSupportedSpatialRef = tileInfo.getSpatialReference();
        
        mCurBoundingBox = new WMSExtent();
        mCurBoundingBox.setExtent(env);
        String srName = WMSExtent.getBestSRName(mSupportedSpatialRef, null);
        mCurBoundingBox.setSRName(srName);

        tileMatricesFromTileInfo(tileInfo);
    }
    
    public String getIdentifier()
    {
        return mIdentifier;
    }

    public SpatialReference getSupportedCRS()
    {
        return mSupportedSpatialRef;
    }

    public Envelope getExtent()
    {
        // A set with no parsed or given bounding box reports a new empty envelope.
        return (mCurBoundingBox != null ? mCurBoundingBox.getExtent() : new Envelope());
    }

    public List<WMTSTileMatrix> getTileMatrices()
    {
        // The copy keeps descending scale-denominator order, so coarser levels come first;
        // changing the list leaves the set untouched.
        List matrices = new ArrayList(mTileMatricesByLOD);
        return matrices;
    }

    public WMTSTileMatrix getTileMatrix(String matrixID)
    {
        return (WMTSTileMatrix)mTileMatrices.get(matrixID);
    }

    /********** XML deserialization ********/
    public void startElement(String localName, Attributes attr)
    {
        super.startElement(localName, attr);
        // A second TileMatrix start while one is open replaces the open matrix without storing it.
        if ((mCurrentTileMatrix != null) && (!"TileMatrix".equals(localName))) {
            mCurrentTileMatrix.startElement(localName, attr);
        } else if ("TileMatrix".equals(localName)) {
            mCurrentTileMatrix = new WMTSTileMatrix();
            // Covers a SupportedCRS that arrived before this matrix; swapping follows the version
            // 1.3.0 axis rules for that CRS.
            if ((mSupportedCRSString != null) && (WMSExtent.isAxisSwappingNeeded("1.3.0", mSupportedCRSString) == true)) {
                mCurrentTileMatrix.setSwapCoords();
            }
        } else if ("BoundingBox".equals(localName)) {
            mCurBoundingBox = new WMSExtent();//each description has its own envelope!
            mCurBoundingBox.setExtent(new Envelope());
            // The SR name is taken from the element's crs attribute.
            parseBoundingBoxCRS(attr);
        }        
    }
    
    public void endElement(String localName)
    {
        // Dispatch uses the tracked current tag name rather than the localName argument.
        String xmlElementName = getCurrentTagName();
        if ((mCurrentTileMatrix != null) && (!"TileMatrix".equals(xmlElementName))) {
            mCurrentTileMatrix.endElement(localName);
        } else if (xmlElementName.equals("Identifier")) {
            // The text is trimmed, and empty text leaves the identifier unchanged.
            parseIdentifier(mData.toString().trim());
        } else if (xmlElementName.equals("LowerCorner")) {
            parseLowerCorner(mData.toString());
        } else if (xmlElementName.equals("UpperCorner")) {
            parseUpperCorner(mData.toString());
        } else if ("SupportedCRS".equals(xmlElementName)) {
            parseCRS(mData.toString());
        } else if ("TileMatrix".equals(xmlElementName)) {
            if (mCurrentTileMatrix != null) {
                // A later matrix with the same identifier replaces the earlier map entry, but both
                // may remain in the ordered set.
                mTileMatrices.put(mCurrentTileMatrix.getIdentifier(), mCurrentTileMatrix);
                mTileMatricesByLOD.add(mCurrentTileMatrix);
                mCurrentTileMatrix = null;
            }
        }
        super.endElement(localName);
    }
    
    public void characters(char[] ch, int start, int length)
    {
        // Text inside a matrix is buffered twice: by the matrix and by this object's own data
        // buffer.
        if (mCurrentTileMatrix != null) {
            mCurrentTileMatrix.characters(ch, start, length);
        }
        super.characters(ch, start, length);        
    }

    private void parseCRS(String crsNum)
    {
        mSupportedCRSString = generateCRSName(crsNum);
        mSupportedSpatialRef = SpatialReference.create(WMSExtent.toWKID((mSupportedCRSString)));
        
        // Covers the order in which SupportedCRS ends while a matrix is still open.
        if ((mCurrentTileMatrix != null) && (WMSExtent.isAxisSwappingNeeded("1.3.0", mSupportedCRSString) == true)) {
            mCurrentTileMatrix.setSwapCoords();            
        }
    }
    
    private void parseIdentifier(String id)
    {
        if ((id != null) && (id.length() > 0)) {
            mIdentifier = id;
        }
    }

    private void parseBoundingBoxCRS(Attributes attr)
    {
        if (mCurBoundingBox != null) {
            String crsNum = attr.getValue("crs");
            // A missing crs attribute gives an empty SR name.
            crsNum = (crsNum != null) ? generateCRSName(crsNum) : "";
            mCurBoundingBox.setSRName(crsNum);
        }
    }
    
    /**
     * Keeps only EPSG codes, taking the last colon-separated token as the number. For example,
     * "urn:ogc:def:crs:EPSG::3857" gives "EPSG:3857", while "EPSG:900913" maps to the web-mercator
     * WKID constant. Non-EPSG names, and a last token that is not a number, both give an empty
     * string.
     */
    private String generateCRSName(String srsName)
    {
        String res = "";
        String lSRSName = srsName.toLowerCase();
        if (lSRSName.contains("epsg"))
        {
            String[] toks = srsName.split(":");
            int wkid = 0;
            try
            {
                wkid = Integer.parseInt(toks[toks.length - 1]);
            } catch (NumberFormatException ex)
            {
            };
            if (wkid == 900913)
                wkid = SpatialReference.WKID_WGS84_WEB_MERCATOR_AUXILIARY_SPHERE_10;
            if (wkid > 0)
                res = "EPSG:" + wkid;
        }
        return res;
    }
    
    private void parseUpperCorner(String theString)
    {
        if (mCurBoundingBox != null)
        {
            Envelope extent = mCurBoundingBox.getExtent();
            String tmpStr = new String(theString);
            // The split is on single spaces and needs exactly two tokens, so extra spaces make the
            // corner be ignored. Values are read as x then y with no axis swap, and a non-numeric
            // token throws NumberFormatException.
            String[] coords = tmpStr.split(" ");
            if (coords.length == 2)
            {
                extent.setXMax(Double.parseDouble(coords[0]));
                extent.setYMax(Double.parseDouble(coords[1]));
            }
        }
    }
    
    private void parseLowerCorner(String theString)
    {
        if (mCurBoundingBox != null)
        {
            Envelope extent = mCurBoundingBox.getExtent();
            String tmpStr = new String(theString);
            // Same parsing rules as the upper corner: exactly two space-separated numbers, x
            // first.
            String[] coords = tmpStr.split(" ");
            if (coords.length == 2)
            {
                extent.setXMin(Double.parseDouble(coords[0]));
                extent.setYMin(Double.parseDouble(coords[1]));
            }
        }
    }

    private void tileMatricesFromTileInfo(TileInfo tileInfo)
    {
        // one tile matrix per level of detail
        List lods = tileInfo.getLODs();
        WMTSTileMatrix tmpMatrix;
        for (Iterator it = lods.iterator(); it.hasNext(); )
        {
            LOD lod = (LOD)it.next();
            tmpMatrix = new WMTSTileMatrix(tileInfo, lod);
            mTileMatrices.put(lod.getLevelValue(), tmpMatrix);
            mTileMatricesByLOD.add(tmpMatrix);
        }
    }

    public static class TileMatrixComparator
        implements Comparator
    {
        final WMTSTileMatrixSet owner;

        public TileMatrixComparator(WMTSTileMatrixSet set)
        {
            owner = set;
        }

        public int compare(Object o1, Object o2)
        {
            // Bridges the raw Comparator interface to the typed overload below.
            return compare((WMTSTileMatrix)o1, (WMTSTileMatrix)o2);
        }

        public int compare(WMTSTileMatrix m1, WMTSTileMatrix m2)
        {
            // Six significant digits absorb tiny scale differences. For example, 559082264.0287
            // and 559082264.1 both round to 5.59082E+8 and compare as equal.
            MathContext mc = new MathContext(6);
            BigDecimal res1 = new BigDecimal(m1.getScaleDenominator(), mc);
            BigDecimal res2 = new BigDecimal(m2.getScaleDenominator(), mc);
            // Negate to have descending order
            return res1.compareTo(res2) * -1;
        }
    }
}
