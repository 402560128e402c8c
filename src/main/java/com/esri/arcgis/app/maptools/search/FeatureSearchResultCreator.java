/*
 * Parcelable creator that rebuilds FeatureSearchResult objects through the package-private parcel
 * constructor and allocates typed result arrays.
 */
package com.esri.arcgis.app.maptools.search;

import android.os.Parcel;

final class FeatureSearchResultCreator implements android.os.Parcelable.Creator
{
    public FeatureSearchResult createFromParcel(Parcel parcel) {
        return new FeatureSearchResult(parcel);
    }

    public FeatureSearchResult[] newArray(int i) {
        return new FeatureSearchResult[i];
    }
}
