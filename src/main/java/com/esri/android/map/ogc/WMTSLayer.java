package com.esri.android.map.ogc;

import android.util.Log;

import com.esri.android.map.TiledServiceLayer;
import com.esri.android.map.event.OnStatusChangedListener.STATUS;
import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.LinearUnit;
import com.esri.core.geometry.Point;
import com.esri.core.geometry.SpatialReference;
import com.esri.core.geometry.Unit;
import com.esri.core.internal.tasks.ogc.wms.WMSExtent;
import com.esri.core.internal.tasks.ogc.wmts.GetTile;
import com.esri.core.internal.tasks.ogc.wmts.GetTileParameters;
import com.esri.core.internal.util.StringUtil;
import com.esri.core.io.EsriSecurityException;
import com.esri.core.io.UserCredentials;
import com.esri.core.ogc.ResourceUrlInfo;
import com.esri.core.ogc.wmts.WMTSLayerInfo;
import com.esri.core.ogc.wmts.WMTSServiceInfo;
import com.esri.core.ogc.wmts.WMTSServiceMode;
import com.esri.core.ogc.wmts.WMTSStyle;
import com.esri.core.ogc.wmts.WMTSTileMatrix;
import com.esri.core.ogc.wmts.WMTSTileMatrixLimits;
import com.esri.core.ogc.wmts.WMTSTileMatrixSet;
import com.esri.core.ogc.wmts.WMTSTileMatrixSetLink;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.RejectedExecutionException;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class WMTSLayer extends TiledServiceLayer {

    private static final double INCHES_PER_METRE = 39.37;
    private static final double OGC_DEFAULT_DPI = 90.71446714322002;
    private static final double DEC_DEG_TO_METRES = 111319.491;

    private WMTSServiceInfo mServiceInfo;
    private WMTSLayerInfo mDesiredLayer;
    private WMTSServiceMode mServiceMode = WMTSServiceMode.REST;
    private String mFormat;
    private String mLayerId;
    private String mStyle;

    private String mTileTemplateUrl;
    private String mTileMatrixSetId;
    private Envelope mLayerExtent;
    private SpatialReference mUserSpatialRef;
    private WMTSTileMatrixSetLink mTileMatrixSetLink;
    private WMTSTileMatrixSet mDesiredTileMatrixSet;
    private boolean mIsWebmapLayer;

    public WMTSLayer(String url, UserCredentials credentials, boolean loadImmediately) {
        super(url);
        this.credentials = credentials;

        if (loadImmediately)
            layerInitialise();
    }

    public WMTSLayer(String url, UserCredentials credentials) {
        this(url, credentials, true);
    }

    public WMTSLayer(String url) {
        this(url, null, true);
    }

    /**
     * Creates a WMTSLayer from a {@link WMTSLayerInfo}
     *
     * @param desiredLayer desired layer to fetch
     * @param userSpatialRef user specified spatial reference. If the desired
     *            layer supports the given spatial reference, it's loaded, other
     *            wise an exception is thrown The given spatial reference is
     *            used the only spatial reference for the specified layer.
     */
    public WMTSLayer(WMTSLayerInfo desiredLayer, SpatialReference userSpatialRef) {
        super(false);
        if (desiredLayer == null)
            throw new IllegalArgumentException("Parameter layerInfo must not be null");

        mDesiredLayer = desiredLayer;
        mUserSpatialRef = userSpatialRef;
        // The service URL comes from the layer info, so no fetch by URL is needed.
        setUrl(desiredLayer.getServiceInfo().getServiceUrl());
    }

    /**
     * Creates a WMTSLayer from a {@link WMTSLayerInfo} from a webmap.
     *
     * @param desiredLayer desired layer to fetch
     * @param userSpatialRef user specified spatial reference. If the desired
     *            layer supports the given spatial reference, it's loaded, other
     *            wise an exception is thrown The given spatial reference is
     *            used the only spatial reference for the specified layer.
     * @param url tile template url
     */
    public WMTSLayer(WMTSLayerInfo desiredLayer, SpatialReference userSpatialRef, String url) {
        super(true);
        if (desiredLayer == null)
            throw new IllegalArgumentException("Parameter layerInfo must not be null");
        // The webmap form needs the spatial reference because it selects the tile matrix set.
        if (userSpatialRef == null)
            throw new IllegalArgumentException("Parameter spatialReference must not be null");

        mDesiredLayer = desiredLayer;
        mUserSpatialRef = userSpatialRef;
        mTileTemplateUrl = url;
        mIsWebmapLayer = true;
    }

    /**
     * Initialises the layer on the service executor.
     */
    public void layerInitialise() {
        try {
            getServiceExecutor().submit(new Runnable() {
                @Override
                public void run() {
                    initLayer();
                }
            });
        } catch (RejectedExecutionException e) {
            // If the executor refuses the task, the same status as a failed initialisation is
            // reported.
            changeStatus(STATUS.fromInt(-1000));
        }
    }

    /**
     * Retrieves the WMTS service information
     *
     * @return {@link WMTSServiceInfo}
     */
    public WMTSServiceInfo getWmtsServiceInfo() {
        return mServiceInfo;
    }

    /**
     * Gets the layer name
     */
    @Override
    public String getName() {
        String name = super.getName();

        // The layer title is cached as the name. Before service info is loaded getLayerInfo
        // throws, and the name stays empty.
        if (StringUtil.isEmpty(name)) {

            try {
                WMTSLayerInfo layerInfo = getLayerInfo();
                if (layerInfo != null) {
                    name = layerInfo.getTitle();
                    setName(name);
                }
            } catch (Exception e) {
            }
        }

        return name;
    }

    /**
     * Gets the layer title.
     * <p/>
     * Returns the layer title if available, otherwise, returns the service
     * title if available
     */
    @Override
    public String getTitle() {
        String title = super.getTitle();

        // This falls back to the service title only once service info is loaded.
        if (StringUtil.isEmpty(title) && mServiceInfo != null)
            title = mServiceInfo.getTitle();

        return title;

    }

    /**
     * Gets the id (identifier) for the layer
     */
    public String getLayerId() {
        // An id that is null or empty is filled from the layer info and cached. Failures leave it
        // unchanged.
        if (mLayerId == null || mLayerId.isEmpty()) {
            try {
                WMTSLayerInfo layerInfo = getLayerInfo();
                if (layerInfo != null) {
                    mLayerId = layerInfo.getIdentifier();
                }
            } catch (Exception e) {
            }
        }

        return mLayerId;
    }

    public void setLayerId(String layerId) {
        mLayerId = layerId;
    }

    /**
     * Returns style identifier
     */
    public String getStyle() {
        return mStyle;
    }

    public void setStyle(String mStyle) {
        this.mStyle = mStyle;
    }

    /**
     * Returns layer mime type. For example image/png;
     */
    public String getFormat() {
        return mFormat;
    }

    /**
     * @param format desired format.
     */
    public void setFormat(String format) {
        mFormat = format;
    }

    /**
     * Returns the mode in which this layer talks to WMTS service
     *
     * @return the {@link WMTSServiceMode}
     */
    public WMTSServiceMode getServiceMode() {
        return mServiceMode;
    }

    /**
     * Sets the mode in which the layer should access the WMTS service
     *
     * @param mode {@link WMTSServiceMode}
     */
    public void setServiceMode(WMTSServiceMode mode) {
        mServiceMode = mode;
    }

    /**
     * Sets desired tile matrix set for this layer
     *
     * @param tileMatrixSetId
     */
    public void setTileMatrixSet(String tileMatrixSetId) {

        // Both fields are cleared together so the next getTileMatrixSet call reselects the set and
        // its matching limits. This only takes effect when the layer is initialised afterwards.
        mDesiredTileMatrixSet = null;
        mTileMatrixSetLink = null;
        mTileMatrixSetId = tileMatrixSetId;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.esri.android.map.TiledServiceLayer#getTile(int, int, int)
     */
    @Override
    protected byte[] getTile(int level, int col, int row) {
        byte[] tile = null;

        // The level is an index into the tile matrices, in the same order used to build the scales
        // and resolutions in initializeNativeLayer. The request carries that matrix's identifier,
        // not the index.
        String lv = mDesiredTileMatrixSet.getTileMatrices().get(level).getIdentifier();

        if (checkTileMatrixLimits(lv, col, row)) {
            GetTileParameters tileParams = null;
            switch (mServiceMode) {
            case KVP:
                // KVP names the layer and format explicitly, while REST relies on the tile
                // template URL. Row is passed before column here, although getTile receives column
                // before row.
                tileParams = new GetTileParameters(mDesiredLayer.getIdentifier(), mStyle, mFormat, mDesiredTileMatrixSet.getIdentifier(),
                        lv, row, col);
                break;
            case REST:
                tileParams = new GetTileParameters(mTileTemplateUrl, mStyle, mDesiredTileMatrixSet.getIdentifier(), lv, row, col);
                tileParams.setIsFromWebmap(mIsWebmapLayer);
                break;
            }
            GetTile getTile = new GetTile(tileParams, getUrl(), getCredentials());
            if (getTile != null)
                tile = getTile.execute();
        }

        return tile;
    }

    /**
     * Checks whether the given tile parameters are with the provided limits.
     *
     * @param lvId
     * @param col
     * @param row
     * @return true if the given identifiers are with in the tile matrix set
     *         limits
     * @see WMTSTileMatrixSetLink#getTileMatrixLimitsById(String) for more
     *      information on the tile matrix limits.
     */
    private boolean checkTileMatrixLimits(String lvId, int col, int row) {
        // Levels without limits in the set link accept every tile. Otherwise min and max are both
        // inclusive.
        WMTSTileMatrixLimits tileLimits = mTileMatrixSetLink.getTileMatrixLimitsById(lvId);
        if (tileLimits == null) {
            return true;
        }
        else {
            return (col >= tileLimits.getMinTileCol() && col <= tileLimits.getMaxTileCol() && row >= tileLimits.getMinTileRow() && row <= tileLimits.getMaxTileRow());
        }
    }

    @Override
    protected void initLayer() {
        // native layer must be created first
        if (getID() == 0) {
            // The native layer is created only once. Zero after this call means creation failed.
            nativeHandle = create();
        }

        if (getID() == 0) {
            // create native layer failed
            changeStatus(STATUS.fromInt(-1000));
            Log.e("ArcGIS", "url =" + getUrl());

        } else {

            try {
                // Service info is needed first because getLayerInfo resolves the layer from it,
                // and the tile matrix set needs the layer.
                fetchWmtsServiceInfo();
                WMTSLayerInfo layerInfo = getLayerInfo();
                WMTSTileMatrixSet tileMatrixSet = getTileMatrixSet();

                initStyle(layerInfo);
                initFormat(layerInfo);

                SpatialReference sr = tileMatrixSet.getSupportedCRS();
                Envelope layerExtent = getLayerExtent(layerInfo, tileMatrixSet, sr);

                // get extent information
                // initialize full extent and initial extent
                setInitialExtent(layerExtent);
                setFullExtent(layerExtent);

                // set default spatial reference for this layer
                setDefaultSpatialReference(sr);

                // Must run after setDefaultSpatialReference, because the resolutions are computed
                // from getDefaultSpatialReference().
                initializeNativeLayer();

                super.initLayer();
            } catch (Exception e) {
                Log.e("ArcGIS", "url =" + getUrl(), e);
                // A security failure passes its own code through so callers can tell an
                // authentication problem from other failures.
                if (e instanceof EsriSecurityException)
                    changeStatus(STATUS.fromInt(((EsriSecurityException) e).getCode()));
                else
                    // wmts layer fails to initialize
                    changeStatus(STATUS.fromInt(-1000));
            }

        }
    }

    private void initFormat(WMTSLayerInfo layerInfo) {
        if (StringUtil.isEmpty(mFormat)) {
            // With no format set, the first advertised one is used. An empty list throws, and
            // initLayer catches that as a failed initialisation.
            mFormat = layerInfo.getFormats().get(0);
        } else if (!layerInfo.getFormats().contains(mFormat)) {
            throw new IllegalStateException("Requested format " + mFormat + " is unsupported");
        }

        // mDesiredLayer is the object returned by getLayerInfo. The template is replaced only when
        // a tile resource exists for this format, so a template given at construction otherwise
        // stays.
        ResourceUrlInfo resource = mDesiredLayer.getResourceUrlByTypeAndFormat("tile", mFormat);
        if (resource != null) {
            mTileTemplateUrl = resource.getTemplate();
        }
    }

    private void initStyle(WMTSLayerInfo layerInfo) {
        // With no style set, the layer's default style is used if one exists. A style set by the
        // caller must be among the layer's style ids.
        if (StringUtil.isEmpty(mStyle)) {
            WMTSStyle defaultStyle = layerInfo.getDefaultStyle();
            if (defaultStyle != null) {
                mStyle = defaultStyle.getIdentifier();
            }
        } else if (!layerInfo.getStyleIds().contains(mStyle)) {
            throw new IllegalStateException("Requested style " + mStyle + " is invalid");
        }
    }

    private Envelope getLayerExtent(WMTSLayerInfo layerInfo, WMTSTileMatrixSet tileMatrixSet, SpatialReference sr) {

        if (mLayerExtent == null) {
            mLayerExtent = new Envelope();
            // The order of preference is the layer's own extent for the set's CRS, then the matrix
            // set extent, then an extent derived from the first matrix. The result is cached for
            // later calls.
            WMSExtent layerExtent = layerInfo.getExtentByWkid(tileMatrixSet.getSupportedCRS().getID());
            if (layerExtent != null) {

                mLayerExtent = layerExtent.getExtent();
            } else {
                mLayerExtent = tileMatrixSet.getExtent();
            }

            if (mLayerExtent == null || mLayerExtent.isEmpty()) {

                WMTSTileMatrix firstTileMatrix = tileMatrixSet.getTileMatrices().get(0);
                double resolution = convertToResolution(firstTileMatrix.getScaleDenominator(), sr);
                Point topLeft = firstTileMatrix.getTopLeftCorner();
                double x0 = topLeft.getX();
                double y0 = topLeft.getY();

                double width = firstTileMatrix.getTileWidth() * firstTileMatrix.getMatrixWidth() * resolution;
                double height = firstTileMatrix.getTileHeight() * firstTileMatrix.getMatrixHeight() * resolution;
                double x1 = x0 + width;
                // The corner is top-left and rows grow downward, so the bottom edge is below y0.
                // For example, 256-pixel tiles in a 2 x 1 matrix at 0.703125 per pixel give 360 x
                // 180, and from (-180, 90) this yields (-180, -90, 180, 90).
                double y1 = y0 - height;

              mLayerExtent = new Envelope(x0, y1, x1, y0);
            }
        }
        return mLayerExtent;
    }

    private WMTSLayerInfo getLayerInfo() {
        // A caller-set layer id must exist in the service, and without one the first layer is
        // used. Before service info is loaded this throws.
        if (mDesiredLayer == null && mServiceInfo != null) {
            if (mLayerId != null) {
                mDesiredLayer = mServiceInfo.getLayerInfo(mLayerId);
                if (mDesiredLayer == null)
                    throw new IllegalStateException("Requested layer " + mLayerId + " is invalid");
            } else {
                mDesiredLayer = mServiceInfo.getLayerInfos().get(0);
            }
        }

        if (mDesiredLayer == null)
            throw new IllegalStateException("Unable to get layer information");

        return mDesiredLayer;
    }

    private WMTSServiceInfo fetchWmtsServiceInfo() throws IOException, ParserConfigurationException, SAXException {
        if (mServiceInfo == null) {
            // A layer given at construction already carries its service info, so only the URL
            // constructors fetch it, using the current service mode.
            if (mDesiredLayer != null) {
                mServiceInfo = mDesiredLayer.getServiceInfo();
            } else {
                mServiceInfo = WMTSServiceInfo.fetch(getUrl(), getCredentials(), mServiceMode);
            }
        }
        return mServiceInfo;
    }

    private WMTSTileMatrixSet getTileMatrixSet() {
        if (mDesiredTileMatrixSet == null) {
            WMTSLayerInfo desiredLayer = getLayerInfo();
            WMTSServiceInfo wmtsTileServiceInfo = getWmtsServiceInfo();
            WMTSTileMatrixSetLink link = null;
            if (mUserSpatialRef != null) {
                // The link is reset after each miss, so a null link after the loop means no set
                // with the user's CRS exists.
                for (Iterator<WMTSTileMatrixSetLink> iterator = desiredLayer.getTileMatrixSetLinks().iterator(); iterator.hasNext();) {
                    link = iterator.next();
                    WMTSTileMatrixSet tileMatrixSet = wmtsTileServiceInfo.getTileMatrixSet(link.getTileMatrixSetIdentifier());

                    if (tileMatrixSet != null && mUserSpatialRef.equals(tileMatrixSet.getSupportedCRS()))
                        break;
                    link = null;
                }

                if (link == null) {
                    throw new IllegalStateException("Given spatial reference: " + mUserSpatialRef.getID() + ", is not supported");
                }
            } else if (mTileMatrixSetId != null && !mTileMatrixSetId.isEmpty()) {
                // An unknown id leaves the link null, so no tile matrix set is chosen and
                // initLayer then fails with the generic status.
                link = desiredLayer.getTileMatrixSetLinkById(mTileMatrixSetId);

            } else {
                link = desiredLayer.getTileMatrixSetLinks().get(0);
            }

            if (link != null) {
                mDesiredTileMatrixSet = wmtsTileServiceInfo.getTileMatrixSet(link.getTileMatrixSetIdentifier());
                // Throws before the link is stored when levels differ in corner or tile size.
                checkTileMatrixSetSupported(mDesiredTileMatrixSet);
                mTileMatrixSetLink = link;
            }
        }

        return mDesiredTileMatrixSet;
    }

    /**
     * A single TileInfo is built from the first matrix's corner and tile size, so every level must
     * match it. An empty or single-matrix set always passes.
     */
    private void checkTileMatrixSetSupported(WMTSTileMatrixSet tileMatrixSet) {
        List<WMTSTileMatrix> tileMatrices = tileMatrixSet.getTileMatrices();
        int len = tileMatrices != null ? tileMatrices.size() : 0;
        // We don't support pyramids with different tile sizes or different top
        // left corners
        if (len > 1) {
            WMTSTileMatrix tileMatrix0 = tileMatrices.get(0);
            for (int i = 1; i < len; i++) {
                WMTSTileMatrix tileMatrixI = tileMatrices.get(i);
                // These need to be the same
                if (tileMatrix0.getTopLeftCorner().equals(tileMatrixI.getTopLeftCorner()) && tileMatrix0.getTileHeight() == tileMatrixI.getTileHeight()
                        && tileMatrix0.getTileWidth() == tileMatrixI.getTileWidth()) {

                } else {
                    throw new IllegalStateException("Unsupported WMTS tile matrix");
                }
            }
        }
    }

    private void initializeNativeLayer() {
        // initialize the tile info
        WMTSTileMatrixSet tileMatrixSet = getTileMatrixSet();

        if (tileMatrixSet != null) {
            List<WMTSTileMatrix> tileMatrices = tileMatrixSet.getTileMatrices();

            if (tileMatrices != null) {

                int numScales = tileMatrices.size();

                // Both arrays are indexed by matrix position, which is the level passed to
                // getTile.
                double[] scales = new double[numScales];
                double[] resolutions = new double[numScales];

                int i = 0;
                for (Iterator<WMTSTileMatrix> iterator = tileMatrices.iterator(); iterator.hasNext();) {

                    WMTSTileMatrix tileMatrix = iterator.next();

                    // get the map scale

                    double s = tileMatrix.getScaleDenominator();
                    scales[i] = s;
                    resolutions[i] = (convertToResolution(s, getDefaultSpatialReference()));

                    i++;
                }

                // the dpi is assumed to be 90
                final int dpi = 90;

                WMTSTileMatrix firstTileMatrix = tileMatrices.get(0);

                Point topLeftCorner = firstTileMatrix.getTopLeftCorner();

                // Initialize the tiling scheme
                TileInfo tileInfo = new TileInfo(topLeftCorner, scales, resolutions, numScales, dpi, firstTileMatrix.getTileWidth(),
                        firstTileMatrix.getTileHeight());

                setTileInfo(tileInfo);
            }
        }
    }

    /*
     * Convert map scale to resolution
     */
    private static double convertToResolution(double scale, SpatialReference spatialReference) {
        // Resolution is the scale divided by the scale at one map unit per pixel. For example, a
        // scale denominator of 357142.86 in metres gives 357142.86 / 3571.43 ≈ 100 metres per
        // pixel. A null or non-angular, non-linear unit yields NaN here.
        return scale / getScale(spatialReference, 1.0, OGC_DEFAULT_DPI);
    }

    /**
     * Calculate the map scale given the map unit, dpi and pixel size.
     *
     * @param mapUnitSR spatial reference of the map units
     * @param pixelSize pixel size. must be greater than 0.0. Pixels are assumed
     *            to be square
     * @param dpi display resolution in dots per inch (aka dpi). Must be greater
     *            than 0.0.
     * @return the map scale
     */
    private static double getScale(SpatialReference mapUnitSR, double pixelSize, double dpi) {
        if (mapUnitSR != null) {
            Unit mapUnit = mapUnitSR.getUnit();
            Unit.UnitType unitType = mapUnit.getUnitType();
            if (unitType == Unit.UnitType.ANGULAR || unitType == Unit.UnitType.LINEAR) {

                double unitsPerMetre = 1.0;
                if (unitType == Unit.UnitType.ANGULAR) {
                    // unit with WKID 9102 (decimal degree)
                    Unit degrees = Unit.create(9102);
                    unitsPerMetre = Unit.convertUnits(1.0, mapUnit, degrees) * DEC_DEG_TO_METRES;
                } else if (unitType == Unit.UnitType.LINEAR) {
                    LinearUnit linearUnit = (LinearUnit) mapUnit;
                    unitsPerMetre = linearUnit.convertToMeters(1.0);
                } else {
                    unitsPerMetre = DEC_DEG_TO_METRES;
                }

                // With a pixel size of one map unit this gives the scale denominator for one unit
                // per pixel. For metres at the OGC default dpi that is 1 * 1 * 39.37 * 90.714 ≈
                // 3571.43, which matches the 0.28 mm standard rendering pixel.
                final double scale = pixelSize * unitsPerMetre * INCHES_PER_METRE * dpi;
                return scale;
            }
        }
        // Reached when the spatial reference is null or its unit is neither angular nor linear, so
        // any resolution derived from it is NaN.
        return Double.NaN;
    }
}
