package com.esri.android.map.ogc;

import android.util.Log;

import com.esri.android.map.DynamicLayer;
import com.esri.android.map.event.OnStatusChangedListener;
import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.SpatialReference;
import com.esri.core.internal.tasks.ogc.wms.GetCapabilities;
import com.esri.core.internal.tasks.ogc.wms.GetCapabilitiesParameters;
import com.esri.core.internal.tasks.ogc.wms.GetMap;
import com.esri.core.internal.tasks.ogc.wms.GetMapParameters;
import com.esri.core.internal.tasks.ogc.wms.WMSCapabilities;
import com.esri.core.internal.tasks.ogc.wms.WMSExtent;
import com.esri.core.internal.tasks.ogc.wms.WMSLayerInfoImpl;
import com.esri.core.io.EsriSecurityException;
import com.esri.core.io.UserCredentials;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.RejectedExecutionException;

/**
 * Layer whose map images come from GetMap requests on a WMS service. The service description,
 * layer list and request URL are read in initLayer.
 */
public class WMSLayer extends DynamicLayer {

    private List layerInfos;

    private Set supportedSRNames = new LinkedHashSet();

    private String[] visibleLayers = null;

    private boolean transparent = true;

    private String[] layerNames = null;

    private String imageFormat = "image/png";

    private String version = null;

    private boolean checkSupportedSRs = true;

    private boolean userSpecifiedSR = false;

    private String mGetMapURL = null;

    private String mSRName;

    private String[] supportedImageFormats = null;

    /**
     * WMS layer in the map. Build a new WMS layer from the given url. Both
     * spatial reference check and initial layer retrieval is preformed in
     * background.
     * 
     * @param url
     *            getCapabilities request URL
     */
    public WMSLayer(String url) {
        this(url, null, true, null, null, true);
    }

    /**
     * WMS layer in the map. Build a new WMS layer from the given url. Both
     * spatial reference check and initial layer retrieval is preformed in
     * background.
     * 
     * @param url
     *            getCapabilities request URL
     * @param layerNames
     *            the sub wms layer names the user intends to use, if it is
     *            undefined, layer names defined on the service is used.
     */
    public WMSLayer(String url, String[] layerNames) {
        this(url, null, true, layerNames, null, true);
    }

    /**
     * WMS layer in the map. Build a new WMS layer from the given url. Both
     * spatial reference check and initial layer retrieval is preformed in
     * background.
     * 
     * @param url
     *            getCapabilities request URL
     * @param spatialReference
     *            spatial reference to use by the layer
     */
    public WMSLayer(String url, SpatialReference spatialReference) {
        this(url, spatialReference, true, null, null, true);
    }

    /**
     * WMS layer in the map. Build a new WMS layer from the given url. Initial
     * layer retrieval is performed in background.
     * 
     * @param url
     *            getCapabilities request URL
     * @param checkSupportedSpatialReferences
     *            If this value is set to true, supported spatial references are
     *            also checked.
     */
    public WMSLayer(String url, boolean checkSupportedSpatialReferences) {
        this(url, null, checkSupportedSpatialReferences, null, null, true);
    }

    /**
     * WMS layer, its layers and sublayers will be visible at map
     * 
     * @param url
     *            The getCapability request URL
     * @param spatialReference
     *            The user specified spatial reference.
     * @param checkSupportedSRs
     *            If this value is set to true, supported spatial references are
     *            also checked.
     * @param visibleLayers
     *            visible layers of this WMS
     * @param credentials
     *            The user crendential information
     * @param initAsynchronously
     *            whether or not layer initializes asynchronously.
     */
    public WMSLayer(String url, SpatialReference spatialReference,
            boolean checkSupportedSRs, String[] visibleLayers,
            UserCredentials credentials, boolean initAsynchronously) {
        super(url);

        setCredentials(credentials);
        this.visibleLayers = visibleLayers;
        this.checkSupportedSRs = checkSupportedSRs;
        // Null here means the service's reference is adopted during initLayer.
        this.setDefaultSpatialReference(spatialReference);
        if (spatialReference != null) {
            userSpecifiedSR = true;
        }

        // With initAsynchronously false, nothing is requested here, and the layer stays
        // uninitialized until initLayer runs.
        if (!initAsynchronously) {
            return;
        }

        // If the pool refuses the task, initLayer never runs and no status change is reported.
        try {
            getPoolExecutor().submit(new Runnable() {
                @Override
                public void run() {
                    initLayer();
                }
            });
        } catch (RejectedExecutionException e) {
            // intentionally ignore exception
        }
    }

    /**
     * Get the layer information of this WMS layer.
     * 
     * @return The sublayer information of this WMS layer, or null if there is
     *         none
     */
    public WMSLayerInfo[] getLayers() {
        if (layerInfos == null || layerInfos.size() == 0) {
            return null;
        }
        // Returns null, not an empty array, before initialization or when the service lists no
        // layers.
        return (WMSLayerInfo[]) layerInfos.toArray(new WMSLayerInfo[0]);
    }

    public String[] getVisibleLayers() {
        return this.visibleLayers;
    }

    public void setVisibleLayer(String[] visibleLayers) {
        this.visibleLayers = visibleLayers;
    }

    public String[] getSupportedImageFormats() {
        return supportedImageFormats;
    }

    public SpatialReference[] getSupportedSpatialReferences() {
        return this.supportedSRs;
    }

    protected byte[] getImage(int width, int height, Envelope envelope) {
        GetMap gm;
        GetMapParameters mapParams = null;
        byte[] result = null;
        String imgFormat = imageFormat;

        // A null visibleLayers falls back to every named layer from the capabilities. Version, SR
        // name and URL are set in initLayer, so they stay null until it succeeds.
        mapParams = new GetMapParameters(getVersion(),
                visibleLayers == null ? layerNames : visibleLayers, mSRName,
                envelope, width, height, imgFormat != null ? imgFormat : null,
                transparent);

        gm = new GetMap(mapParams, mGetMapURL, credentials);

        result = gm.execute();

        return result;
    }

    public void setImageFormat(String imageFormat) {
        this.imageFormat = imageFormat;
    }

    /**
     * @return true if the map returned will be transparent, false if it will
     *         be opaque
     */
    public boolean isTransparent() {
        return this.transparent;
    }

    public void setTransparent(boolean transparent) {
        this.transparent = transparent;
    }

    public String getImageFormat() {
        return this.imageFormat;
    }

    public String getVersion() {
        return this.version;
    }

    /**
     * Applies only when the caller gave no reference and status is 2. It picks the first
     * advertised name whose WKID matches the map's latest WKID.
     */
    protected void updateSpatialReferenceStatus(int status) {
        // determines if the best matched spatial reference should be used for
        // this layer (if supported by service)
        if (!userSpecifiedSR) {
            if (status == 2) {
                if (supportedSRNames != null) {
                    boolean found = false;
                    // supportedSRNames keeps insertion order, so the service's advertised order
                    // decides which matching name wins.
                    Iterator iter = supportedSRNames.iterator();
                    while (iter.hasNext()) {
                        String srName = (String) iter.next();
                        int wkid = WMSExtent.toWKID(srName);
                        int latestWkid = getSpatialReference().getLatestID();
                        // When the map's latest ID is 3857, names resolving to 102113, 102100,
                        // 3785 or 3857 all count as a match.
                        if (latestWkid == 3857) {
                            switch (wkid) {
                                case 102113:
                                case 102100:
                                case 3785:
                                case 3857:
                                    found = true;

                                    break;
                            }
                        } else {
                            if (wkid == latestWkid)
                                found = true;

                        }
                        if (found) {
                            mSRName = srName;
                            break;
                        }
                    }

                    // fall back to the best matching spatial reference name
                    if (!found) {
                        mSRName = WMSExtent
                                .getBestSRName(getSpatialReference(), null);
                    }
                }
            }
        }
        super.updateSpatialReferenceStatus(status);
    }

    @Override
    protected void initLayer() {
        // The native peer is created once and reused on later calls.
        if (nativeHandle == 0L)
            nativeHandle = create();

        // Couldn't create native peer for some reason
        if (nativeHandle == 0L) {
            changeStatus(OnStatusChangedListener.STATUS
                    .fromInt(-1000));
            Log.e("ArcGIS",
                    "initialize fail : "
                            + OnStatusChangedListener.STATUS
                                    .fromInt(-1000));
            return;
        }

        try {
            SpatialReference serviceSR = getDefaultSpatialReference();

            // An ID of -1 is rejected. The exception is caught below and reported as status -1002.
            if (serviceSR != null && serviceSR.getID() == -1) {
                throw new RuntimeException(
                        "The Spatial reference has to have a valid id");
            }
            WMSCapabilities serviceInfo = null;
            // A cached description is reused, so a repeated init sends no second GetCapabilities
            // request.
            if (this.serviceInfo != null) {
                serviceInfo = (WMSCapabilities) this.serviceInfo;
            } else {

                // get capabilities
                GetCapabilitiesParameters params = new GetCapabilitiesParameters();
                serviceInfo = new GetCapabilities(params, getUrl(),
                        this.credentials).execute();
            }

            // set version
            version = serviceInfo.getVersion();

            // Use the GetMap URL advertised by the service, otherwise the
            // original url.
            mGetMapURL = serviceInfo.getMapURL();
            if (mGetMapURL == null) {
                mGetMapURL = getUrl();
            }

            // get supported projection
            supportedSRNames.addAll(serviceInfo.getSRNames());

            // get available formats
            Collection collection = serviceInfo.getSupportedImageFormats();
            supportedImageFormats = (String[]) collection.toArray(new String[0]);

            // Without a caller reference, the service's own reference, full extent and extent SR
            // name are used. Otherwise the extent of the first root layer is taken in the
            // best-matching name. No root layer makes get(0) throw, which ends in status -1002.
            if (!userSpecifiedSR) {
                setDefaultSpatialReference(serviceInfo.getSpatialReference());
                setFullExtent(serviceInfo.getFullExtent());
                setInitialExtent(serviceInfo.getFullExtent());
                mSRName = serviceInfo.getWMSFullExtent().getSRName();
            } else {
                mSRName = WMSExtent
                        .getBestSRName(getDefaultSpatialReference(),
                                serviceInfo.getSRNames());
                WMSLayerInfoImpl info = (WMSLayerInfoImpl) serviceInfo
                        .getRootLayers().get(0);
                Envelope env = serviceInfo.getExtent(info, mSRName,
                        getDefaultSpatialReference(), version);
                setFullExtent(env);
                setInitialExtent(env);
            }

            if (checkSupportedSRs) {
                // get supported spatial references
                int[] wkids = WMSExtent.srNamesToWKIDs(this.supportedSRNames);
                // Replaced only when the service advertises at least one WKID. Otherwise the
                // existing supportedSRs stays.
                if (wkids != null && wkids.length > 0) {
                    supportedSRs = new SpatialReference[wkids.length];
                    for (int i = 0; i < wkids.length; i++) {
                        supportedSRs[i] = SpatialReference.create(wkids[i]);
                    }
                }
            }

            // A flat list from the service keeps only name, title and legend. Otherwise the root
            // layers are walked into a tree that also carries extents, references and sublayers.
            if (serviceInfo.getLayerInfos() != null) {
                if (serviceInfo.getLayerInfos().size() > 0) {
                    layerInfos = new ArrayList();
                    Iterator iter = serviceInfo.getLayerInfos().iterator();
                    while (iter.hasNext()) {
                        WMSLayerInfo resultLayerInfo = new WMSLayerInfo();
                        WMSLayerInfoImpl layerInfo = (WMSLayerInfoImpl) iter
                                .next();
                        resultLayerInfo.setName(layerInfo.getName());
                        resultLayerInfo.setTitle(layerInfo.getTitle());
                        resultLayerInfo.setLegendURL(layerInfo.getLegendURL());
                        layerInfos.add(resultLayerInfo);
                    }
                }
            } else {
                List list = serviceInfo.getRootLayers();

                Iterator i = list.iterator();

                while (i.hasNext()) {
                    if (layerInfos == null) {
                        layerInfos = new LinkedList();
                    }
                    layerInfos.addAll(fetchLayerInfos((WMSLayerInfoImpl) i
                            .next()));
                }
            }

            // Layers without a name, which hold only a title, are left out of layerNames. These
            // names form the default GetMap layer list.
            if (layerInfos != null && layerInfos.size() > 0) {
                Iterator iterator = layerInfos.iterator();
                ArrayList namesList = new ArrayList();
                while (iterator.hasNext()) {
                    WMSLayerInfo info = (WMSLayerInfo) iterator.next();
                    if (info.getName() != null) {
                        namesList.add(info.getName());
                    }
                }
                layerNames = (String[]) namesList.toArray(new String[0]);
            }

            // Runs after every field above is set, so no image is requested with a null URL or SR
            // name.
            super.initLayer();
        } catch (Exception e) {
            Log.e("ArcGIS", "url =" + getUrl(), e);
            // Security failures report their own code; any other failure reports -1002.
            if (e instanceof EsriSecurityException) {
                int errorCode = ((EsriSecurityException) e).getCode();
                changeStatus(OnStatusChangedListener.STATUS.fromInt(errorCode));
            } else {
                changeStatus(OnStatusChangedListener.STATUS
                        .fromInt(-1002));
            }
        }
    }

    /**
     * Builds the layer information for the given layer and all of its
     * sublayers, breadth first.
     * 
     * @param layerInfo
     *            the WMSLayerInfoImpl that is already a part of the layer
     *            hierarchy, or a top level root.
     * @return If layerInfo is null, return null, otherwise, return a list
     *         starting with the given layerInfo.
     */
    private List fetchLayerInfos(WMSLayerInfoImpl layerInfo) {
        if (layerInfo != null) {
            List result = new ArrayList();

            // The two queues advance in lockstep. Each info object is created when its parent is
            // visited and filled when polled, so the parent's sublayer list and the result share
            // the same objects. For root with children A and B, and A with child C, the order is
            // root, A, B, C.
            LinkedList layers = new LinkedList();
            LinkedList resultList = new LinkedList();

            layers.add(layerInfo);
            resultList.add(new WMSLayerInfo());

            for (;;) {
                WMSLayerInfoImpl next = (WMSLayerInfoImpl) layers.poll();
                if (next == null) {
                    break;
                }
                WMSLayerInfo temp = (WMSLayerInfo) resultList.poll();
                temp.setName(next.getName());
                temp.setTitle(next.getTitle());
                temp.setLegendURL(next.getLegendURL());
                temp.setExtent(next.getExtent());
                temp.setSpatialReference(next.getSpatialReference());
                if (next.getSubLayers() != null
                        && next.getSubLayers().size() > 0) {
                    List subLayers = new ArrayList();
                    Iterator iterator = next.getSubLayers().iterator();
                    while (iterator.hasNext()) {
                        WMSLayerInfo resultInfo = new WMSLayerInfo();
                        subLayers.add(resultInfo);
                        WMSLayerInfoImpl nextImpl = (WMSLayerInfoImpl) iterator
                                .next();
                        layers.add(nextImpl);
                        resultList.add(resultInfo);
                    }
                    temp.setSubLayer(subLayers);
                }
                result.add(temp);
            }
            return result;
        }
        return null;
    }

}
