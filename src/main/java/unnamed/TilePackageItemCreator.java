/*
 * Builds TilePackageItem instances from parcels through the package-private Parcel constructor,
 * and makes arrays of the requested size.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

final class TilePackageItemCreator implements Parcelable.Creator<TilePackageItem> {
    @Override
    public TilePackageItem createFromParcel(Parcel source) {
        return readTilePackageItem(source);
    }

    @Override
    public TilePackageItem[] newArray(int size) {
        return newTilePackageItemArray(size);
    }

    public TilePackageItem readTilePackageItem(Parcel source) {
        // The constructor reads the fields in the same order that TilePackageItem.writeToParcel
        // writes them.
        return new TilePackageItem(source);
    }

    public TilePackageItem[] newTilePackageItemArray(int size) {
        return new TilePackageItem[size];
    }
}
