/*
 * Holds the wkid, area and name of one geographic transformation, read by fromJson from a JSON
 * object keyed by its wkid.
 */
package com.esri.arcgis.app.views.settings.correctionprofile.model;

import java.io.IOException;

import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

public class TransformationDescription {

    private int mWkid;
    private String mArea;
    private String mName;

    /**
     * The parser must be on the field name holding the wkid, as in "1234": {"area": ..., "name":
     * ...}. A non-numeric key throws NumberFormatException.
     */
    public static TransformationDescription fromJson(JsonParser parser) throws IOException {

        TransformationDescription td = new TransformationDescription();
        td.mWkid = Integer.valueOf(parser.getText());

        parser.nextToken(); // move to value, or START_OBJECT/START_ARRAY

        // Reads field and value pairs up to END_OBJECT and stops there. Any other field, nested
        // objects and arrays included, is skipped whole.
        while(parser.nextToken() != JsonToken.END_OBJECT) {
            String fieldName = parser.getCurrentName();
            parser.nextToken();
            if("area".equals(fieldName)) {
                td.mArea = parser.getText();
            } else if("name".equals(fieldName)) {
                td.mName = parser.getText();
            } else {
                parser.skipChildren();
            }
        }
        return td;
    }

    public String getArea() {
        return mArea;
    }

    public int getWkid() {
        return mWkid;
    }

    public String getName() {
        return mName;
    }
}
