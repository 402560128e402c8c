package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds a map item from a parcel. The delegate is read back with MapItem2's class loader.
 */
final class MapItemCreator implements Parcelable.Creator<MapItem2> {
    @Override
    public MapItem2 createFromParcel(Parcel source) {
        return readMapItem(source);
    }

    @Override
    public MapItem2[] newArray(int size) {
        return newMapItemArray(size);
    }

    public MapItem2 readMapItem(Parcel source) {
        return new MapItem2(source);
    }

    public MapItem2[] newMapItemArray(int size) {
        return new MapItem2[size];
    }
}
