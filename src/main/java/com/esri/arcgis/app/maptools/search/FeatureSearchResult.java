/*
 * Holds one feature hit from a layer search: a display title, subtitle, web map layer id and
 * sub-layer id, and makes it parcelable. A result built from a Feature copies its id, geometry,
 * symbol and attributes into separate fields. Only those fields travel through a parcel, and
 * getFeature rebuilds a graphic from them on first use after unparcelling. writeToParcel and the
 * parcel constructor must handle fields in the same order, with the text NULL_STRING written in
 * place of a null value.
 */
package com.esri.arcgis.app.maptools.search;

import android.os.Parcel;

import com.esri.core.geometry.Geometry;
import com.esri.core.map.Feature;
import com.esri.core.map.FeatureUtil;
import com.esri.core.symbol.Symbol;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class FeatureSearchResult extends SearchResult
{
    private Feature mFeature;
    private String mTitle;
    private String mSubTitle;
    private String mWebMapLayerId;
    private int mSubLayerId;

    /**
     * Stays -1 when the result was built without a Feature.
     */
    private long mFeatureId = -1;
    private Geometry mFeatureGeometry;
    private Symbol mFeatureSymbol;
    private Map mFeatureAttributes;

    /**
     * Reads fields in exactly the order writeToParcel writes them, and leaves mFeature null so
     * getFeature rebuilds it later.
     */
    FeatureSearchResult(Parcel parcel) {
        mTitle = parcel.readString();
        mTitle = (mTitle.equals("NULL_STRING")) ? null : mTitle;

        mSubTitle = parcel.readString();
        mSubTitle = (mSubTitle.equals("NULL_STRING")) ? null : mSubTitle;

        mWebMapLayerId = parcel.readString();
        mWebMapLayerId = (mWebMapLayerId.equals("NULL_STRING")) ? null : mWebMapLayerId;

        mSubLayerId = parcel.readInt();
        mFeatureId = parcel.readLong();

        Object ser = parcel.readSerializable();
        mFeatureGeometry = (ser instanceof Geometry) ? (Geometry) ser : null;

        ser = parcel.readSerializable();
        mFeatureSymbol = (ser instanceof Symbol) ? (Symbol) ser : null;

        // Attributes are always a map after unparcelling, empty if an empty map was written.
        mFeatureAttributes = new HashMap();
        parcel.readMap(mFeatureAttributes, getClass().getClassLoader());
    }

    public FeatureSearchResult(String title, String subTitle, String webMapLayerId, int subLayerId, Feature feature) {
        mTitle = title;
        mSubTitle = subTitle;
        mWebMapLayerId = webMapLayerId;
        mSubLayerId = subLayerId;
        mFeature = feature;

        if (mFeature != null){
            mFeatureId = mFeature.getId();
            mFeatureGeometry = mFeature.getGeometry();
            mFeatureSymbol = mFeature.getSymbol();
            mFeatureAttributes = mFeature.getAttributes();
        }
    }

    @Override
    public String getTitle()
    {
        return mTitle;
    }

    @Override
    public String getSubTitle()
    {
        return mSubTitle;
    }

    public Feature getFeature()
    {
        // For a result that came from a parcel, the graphic is rebuilt once from the copied fields
        // and cached; the long id is cast to int for this call.
        if(mFeature == null) {
            mFeature = FeatureUtil.newGraphic((int)mFeatureId, mFeatureGeometry, mFeatureSymbol, mFeatureAttributes);
        }
        return mFeature;
    }

    public int getSubLayerId()
    {
        return mSubLayerId;
    }

    public String getWebMapLayerId()
    {
        return mWebMapLayerId;
    }

    public static android.os.Parcelable.Creator getCreator() {
        return CREATOR;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(mTitle == null ? "NULL_STRING" : mTitle);
        parcel.writeString(mSubTitle == null ? "NULL_STRING" : mSubTitle);
        parcel.writeString(mWebMapLayerId == null ? "NULL_STRING" : mWebMapLayerId);

        parcel.writeInt(mSubLayerId);
        parcel.writeLong(mFeatureId);

        // When geometry or symbol is null, the NULL_STRING text is written in its slot, and the
        // parcel constructor's instanceof test turns it back into null.
        parcel.writeSerializable(mFeatureGeometry == null ? "NULL_STRING" : mFeatureGeometry);
        parcel.writeSerializable(mFeatureSymbol == null ? "NULL_STRING" : mFeatureSymbol);
        // Null attributes are written as an empty map, so they unparcel as an empty HashMap rather
        // than null.
        parcel.writeMap(mFeatureAttributes == null ? Collections.emptyMap() : mFeatureAttributes);
    }

    @Override
    public String toString()
    {
        final StringBuilder builder = new StringBuilder();
        builder.append("FeatureSearchResult [mTitle=");
        builder.append(mTitle);
        builder.append(", mSubTitle=");
        builder.append(mSubTitle);
        builder.append(", mWebMapLayerId=");
        builder.append(mWebMapLayerId);
        builder.append(", mSubLayerId=");
        builder.append(mSubLayerId);
        builder.append(", mFeatureId=");
        builder.append(mFeatureId);
        builder.append(", mFeatureGeometry=");
        builder.append(mFeatureGeometry);
        builder.append(", mFeatureSymbol=");
        builder.append(mFeatureSymbol);
        builder.append(", mFeatureAttributes=");
        builder.append(mFeatureAttributes);
        builder.append("]");
        return builder.toString();
    }

    public static final android.os.Parcelable.Creator CREATOR = new FeatureSearchResultCreator();
}
