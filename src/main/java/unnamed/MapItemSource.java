package unnamed;

import android.os.Parcelable;

import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.SpatialReference;

import java.util.List;

/**
 * A map item that {@link BasemapItem} delegates to.
 * This interface is implemented by WebMapItem and TilePackageItem.
 */
public interface MapItemSource extends Parcelable, ItemInfo {

    /**
     * Interface fields are static and final. Each implementing class declares its own CREATOR, and
     * parcels are read with that one.
     */
    Parcelable.Creator CREATOR = null;

    /**
     * @return the content to show on the map, e.g. a list of layers for a tile package item
     */
    Object createBaseMap();

    /**
     * Sets the extent and spatial reference of this map.
     *
     * @param extent           the map extent
     * @param spatialReference the map spatial reference
     */
    void setExtent(Envelope extent, SpatialReference spatialReference);

    SpatialReference getSpatialReference();

    /**
     * This method is called by {@link unnamed.BasemapItem#getLayerUrls()}
     * @return the urls of the layers that compose this map item.
     */
    List getLayerUrls();


}
