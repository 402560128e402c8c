package com.esri.core.ogc.wmts;

/**
 * Describes limits for a tile matrix.
 * 
 */
public class WMTSTileMatrixLimits {
    /**
     * All limits are 0 until their package-private setters are called.
     */
    private String mIdentifier;
    private int mMinTileRow;
    private int mMaxTileRow;
    private int mMinTileCol;
    private int mMaxTileCol;

    /***
     * Gets the tile matrix identifier associated with the tile matrix limits.
     * @return Identifier of a WMTSTileMatrix  
     */
    public String getTileMatrixIdentifier() {
        return mIdentifier;
    }

    void setTileMatrixIdentifier(String mIdentifier) {
        this.mIdentifier = mIdentifier;
    }

    /**
     * Gets the minimum row limits.
     * @return minimum row limit 
     */
    public int getMinTileRow() {
        return mMinTileRow;
    }

    void setMinTileRow(int mMinTileRow) {
        this.mMinTileRow = mMinTileRow;
    }

    /**
     * Gets the maximum row limit.
     * @return maximum row limit 
     */
    public int getMaxTileRow() {
        return mMaxTileRow;
    }

    void setMaxTileRow(int mMaxTileRow) {
        this.mMaxTileRow = mMaxTileRow;
    }

    /**
     * Gets the minimum column limit.
     * @return minimum column limit 
     */
    public int getMinTileCol() {
        return mMinTileCol;
    }

    void setMinTileCol(int mMinTileCol) {
        this.mMinTileCol = mMinTileCol;
    }

    /**
     * Gets the maximum column limit.
     * @return maximum column limit 
     */
    public int getMaxTileCol() {
        return mMaxTileCol;
    }

    void setMaxTileCol(int mMaxTileCol) {
        this.mMaxTileCol = mMaxTileCol;
    }
}
