/*
 * Wraps a CompositeGeographicTransformation and builds display text for it once, in the
 * constructor, from a wkid-to-description map. Step names are joined in order with " + ", and the
 * area texts, found by wkid, are joined without repeats. toJson returns the wrapped object's JSON
 * array.
 */
package com.esri.arcgis.app.views.settings.correctionprofile.model;

import android.util.Log;

import com.esri.arcgis.app.views.settings.correctionprofile.TransformationListAdapter;
import com.esri.core.geometry.CompositeGeographicTransformation;
import com.esri.core.geometry.GeographicTransformation;

import java.util.HashMap;

public class Transformation {

    private CompositeGeographicTransformation mCompositeGeographicTransformation;
    private String mName;
    private String mArea;

    /**
     * Construct the object using a map of wkid to transformation descriptions and an instance of a CompositeGeographicTransformation
     * @param transformationDescriptionMap the transformation descriptions to use
     * @param cgt the object to wrap
     */
    public Transformation(HashMap<Integer,TransformationDescription> transformationDescriptionMap, CompositeGeographicTransformation cgt) {

        mCompositeGeographicTransformation = cgt;

        StringBuilder name = new StringBuilder();
        StringBuilder area = new StringBuilder();


        // cgt must not be null, since its steps are read here.
        for (GeographicTransformation geographicTransformation : cgt.getTransformations()) {

            // The latest wkid is tried first, then the step's own wkid at the next check.
            TransformationDescription description = transformationDescriptionMap.get(geographicTransformation.getLatestWkid());
            String aName = geographicTransformation.getName();
            String wgs84AreaDescription;

            if(description == null) {
                description = transformationDescriptionMap.get(geographicTransformation.getWkid());
            }
            // With no description found, the area is empty and an info log records the wkid.
            if (description == null) {
                Log.i(TransformationListAdapter.TAG, String.format("Transformation description not found for wkid %1$d", geographicTransformation.getWkid()));
                wgs84AreaDescription = "";
            } else {
                wgs84AreaDescription = description.getArea();
            }


            // The separator goes only between names, so steps "A" and "B" give "A + B".
            if (name.length() > 0) name.append(" + ");
            name.append(aName);

            // An area already present anywhere in the text, even inside a longer one, is not added
            // again, so "Europe" twice gives just "Europe".
            if (area.indexOf(wgs84AreaDescription)  == -1) {
                if (area.length() > 0) area.append(" + ");
                area.append(wgs84AreaDescription);
            }

        }

        mName = name.toString();
        mArea = area.toString();
    }


    public String getArea() {
        return mArea;
    }

    public String getName() {
        return mName;
    }

    public String toJson() {
        return mCompositeGeographicTransformation.toJsonArray();
    }
}
