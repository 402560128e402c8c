package com.esri.arcgis.app.views.settings.correctionprofile.model;

import android.os.Bundle;
import android.util.Log;

import com.esri.core.geometry.CompositeGeographicTransformation;

import java.io.IOException;
import java.io.StringWriter;

import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonRawValue;
import org.codehaus.jackson.map.ObjectMapper;

import unnamed.JsonUtils;
import unnamed.StringUtils;

/**
 * A correction profile pairing a receiver and a map coordinate system with an extent and a
 * transformation.
 */
public class CorrectionProfile {
    public static final String TAG = CorrectionProfile.class.getSimpleName();

    /**
     * Bundle keys join a prefix and a system key. For example, "WKID_" + "mapCoordinateSystem"
     * gives "WKID_mapCoordinateSystem". The extent and transformation keys are used without a
     * prefix.
     */
    public static final String NAME_PREFIX = "NAME_";
    public static final String WKID_PREFIX = "WKID_";
    public static final String MAP_COORDINATE_SYSTEM_KEY = "mapCoordinateSystem";
    public static final String RECEIVER_COORDINATE_SYSTEM_KEY
            = "receiverCoordinateSystem";
    public static final String EXTENT_KEY = "extent";
    public static final String TRANSFORMATION_KEY = "transformation";

    private String mMapSRName;
    private int mMapSRWkid;
    private String mName;
    private String mReceiverSRName;
    private int mReceiverSRWkid;
    /**
     * This field and mExtent are written into the output JSON as they are, not quoted, so each
     * string must already hold valid JSON text or the output is malformed.
     */
    @JsonRawValue
    private String mTransformation;
    @JsonRawValue
    private String mExtent;


    //need a default constructor so Jackson can do it's thing.
    public CorrectionProfile() {

    }

    /***
     * Static method for creating a {@link CorrectionProfile} object from JSON
     * @param jsonParser parser with cursor set to beginning of profile object
     * @return return a profile object or null
     */
    public static CorrectionProfile fromJson(JsonParser jsonParser) {

        // Returns null instead of throwing when the mapper fails; the error is only logged.
        ObjectMapper mapper = JsonUtils.getMapper();
        CorrectionProfile profile = null;

        try {
            profile = mapper.readValue(jsonParser, CorrectionProfile.class);
        } catch (IOException e) {
            Log.e(TAG, "Can't read profile from shared preferences", e);
        }
        return profile;
    }

    /**
     * Construct a correction profile from a Bundle object.
     *
     * @param name    identifier for the correction profile
     * @param profile profile information
     */
    public CorrectionProfile(String name, Bundle profile) {

        mName = name;
        // A missing key yields 0 for the wkids and null for the names, extent and transformation,
        // as Bundle does.
        mReceiverSRWkid = profile.getInt(WKID_PREFIX + RECEIVER_COORDINATE_SYSTEM_KEY);
        mReceiverSRName = profile.getString(NAME_PREFIX + RECEIVER_COORDINATE_SYSTEM_KEY);
        mMapSRWkid = profile.getInt(WKID_PREFIX + MAP_COORDINATE_SYSTEM_KEY);
        mMapSRName = profile.getString(NAME_PREFIX + MAP_COORDINATE_SYSTEM_KEY);
        mExtent = profile.getString(EXTENT_KEY);
        mTransformation = profile.getString(TRANSFORMATION_KEY);

    }


    /***
     * Constructor
     * @param name friendly name describing the profile
     * @param receiverSRWkid well known ID for the geographic coordinate system that an incoming location source provides
     * @param receiverSRName name of geographic coordinate system that an incoming location source provides
     * @param mapSRWkid well known ID for the geographic coordinate system of the basemap
     * @param mapSRName name of the geographic coordinate system of the basemap
     * @param extent JSON string describing the extent that the correction profile applies to
     * @param transformation JSON string describing the transformation to apply
     */
    public CorrectionProfile(String name, int receiverSRWkid, String receiverSRName,
                             int mapSRWkid, String mapSRName,
                             String extent, String transformation) {

        this.mMapSRName = mapSRName;
        this.mMapSRWkid = mapSRWkid;
        this.mName = name;
        this.mReceiverSRName = receiverSRName;
        this.mReceiverSRWkid = receiverSRWkid;
        this.mExtent = extent;
        this.mTransformation = transformation;

    }

    public String getMapSRName() {
        return mMapSRName;
    }

    public int getMapSRWkid() {
        return mMapSRWkid;
    }

    public String getName() {
        return mName;
    }

    public String getReceiverSRName() {
        return mReceiverSRName;
    }

    public int getReceiverSRWkid() {
        return mReceiverSRWkid;
    }

    public String getTransformation() {
        return mTransformation;
    }

    public String getExtent() {
        return mExtent;
    }

    public void setExtent(String mExtent) {
        this.mExtent = mExtent;
    }

    public void setMapSRName(String mMapSRName) {
        this.mMapSRName = mMapSRName;
    }

    public void setMapSRWkid(int mMapSRWkid) {
        this.mMapSRWkid = mMapSRWkid;
    }

    public void setName(String mName) {
        this.mName = mName;
    }

    public void setReceiverSRName(String mReceiverSRName) {
        this.mReceiverSRName = mReceiverSRName;
    }

    public void setReceiverSRWkid(int mReceiverSRWkid) {
        this.mReceiverSRWkid = mReceiverSRWkid;
    }

    public void setTransformation(String mTransformation) {
        this.mTransformation = mTransformation;
    }

    @JsonIgnore
    public CompositeGeographicTransformation getCompositeGeographicTransformation() {
        CompositeGeographicTransformation cgt = null;
        // Null or empty transformation text yields null without parsing. Any parse failure is
        // logged and also yields null, so callers must check for null.
        if (StringUtils.isNotEmpty(mTransformation)) {
            try {
                cgt = CompositeGeographicTransformation.fromJsonArray(JsonUtils.createParser(mTransformation));
            } catch (IOException e) {
                Log.e(TAG, "Can't hydrate the transformation", e);
            } catch (Exception e) {
                Log.e(TAG, "Can't hydrate the transformation", e);
            }
        }
        return cgt;
    }

    /**
     * On a write failure the error is logged and whatever was written so far is returned, which
     * may be empty or cut short.
     */
    public String toJson() {
        StringWriter sw = new StringWriter();
        ObjectMapper mapper = JsonUtils.getMapper();
        try {
            mapper.writeValue(sw, this);
        } catch (IOException e) {
            Log.e(TAG, "Can't generate the JSON for this profile", e);
        }

        return sw.toString();
    }

    @Override
    public boolean equals(Object o) {
        // Equality rests on the name alone, so two profiles with the same name are equal even when
        // their coordinate systems, extent or transformation differ. The name must be non-null
        // before equals or hashCode is called.
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        CorrectionProfile that = (CorrectionProfile) o;

        return this.getName().equals(that.getName());
    }

    @Override
    public int hashCode() {
        // Must stay consistent with equals, which compares names only.
        return this.getName().hashCode();
    }
}
