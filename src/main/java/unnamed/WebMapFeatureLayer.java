package unnamed;

import com.esri.android.map.FeatureLayer;
import com.esri.core.ags.LayerServiceCapabilities;
import com.esri.core.geodatabase.GeodatabaseFeatureTable;
import com.esri.core.map.DrawingInfo;
import com.esri.core.map.LabelingInfo;
import com.esri.core.portal.WebMapLayer;
import com.esri.core.table.FeatureTable;

/**
 * A FeatureLayer built from a FeatureTable and the settings of a web map layer,
 * with a title that can be set through {@link TitledLayer}.
 */
public class WebMapFeatureLayer extends FeatureLayer implements TitledLayer {

    private String layerId;
    private LayerServiceCapabilities capabilities;
    private String title;

    /**
     * Creates a <code>WebMapFeatureLayer</code> for FeatureTable
     *
     * @param featureTable input featureTable
     * @param wmLayer      input web-map layer details
     */
    public WebMapFeatureLayer(FeatureTable featureTable, WebMapLayer wmLayer) {
        // The layer must exist before the web map settings are applied to it.
        super(featureTable);
        applyWebMapLayer(featureTable, wmLayer);
    }

    /**
     * Applies the settings of a WebMapLayer to this layer.
     *
     * @param featureTable
     * @param wmLayer
     */
    private void applyWebMapLayer(FeatureTable featureTable, WebMapLayer wmLayer) {

        // set Popup
        if (wmLayer.isDisablePopup()) {
            // Popups are disabled by clearing the popup infos.
            setPopupInfos(null);
        }

        // set layerId
        layerId = wmLayer.getID();

        // set capabilities
        String capabilitiesStr = wmLayer.getCapabilitiesOverride();
        // The override applies only when non-blank; otherwise capabilities stays null.
        if (capabilitiesStr != null &&
                capabilitiesStr.trim().length() > 0) {
            capabilities = new LayerServiceCapabilities(
                    capabilitiesStr);
        }

        // set URL
        this.setUrl(wmLayer.getUrl());

        // set Labels
        if (featureTable instanceof GeodatabaseFeatureTable) {
            // Labels are enabled only for geodatabase tables whose drawing info has at least one
            // labeling entry. Otherwise the label setting is left unchanged.
            GeodatabaseFeatureTable gdbFeatureTable = (GeodatabaseFeatureTable) featureTable;
            if (gdbFeatureTable.getLayerServiceInfo() != null) {
                DrawingInfo info = gdbFeatureTable.getLayerServiceInfo()
                        .getDrawingInfo();
                LabelingInfo[] l = null;
                if (info != null) {
                    l = info.getLabelingInfo();
                }
                if (l != null && l.length > 0) {
                    setEnableLabels(true);
                }
            }
        }


    }

    @Override
    public String getWebMapLayerID() {
        return layerId;
    }

    @Override
    public boolean isWebMapBaselayer() {

        // Layers of this class are never reported as base layers.
        return false;
    }

    @Override
    public void setTitle2(String title) {
        // getTitle returns this value and is null until it is set.
        this.title = title;
    }

    @Override
    public String getTitle() {
        return title;
    }

    public LayerServiceCapabilities getCapabilities() {
        return capabilities;
    }
}
