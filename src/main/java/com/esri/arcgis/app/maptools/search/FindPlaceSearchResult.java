/*
 * Represents one place search hit: a name, address parts, a place name, a point location, an
 * extent and a spatial reference. It also carries a POI type that decides which text getTitle
 * shows. The public constructor derives the POI type from the address type and the location name
 * suffix, and setPoiType can override it later. writeToParcel and the parcel constructor must
 * visit fields in the same order, writing the text NULL_STRING for a null string or geometry so
 * the reader can restore null.
 */
package com.esri.arcgis.app.maptools.search;

import android.os.Parcel;

import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.Point;
import com.esri.core.geometry.SpatialReference;

import unnamed.StringUtils;

public class FindPlaceSearchResult extends SearchResult
{
    private static final String ADDRESS_TYPE_POI = "POI";
    public static final int POI_TYPE_NONE = 0;
    public static final int POI_TYPE_POI_1 = 1;
    public static final int POI_TYPE_POI_2 = 2;

    private static final String LOCATION_NAME_POI_1_SUFFIX = ".POI1";
    private static final String LOCATION_NAME_POI_2_SUFFIX = ".POI2";

    protected String mName;
    private String mType;
    private String mCity;
    private String mAddress;
    private String mPlaceAttr;
    private String mPlaceName;
    /**
     * Usually one of the POI_TYPE constants, but setPoiType and the parcel constructor accept any
     * int.
     */
    private int mPoiType;

    private Point mLocation;
    private Envelope mExtent;
    private SpatialReference mSpatialReference;

    /**
     * Constructs a new "find place" search result from the provided parameters. The POI type is
     * taken from the suffix of the location name when the address type is "POI".
     */
    public FindPlaceSearchResult(String name, String addressType, String locationName, String city, String address, String placeAttr,
                                 String placeName, String type, Point location, Envelope extent, SpatialReference spatialReference)
    {
        mName = name;

        // Example: addressType POI with locationName Harbor.POI2 gives POI_TYPE_POI_2, so the
        // title becomes the address. A POI address whose location name has neither suffix leaves
        // the field at its default 0, which equals POI_TYPE_NONE. Every non-POI address sets NONE
        // explicitly.
        if (ADDRESS_TYPE_POI.equals(addressType) && StringUtils.isNotEmpty(locationName)) {
            if(locationName.endsWith(LOCATION_NAME_POI_1_SUFFIX)) {
                mPoiType = POI_TYPE_POI_1;
            }
            else if(locationName.endsWith(LOCATION_NAME_POI_2_SUFFIX)) {
                mPoiType = POI_TYPE_POI_2;
            }
        } else {
            mPoiType = POI_TYPE_NONE;
        }

        mCity = city;
        mAddress = address;
        mPlaceAttr = placeAttr;
        mPlaceName = placeName;
        mType = type;
        mLocation = location;
        mExtent = extent;
        mSpatialReference = spatialReference;
    }

    @Override
    public String getTitle() {
        final String title;

        // POI_TYPE_NONE, POI_TYPE_POI_1 and any unknown value fall back to the name; only
        // POI_TYPE_POI_2 switches to the address, which may be null.
        switch (mPoiType) {
            case POI_TYPE_NONE:
            case POI_TYPE_POI_1:
                title = mName;
                break;

            case POI_TYPE_POI_2:
                title = mAddress;
                break;

            default:
                title = mName;
                break;
        }

        return title;
    }

    @Override
    public String getSubTitle() {
        // The subtitle is the place name whatever the POI type.
        return mPlaceName;
    }

    public String getName() {
        return mName;
    }

    public String getType()
    {
        return mType;
    }

    public String getCity()
    {
        return mCity;
    }

    public String getAddress()
    {
        return mAddress;
    }

    /**
     * "POI_1" => the title is the name<br/>
     * "POI_2" => the title is the address
     *
     * @return int value:
     *          0 {@link #POI_TYPE_NONE} no point of interest.
     *          1 {@link #POI_TYPE_POI_1}
     *          2 {@link #POI_TYPE_POI_2}
     */
    public int getPoiType() {
        return mPoiType;
    }

    public void setPoiType(int poiType)
    {
        // No range check: a value other than 2 makes getTitle return the name.
        mPoiType = poiType;
    }

    public Point getLocation()
    {
        return mLocation;
    }

    public String getFullAddress()
    {
        // Returns the placeAttr string given to the constructor; it is not assembled from city and
        // address.
        return mPlaceAttr;
    }

    public String getPlaceName()
    {
        return mPlaceName;
    }

    public Envelope getExtent()
    {
        return mExtent;
    }

    public SpatialReference getSpatialReference()
    {
        return mSpatialReference;
    }

    public static android.os.Parcelable.Creator getCreator() {
        return CREATOR;
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Must read in the order writeToParcel writes: six strings, the POI type, then location,
     * extent and spatial reference. A serialized value of an unexpected class, including the
     * NULL_STRING marker, becomes null.
     */
    public FindPlaceSearchResult(Parcel parcel) {
        mName = parcel.readString();
        mName = (mName.equals("NULL_STRING")) ? null : mName;

        mType = parcel.readString();
        mType = (mType.equals("NULL_STRING")) ? null : mType;

        mCity = parcel.readString();
        mCity = (mCity.equals("NULL_STRING")) ? null : mCity;

        mAddress = parcel.readString();
        mAddress = (mAddress.equals("NULL_STRING")) ? null : mAddress;

        mPlaceAttr = parcel.readString();
        mPlaceAttr = (mPlaceAttr.equals("NULL_STRING")) ? null : mPlaceAttr;

        mPlaceName = parcel.readString();
        mPlaceName = (mPlaceName.equals("NULL_STRING")) ? null : mPlaceName;

        // The POI type is restored as stored, not derived again, since the location name is not
        // kept.
        mPoiType = parcel.readInt();

        Object ser = parcel.readSerializable();
        mLocation = (ser instanceof Point) ? (Point) ser : null;

        ser = parcel.readSerializable();
        mExtent = (ser instanceof Envelope) ? (Envelope) ser : null;

        ser = parcel.readSerializable();
        mSpatialReference = (ser instanceof SpatialReference) ? (SpatialReference) ser : null;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags)
    {
        parcel.writeString(mName == null ? "NULL_STRING" : mName);
        parcel.writeString(mType == null ? "NULL_STRING" : mType);
        parcel.writeString(mCity == null ? "NULL_STRING" : mCity);
        parcel.writeString(mAddress == null ? "NULL_STRING" : mAddress);
        parcel.writeString(mPlaceAttr == null ? "NULL_STRING" : mPlaceAttr);
        parcel.writeString(mPlaceName == null ? "NULL_STRING" : mPlaceName);

        parcel.writeInt(mPoiType);

        // Null geometry slots carry the NULL_STRING text, which the reader's instanceof checks map
        // back to null.
        parcel.writeSerializable(mLocation == null ? "NULL_STRING" : mLocation);
        parcel.writeSerializable(mExtent == null ? "NULL_STRING" : mExtent);
        parcel.writeSerializable(mSpatialReference == null ? "NULL_STRING" : mSpatialReference);
    }

    @Override
    public String toString()
    {
        StringBuilder sb = new StringBuilder();
        // Prints mName under the Title label even when getTitle would return the address, and
        // prints only coordinates and the spatial reference id rather than the geometry objects.
        sb.append("Title=" + (mName == null ? null : mName))
                .append(", Type=" + (mType == null ? null : mType))
                .append(", City=" + (mCity == null ? null : mCity))
                .append(", Address=" + (mAddress == null ? null : mAddress))
                .append(", POI type=" + mPoiType)
                .append(", Location.X=" + (mLocation == null ? null : mLocation.getX()))
                .append(", Location.Y=" + (mLocation == null ? null : mLocation.getY()))
                .append(", Extent.XMin=" + (mExtent == null ? null : mExtent.getXMin()))
                .append(", Extent.YMin=" + (mExtent == null ? null : mExtent.getYMin()))
                .append(", Extent.XMax=" + (mExtent == null ? null : mExtent.getXMax()))
                .append(", Extent.YMax=" + (mExtent == null ? null : mExtent.getYMax()))
                .append(", SpatialReference=" + (mSpatialReference == null ? null : mSpatialReference.getID()));

        return sb.toString();
    }

    /**
     * Parcelable lookup field, also returned by getCreator.
     */
    public static final android.os.Parcelable.Creator CREATOR = new FindPlaceSearchResultCreator();
}
