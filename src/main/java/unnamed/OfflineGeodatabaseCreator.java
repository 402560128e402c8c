/*
 * Parcelable creator for OfflineGeodatabase: createFromParcel rebuilds the object through its
 * Parcel constructor, and newArray returns a typed array of the requested size.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

final class OfflineGeodatabaseCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel in) {
        return readFromParcel(in);
    }

    @Override
    public Object[] newArray(int size) {
        return createArray(size);
    }

    public OfflineGeodatabase readFromParcel(Parcel in){
        return new OfflineGeodatabase(in);
    }

    public OfflineGeodatabase[] createArray(int size){
        return new OfflineGeodatabase[size];
    }
}
