/*
 * Reads a TileMatrixSetLink element: the identifier of the linked tile matrix set plus optional
 * per-matrix tile limits. A TileMatrixLimits start opens a WMTSTileMatrixLimits. The inner
 * TileMatrix and Min/Max row and column elements fill it, and the TileMatrixLimits end files it in
 * a map under its matrix identifier and clears it. Limit fields that arrive while no limits object
 * is open are dropped.
 */
package com.esri.core.ogc.wmts;

import com.esri.core.ogc.OwsItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xml.sax.Attributes;

public class WMTSTileMatrixSetLink extends OwsItem
{
    private String mIdentifier;
    /**
     * A duplicate matrix identifier replaces the earlier limits; because this is a HashMap, the
     * order of the returned ids is not defined.
     */
    private Map mTileMatrixLimitsList = new HashMap();
    
    private WMTSTileMatrixLimits mCurrentTileMatrixLimits;
    
    public String getTileMatrixSetIdentifier()
    {
        return mIdentifier;
    }

    void setTileMatrixSetIdentifier(String identifier)
    {
        mIdentifier = identifier;
    }

    public List getTileMatrixIds()
    {
        List tileMatrixIds = new ArrayList(mTileMatrixLimitsList.keySet());
        return tileMatrixIds;
    }

    public WMTSTileMatrixLimits getTileMatrixLimitsById(String tileMatrixId)
    {
        return (WMTSTileMatrixLimits)mTileMatrixLimitsList.get(tileMatrixId);
    }

    /********** XML deserialization ********/
    public void startElement(String localName, Attributes attr)
    {
        super.startElement(localName, attr);
        if ("TileMatrixLimits".equals(localName))
        {
            mCurrentTileMatrixLimits = new WMTSTileMatrixLimits();
        }
    }
    
    public void endElement(String localName)
    {
        String xmlElementName = getCurrentTagName();
        if ("TileMatrixSet".equals(xmlElementName)) {
            // The text is stored untrimmed, so surrounding whitespace becomes part of the
            // identifier.
            setTileMatrixSetIdentifier(mData.toString());
        } else if ("TileMatrixLimits".equals(localName)) {
            if (mCurrentTileMatrixLimits != null) {
                mTileMatrixLimitsList.put(mCurrentTileMatrixLimits.getTileMatrixIdentifier(), mCurrentTileMatrixLimits);
                mCurrentTileMatrixLimits = null;
            }
        } else if ("TileMatrix".equals(xmlElementName)) {
            if (mCurrentTileMatrixLimits != null) {
                // Stored untrimmed; lookups by id must match this text exactly.
                mCurrentTileMatrixLimits.setTileMatrixIdentifier(mData.toString());
            }
        } else if ("MinTileRow".equals(xmlElementName)) {
            if (mCurrentTileMatrixLimits != null) {
                // Integer.parseInt throws on empty or whitespace-padded text, and the exception
                // leaves endElement; the same holds for the three bounds below.
                mCurrentTileMatrixLimits.setMinTileRow(Integer.parseInt(mData.toString()));
            }
        } else if ("MaxTileRow".equals(xmlElementName)) {
            if (mCurrentTileMatrixLimits != null) {
                mCurrentTileMatrixLimits.setMaxTileRow(Integer.parseInt(mData.toString()));
            }
        } else if ("MinTileCol".equals(xmlElementName)) {
            if (mCurrentTileMatrixLimits != null) {
                mCurrentTileMatrixLimits.setMinTileCol(Integer.parseInt(mData.toString()));
            }
        } else if ("MaxTileCol".equals(xmlElementName)) {
            if (mCurrentTileMatrixLimits != null) {
                mCurrentTileMatrixLimits.setMaxTileCol(Integer.parseInt(mData.toString()));
            }
        }
        super.endElement(localName);
    }

}
