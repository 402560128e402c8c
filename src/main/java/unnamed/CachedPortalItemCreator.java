package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds a cached portal item through its Parcel constructor.
 */
final class CachedPortalItemCreator implements Parcelable.Creator<CachedPortalItem> {
    @Override
    public CachedPortalItem createFromParcel(Parcel source) {
        return new CachedPortalItem(source);
    }

    @Override
    public CachedPortalItem[] newArray(int size) {
        return new CachedPortalItem[size];
    }
}
