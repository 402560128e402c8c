/*
 * Local tiled layer read from a tile package path that also carries its web map layer ID, a
 * base-layer flag and a title. The title stays null until setTitle2 is called, as
 * applyWebMapLayerSettings does for TitledLayer layers.
 */
package unnamed;

import com.esri.android.map.ags.ArcGISLocalTiledLayer;

public class OfflineTiledLayer extends ArcGISLocalTiledLayer implements
        TitledLayer {

    private String title;
    private String webMapLayerId;
    private boolean baseLayer;

    public OfflineTiledLayer(String tpkPath,
                             String webMapLayerId,
                             boolean baseLayer) {
        super(tpkPath);
        this.webMapLayerId = webMapLayerId;
        this.baseLayer = baseLayer;
    }

    @Override
    public String getWebMapLayerID() {
        return webMapLayerId;
    }

    @Override
    public boolean isWebMapBaselayer() {
        return baseLayer;
    }

    @Override
    public void setTitle2(String title) {
        this.title = title;
    }

    @Override
    public String getTitle() {
        return title;
    }
}
