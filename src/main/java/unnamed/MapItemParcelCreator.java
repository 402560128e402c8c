package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds a hybrid map item through its Parcel constructor, which re-derives the active item.
 */
final class MapItemParcelCreator implements Parcelable.Creator<HybridMapItem> {
    @Override
    public HybridMapItem createFromParcel(Parcel source) {
        return new HybridMapItem(source);
    }

    @Override
    public HybridMapItem[] newArray(int size) {
        return new HybridMapItem[size];
    }
}
