/*
 * Declares what the tools may ask of the map, so they depend on this interface and not on the view
 * behind it. An implementer must supply every method below as well as those it inherits from
 * MapViewController. Most methods take or return the platform's geometry, layer, renderer and
 * popup types directly, so the tools and the map share those objects.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;

import com.esri.android.map.GraphicsLayer;
import com.esri.android.map.Layer;
import com.esri.android.map.LocationDisplayManager;
import com.esri.android.map.MapOnTouchListener;
import com.esri.android.map.locationdatasource.LocationDatasource;
import com.esri.core.geometry.Geometry;
import com.esri.core.geometry.MapGeometry;
import com.esri.core.geometry.Point;
import com.esri.core.geometry.SpatialReference;
import com.esri.core.io.UserCredentials;
import com.esri.core.map.popup.PopupInfo;
import com.esri.core.portal.WebMapLayer;
import com.esri.core.renderer.Renderer;

import java.util.List;

/**
 * The map on screen as the tools see it (views/MapFragment): its view state, layers, callout,
 * basemap and the web map's tables and relationships.
 */
public interface AppMapView extends MapViewController {

    /**
     * The title of the map shown.
     */
    String getName();

    GraphicsLayer getNewGraphicsLayer();

    BasemapItem getDefaultBaseMapItem();

    BasemapItem getBaseMapItem();

    void showMapBusyIcon(boolean isBusy);

    void switchBasemap(BasemapItem basemapItem);

    /**
     * The two zoomTo forms differ in arity. One takes a point together with a double level, and
     * the other takes only a Geometry.
     */
    void zoomTo(Point location, double lod);

    void zoomTo(Geometry geometry);

    UserCredentials getUserCredentials();

    void setOnTouchListener(MapOnTouchListener listener);

    /**
     * Overloaded with the (float, float) form below. Both return a Point, so a caller holding two
     * floats needn't build a Point first.
     */
    Point toMapPoint(Point pnt);

    Point toMapPoint(float x, float y);

    Point toScreenPoint(Point locationOnMap);

    SpatialReference getSpatialReference();

    void centerAt(Point centerpoint, boolean animate);

    /**
     * Moves the map to the point with an animation.
     */
    void panTo(Point point);

    Geometry getExtent();

    MapGeometry getBasemapFullExtent();

    double getScale();

    void setScale(double scale, boolean animate);

    Bitmap createSymbolImage(FeatureItem featureItem);

    /**
     * Returns a raw List, as do getRelationships and getWebMapTables. No element type is declared,
     * so callers cast each element, and a wrong cast fails only at run time with a
     * ClassCastException.
     */
    List getBookmarks();

    Point getCenter();

    LocationDisplayManager getLocationDisplayManager();

    LocationDatasource getLocationDatasource();

    /**
     * Width and height come back as double, unlike Android's View.getWidth and getHeight, which
     * return int.
     */
    double getWidth();

    double getHeight();

    void zoomToResolution(Point point, double lod);

    double getResolution();

    void postDelayed(Runnable runnable, int interval);

    boolean isLoaded();

    void showCallout(Point location, View content, Point offset);

    void hideCallout();

    int getCalloutMaxWidth();

    int getCalloutMaxHeight();

    MapOnTouchListener getDefaultMapOnTouchListener();

    Layer getLayerByURL(String url);

    PopupInfo getPopupInfo(Layer layer, int graphicsLayerIndex);

    List getRelationships(Layer layer);

    List getWebMapTables();

    Layer getTableLayer(String name);

    WebMapLayer findWebMapLayer(String layerId);

    Layer findLayer(String layerId);

    Renderer getRendererFromCache(String layerUrl);
}
