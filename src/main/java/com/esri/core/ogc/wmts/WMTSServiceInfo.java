package com.esri.core.ogc.wmts;

import com.esri.core.internal.tasks.ogc.wmts.GetCapabilities;
import com.esri.core.internal.tasks.ogc.wmts.GetCapabilitiesParameters;
import com.esri.core.io.UserCredentials;
import com.esri.core.portal.WebMapLayer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/**
 * Service description built either by parsing a capabilities document or from a single web map
 * layer.
 */
public class WMTSServiceInfo {
    private String mServiceUrl;
    private String mTitle;
    private String mAbstract;
    private String mVersion;
    private Map mLayerInfos = new HashMap();
    private Map mTileMatrixSets = new HashMap();
    private String mKvpTileRequestUrl;

    public WMTSServiceInfo() {
        super();
    }

    public WMTSServiceInfo(WebMapLayer basemap) {
        createFromWebmapLayer(basemap);
    }

    /**
     * Connects to a service to retrieve the capabilities document and returns a
     * WMTSServiceInfo object with populated Content. Parses the capabilities
     * document to create a service connection object.
     * 
     * @param wmtsUrl
     *            The URL to the WMTS GetCapabilities request
     * @return WMTSServiceInfo
     * @throws IOException
     *             IOException
     * @throws ParserConfigurationException
     *             ParserConfigurationException
     * @throws SAXException
     *             SAXException
     */
    public static WMTSServiceInfo fetch(final String wmtsUrl) throws IOException, ParserConfigurationException,
            SAXException {
        // Fetches with no credentials and REST mode.
        return fetch(wmtsUrl, null, WMTSServiceMode.REST);
    }

    /**
     * Connects to a service to retrieve the capabilities document and returns a
     * WMTSServiceInfo object with populated Content. Parses the capabilities
     * document to create a service connection object.
     * 
     * @param wmtsUrl
     *            The URL to the WMTS GetCapabilities request
     * @param credentials
     *            The credentials to use if the GetCapabilities request requires
     *            authentication
     * @return WMTSServiceInfo
     * @throws IOException
     *             IOException
     * @throws ParserConfigurationException
     *             ParserConfigurationException
     * @throws SAXException
     *             SAXException
     */
    public static WMTSServiceInfo fetch(final String wmtsUrl, final UserCredentials credentials) throws IOException,
            ParserConfigurationException, SAXException {
        // REST is the default service mode.
        return fetch(wmtsUrl, credentials, WMTSServiceMode.REST);
    }

    /**
     * Connects to a service to retrieve the capabilities document and returns a
     * <code>WMTSServiceInfo</code> object with populated Content. Parses the
     * capabilities document to create a service connection object.
     * 
     * @param wmtsUrl
     *            <code>String</code> The URL to the WMTS GetCapabilities
     *            request
     * @param credentials
     *            <code>UserCredentials</code> The credentials to use if the
     *            GetCapabilities request requires authentication
     * @param serviceMode
     *            The mode with which to communicate with the WMTS server
     * @return <code>WMTSServiceInfo</code> created from the WMTS server
     * @throws IOException
     *             IOException
     * @throws ParserConfigurationException
     *             ParserConfigurationException
     * @throws SAXException
     *             SAXException
     */
    public static WMTSServiceInfo fetch(final String wmtsUrl, final UserCredentials credentials,
            WMTSServiceMode serviceMode) throws IOException, ParserConfigurationException, SAXException {
        GetCapabilitiesParameters params = new GetCapabilitiesParameters();
        params.setServiceMode(serviceMode);
        GetCapabilities task = new GetCapabilities(params, wmtsUrl, credentials);

        // The parsed result does not include the URL, so it is set afterwards.
        WMTSServiceInfo retval = task.execute();
        // The URL stored is the one passed in, not one read from the document.
        retval.setUrl(wmtsUrl);
        return retval;
    }

    /**
     * Returns the Title from the service information.
     * 
     * @return Title
     */
    public String getTitle() {
        return mTitle;
    }

    /**
     * Sets the Title from the service information.
     * 
     */
    public void setTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    /**
     * Returns the Abstract from the service information.
     * 
     * @return Abstract
     */
    public String getAbstract() {
        return mAbstract;
    }

    /**
     * Sets the Abstract from the service information.
     * 
     */
    public void setAbstract(String mAbstract) {
        this.mAbstract = mAbstract;
    }

    /**
     * Returns the Version from the service information.
     * 
     * @return Version
     */
    public String getVersion() {
        return mVersion;
    }

    /**
     * Sets the Version from the service information.
     * 
     */
    public void setVersion(String mVersion) {
        this.mVersion = mVersion;
    }

    /**
     * Returns the Layers from the service information.
     * 
     * @return <code>WMTSLayerInfo</code> for the WMTS service
     */
    public List<WMTSLayerInfo> getLayerInfos() {
        // Returns a new list in HashMap order, so layer order is not kept.
        return new ArrayList(mLayerInfos.values());
    }

    /**
     * Returns the Layer with the given identifier from the service information.
     * 
     * @param identifier
     *            <code>String</code> The id of the layer to be returned. From
     *            the Identifier element in the getCapabilities document.
     * @return <code>WMTSLayerInfo</code> for the WMTS service
     */
    public WMTSLayerInfo getLayerInfo(String identifier) {
        // Null when no layer has this identifier.
        return (WMTSLayerInfo) mLayerInfos.get(identifier);
    }

    /**
     * Returns the tile matrix sets from the service information.
     * 
     * @return <code>WMTSTileMatrixSet</code> list of the service.
     */
    public List getTileMatrixSets() {
        // Returns a new list; the order is unspecified.
        return new ArrayList(mTileMatrixSets.values());
    }

    public WMTSTileMatrixSet getTileMatrixSet(String identifier) {
        // Null when no set has this identifier.
        return (WMTSTileMatrixSet) mTileMatrixSets.get(identifier);
    }

    public String getServiceUrl() {
        return mServiceUrl;
    }

    @Override
    public String toString() {
        // For example "[My Service, null]" when no abstract was set.
        return "[" + mTitle + ", " + mAbstract + "]";
    }

    public void addLayer(String identifier, WMTSLayerInfo layer) {
        // A layer added with an existing identifier replaces the earlier one.
        mLayerInfos.put(identifier, layer);
    }

    public void addTileMatrixSet(String identifier, WMTSTileMatrixSet tileMatrixSet) {
        // A set added with an existing identifier replaces the earlier one.
        mTileMatrixSets.put(identifier, tileMatrixSet);
    }

    public void setKVPTileRequestURL(String tileRequestURL) {
        mKvpTileRequestUrl = tileRequestURL;
    }

    private void setUrl(String wmtsUrl) {
        mServiceUrl = wmtsUrl;
    }

    /**
     * Creates exactly one tile matrix set and one layer, both keyed by the ids stored on the web
     * map layer.
     */
    private void createFromWebmapLayer(WebMapLayer basemap) {
        String tileMatrixSetId = basemap.getWmtsTileMatrixSetId();
        WMTSTileMatrixSet tileMatrixSet = new WMTSTileMatrixSet(basemap.getExtent(), basemap.getTileInfo(),
                tileMatrixSetId);
        mTileMatrixSets.put(tileMatrixSetId, tileMatrixSet);

        // The layer holds this service info, so it must exist before the layer is registered.
        WMTSLayerInfo layerInfo = new WMTSLayerInfo(this, basemap);
        mLayerInfos.put(basemap.getWmtsLayerId(), layerInfo);
    }
}
