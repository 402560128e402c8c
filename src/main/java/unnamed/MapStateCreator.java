/*
 * Parcelable creator that rebuilds PortalMapItem objects from a Parcel and allocates typed
 * PortalMapItem arrays, so Android can unmarshal map items passed through parcels.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

final class MapStateCreator implements Parcelable.Creator {
	
	@Override
    public final Object createFromParcel(final Parcel in) {
        return createMapItem(in);
    }

    public final PortalMapItem createMapItem(final Parcel in) {
        return new PortalMapItem(in);
    }

    @Override
    public final Object[] newArray(final int size) {
        return newMapItemArray(size);
    }

    public final PortalMapItem[] newMapItemArray(final int size) {
        return new PortalMapItem[size];
    }
}
