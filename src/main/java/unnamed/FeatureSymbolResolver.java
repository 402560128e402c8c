/*
 * Chooses the symbol used to show a feature and puts its image into an ImageView. resolveSymbol
 * asks a renderer for the symbol of a Graphic built from the geometry and attribute map, then
 * falls back to renderer defaults. showFeatureSymbol prefers the layer's cached renderer over the
 * feature's own symbol. It loads picture marker images by URL when online, and otherwise draws the
 * image from the workspace's symbol cache.
 */
package unnamed;

import android.graphics.Bitmap;
import android.webkit.URLUtil;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.esri.android.map.FeatureLayer;
import com.esri.core.geometry.Geometry;
import com.esri.core.map.Feature;
import com.esri.core.map.Graphic;
import com.esri.core.renderer.ClassBreaksRenderer;
import com.esri.core.renderer.Renderer;
import com.esri.core.renderer.UniqueValue;
import com.esri.core.renderer.UniqueValueRenderer;
import com.esri.core.symbol.PictureMarkerSymbol;
import com.esri.core.symbol.Symbol;

import java.util.Map;

public final class FeatureSymbolResolver {
    public static Symbol resolveSymbol(Map map, Geometry geometry, Renderer renderer) {
        Symbol symbol = null;
        Graphic graphic = new Graphic(geometry, null, map);
        if(renderer != null) {
            symbol = renderer.getSymbol(graphic);
        }

        // Fallbacks when the renderer matched nothing: a class-breaks renderer gives its default
        // symbol, and a unique value renderer gives its default and then the first unique value's
        // symbol. A null renderer returns null.
        if(symbol == null && (renderer instanceof ClassBreaksRenderer)) {
            symbol = ((ClassBreaksRenderer)renderer).getDefaultSymbol();
        } else
            // check the default symbol for unique value renderer
        if(symbol == null && (renderer instanceof UniqueValueRenderer)) {
            symbol = ((UniqueValueRenderer)renderer).getDefaultSymbol();
            if(symbol == null && !((UniqueValueRenderer)renderer).getUniqueValueInfos().isEmpty()) {
                symbol = ((UniqueValue)((UniqueValueRenderer)renderer).getUniqueValueInfos().get(0)).getSymbol();
            }
        }
        return symbol;
    }

    public static void showFeatureSymbol(Workspace workspace, FeatureItem item, ImageView view) {
        Feature feature = item.getFeature();
        if(feature == null) {
            return;
        }
        Symbol symbol = feature.getSymbol();
        if(item.getLayer() instanceof FeatureLayer) {
            String layerId = item.getLayer().getWebMapLayerID();
            Renderer renderer = workspace.getSymbolCache().getRendererFromCache(layerId);
            // A cached renderer replaces the feature's own symbol even when it returns null for
            // this feature, and a null symbol leads to the locally drawn image.
            if(renderer != null) {
                symbol = renderer.getSymbol(feature);
            }
        }
        if((symbol instanceof PictureMarkerSymbol) && NetworkUtils.isNetworkConnected(workspace.getActivity())) {
            loadSymbolImage(workspace, item, view, ((PictureMarkerSymbol)symbol).getUrl());
        } else {
            Bitmap bitmap1 = workspace.getSymbolCache().createSymbolImage(item);
            view.setImageBitmap(bitmap1);
        }
    }

    public static void loadSymbolImage(Workspace workspace, FeatureItem item, ImageView view, String url) {
        // An invalid or null URL falls back to the symbol cache image, the same one used when
        // offline.
        if(URLUtil.isValidUrl(url)) {
            Glide.with(workspace.getActivity()).load(url).into(view);
        } else {
            Bitmap bitmap = workspace.getSymbolCache().createSymbolImage(item);
            view.setImageBitmap(bitmap);
        }
    }
}
