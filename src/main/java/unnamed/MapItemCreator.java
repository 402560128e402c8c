package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds a map item from a parcel. The delegate is read back with BasemapItem's class loader.
 */
final class MapItemCreator implements Parcelable.Creator<BasemapItem> {
    @Override
    public BasemapItem createFromParcel(Parcel source) {
        return readMapItem(source);
    }

    @Override
    public BasemapItem[] newArray(int size) {
        return newMapItemArray(size);
    }

    public BasemapItem readMapItem(Parcel source) {
        return new BasemapItem(source);
    }

    public BasemapItem[] newMapItemArray(int size) {
        return new BasemapItem[size];
    }
}
