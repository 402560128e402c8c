/*
 * Builds TilePackageResource instances from parcels through the Parcel constructor, and makes
 * arrays of the requested size.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

final class TilePackageResourceCreator implements Parcelable.Creator<TilePackageResource> {
    @Override
    public TilePackageResource createFromParcel(Parcel source) {
        return readTilePackage(source);
    }

    @Override
    public TilePackageResource[] newArray(int size) {
        return newTilePackageArray(size);
    }

    public TilePackageResource readTilePackage(Parcel source) {
        // Reads the fields of the base class first, then the lods and the two flag bytes, in write
        // order.
        return new TilePackageResource(source);
    }

    public TilePackageResource[] newTilePackageArray(int size) {
        return new TilePackageResource[size];
    }
}
