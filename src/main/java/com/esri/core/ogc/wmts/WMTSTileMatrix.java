package com.esri.core.ogc.wmts;

import com.esri.core.ags.LOD;
import com.esri.core.ags.TileInfo;
import com.esri.core.geometry.Point;
import com.esri.core.ogc.OwsDescription;

/**
 * Describes a tile matrix. A tile matrix has a scale and uses a grid of nxm
 * tiles.
 * 
 */
public class WMTSTileMatrix extends OwsDescription {
    /**
     * Matrix width and height stay 0 unless they are parsed from XML.
     */
    private String mIdentifier;
    private double mScaleDenominator;
    private Point mTopLeftCorner;
    private int mTileWidth;
    private int mTileHeight;
    private int mMatrixWidth;
    private int mMatrixHeight;
    private boolean mSwapCoords;

    public WMTSTileMatrix() {
        super();
    }

    /**
     * Tile size comes from the tile info: columns set the width and rows set the height. The
     * matrix size is left at 0.
     */
    public WMTSTileMatrix(TileInfo tileInfo, LOD lod) {
        super();
        mIdentifier = lod.getLevelValue();
        mScaleDenominator = lod.getScale();
        mTopLeftCorner = tileInfo.getOrigin();
        mTileWidth = tileInfo.getCols();
        mTileHeight = tileInfo.getRows();
    }

    /**
     * Gets the identifier of the tile matrix.
     * 
     * @return The identifier.
     */
    public String getIdentifier() {
        return mIdentifier;
    }

    /**
     * Gets the scale denominator of the tile matrix.
     * 
     * @return The scale.
     */
    public double getScaleDenominator() {
        return mScaleDenominator;
    }

    /**
     * Gets the top left corner of the tile matrix in terms of the tile matrix
     * set CRS.
     * 
     * @return The top left corner.
     */
    public Point getTopLeftCorner() {
        return mTopLeftCorner;
    }

    /**
     * Gets the width of tiles in the tile matrix. The unit of measure is pixels
     * 
     * @return The width.
     */
    public int getTileWidth() {
        return mTileWidth;
    }

    /**
     * Gets the height of tiles in the tile matrix. The unit of measure is
     * pixels.
     * 
     * @return The height.
     */
    public int getTileHeight() {
        return mTileHeight;
    }

    /**
     * Gets the number of tiles wide that the tile matrix is.
     * 
     * @return The tile-count width.
     */
    public int getMatrixWidth() {
        return mMatrixWidth;
    }

    /**
     * Gets the number of tiles high that the tile matrix is.
     * 
     * @return The tile-count height.
     */
    public int getMatrixHeight() {
        return mMatrixHeight;
    }

    /**
     * Each value is read from the buffer before super.endElement clears it.
     */
    @Override
    public void endElement(String tag) {
        String tagName = getCurrentTagName();
        if ("Identifier".equals(tagName)) {
            parseIdentifier(mData.toString());
        } else if ("ScaleDenominator".equals(tagName)) {
            parseScaleDenominator(mData.toString());
        } else if ("TopLeftCorner".equals(tagName)) {
            parseTopLeftCorner(mData.toString());
        } else if ("TileWidth".equals(tagName)) {
            parseTileWidth(mData.toString());
        } else if ("TileHeight".equals(tagName)) {
            parseTileHeight(mData.toString());
        } else if ("MatrixWidth".equals(tagName)) {
            parseMatrixWidth(mData.toString());
        } else if ("MatrixHeight".equals(tagName)) {
            parseMatrixHeight(mData.toString());
        }
        super.endElement(tag);
    }

    /**
     * Must be called before TopLeftCorner is parsed; it has no effect on a corner already stored.
     */
    void setSwapCoords() {
        mSwapCoords = true;
    }

    private void parseIdentifier(String matrixId) {
        if (null != matrixId && matrixId.length() > 0) {
            mIdentifier = matrixId;
        }
    }

    private void parseScaleDenominator(String scaleDenom) {
        if (null != scaleDenom && scaleDenom.length() > 0) {
            mScaleDenominator = Double.parseDouble(scaleDenom);
        }
    }

    /**
     * With fewer than two parts the corner stays as it was.
     */
    private void parseTopLeftCorner(String topLeft) {
        if (null != topLeft && topLeft.length() > 0) {
            String[] split = topLeft.split(" ");
            if (split.length > 1) {
                if (mSwapCoords) {
                    // Swapped axis order: "90 -180" gives Point(-180, 90).
                    mTopLeftCorner = new Point(Double.parseDouble(split[1]), Double.parseDouble(split[0]));
                } else {
                    // The same text unswapped gives Point(90, -180).
                    mTopLeftCorner = new Point(Double.parseDouble(split[0]), Double.parseDouble(split[1]));
                }
            }
        }
    }

    private void parseTileWidth(String tileWidth) {
        if (null != tileWidth && tileWidth.length() > 0) {
            // An empty value keeps the previous width; otherwise the text must be a plain integer.
            mTileWidth = Integer.parseInt(tileWidth);
        }
    }

    private void parseTileHeight(String tileHeight) {
        if (null != tileHeight && tileHeight.length() > 0) {
            mTileHeight = Integer.parseInt(tileHeight);
        }
    }

    private void parseMatrixWidth(String matrixWidth) {
        if (null != matrixWidth && matrixWidth.length() > 0) {
            mMatrixWidth = Integer.parseInt(matrixWidth);
        }
    }

    private void parseMatrixHeight(String matrixHeight) {
        if (null != matrixHeight && matrixHeight.length() > 0) {
            mMatrixHeight = Integer.parseInt(matrixHeight);
        }
    }
}
