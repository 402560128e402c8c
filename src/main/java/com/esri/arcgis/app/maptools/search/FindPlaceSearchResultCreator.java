/*
 * Parcelable creator behind FindPlaceSearchResult.CREATOR; unparcels through the parcel
 * constructor and allocates typed result arrays.
 */
package com.esri.arcgis.app.maptools.search;

import android.os.Parcel;

final class FindPlaceSearchResultCreator implements android.os.Parcelable.Creator
{
    public FindPlaceSearchResult createFromParcel(Parcel parcel) {
        return new FindPlaceSearchResult(parcel);
    }

    public FindPlaceSearchResult[] newArray(int i) {
        return new FindPlaceSearchResult[i];
    }
}
