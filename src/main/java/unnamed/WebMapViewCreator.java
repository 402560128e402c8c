/*
 * Runs on the UI thread to build the MapView for a MapViewLoader from the base map data it
 * gathered. A null or BaseMap value builds the view from the web map and that base map; a list of
 * layers is split into primary and secondary lists by the reference flag of the tile package at
 * the same index, and both lists go to the MapView constructor. When a view was built, a
 * MapLoadedEvent is posted with it and the loader's state.
 */
package unnamed;

import com.esri.android.map.Layer;
import com.esri.android.map.MapView;
import com.esri.core.portal.BaseMap;

import java.util.ArrayList;
import java.util.List;

class WebMapViewCreator implements Runnable{
	final MapViewLoader loader;
	final Object layerData;
	
	WebMapViewCreator(final MapViewLoader loader, final Object layerData){
		this.loader = loader;
		this.layerData = layerData;
	}
	@Override
    public void run() {
        // Null also takes this branch, so the cast passes null through as the base map.
        if (layerData == null || layerData instanceof BaseMap) {
            loader.mapView = new MapView(loader.activity, loader.webMap,
                    (BaseMap) layerData, loader.bingKey, loader.loadListener);
        } else if (layerData instanceof List) {
        	final List<Layer> layers = (List) layerData;
        	final List<TilePackageResource> tileReferences = loader.layerProvider.getTilePackage().getTilePackages();
            for (int index = 0; index < layers.size(); index++) {
                Layer layer = layers.get(index);
                // Layers and tile packages are matched by position: layer i goes to the primary
                // list when tile package i is a reference package.
                final Boolean isPrimaryLayer = tileReferences.get(index).isReference();
                if (isPrimaryLayer){
                    if (loader.primaryLayers == null)
                    	loader.primaryLayers = new ArrayList();
                    loader.primaryLayers.add(layer);
                }
                else {
                    if (loader.secondaryLayers == null)
                    	loader.secondaryLayers = new ArrayList();
                    loader.secondaryLayers.add(layer);
                }
            }
            // A list that received no layers is still null here.
            loader.mapView = new MapView(loader.activity, loader.webMap, loader.secondaryLayers, 
                    loader.primaryLayers, loader.bingKey, loader.loadListener);
        }
        // Layer data of any other type leaves mapView unset, so no event is posted.
        if (loader.mapView != null){
        	EventBus.getInstance().post(new MapLoadedEvent(loader.mapView, loader.customState, loader.webMap, loader.layerProvider));
        }
        
    }
}
