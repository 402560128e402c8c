/*
 * Rebuilds OfflineMapItem instances from a Parcel through the item's package-private Parcel
 * constructor, and makes typed OfflineMapItem arrays for the platform.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

final class OfflineMapItemCreator implements Parcelable.Creator {
	public OfflineMapItemCreator() {
	}

	public OfflineMapItem createItem(Parcel p) {
		return new OfflineMapItem(p);
	}

	public OfflineMapItem[] createArray(int size) {
		return new OfflineMapItem[size];
	}

	@Override
	public Object createFromParcel(Parcel source) {
		return createItem(source);
	}

	@Override
	public Object[] newArray(int size) {		
		return createArray(size);
	}
}
