/*
 * Reads the raw transformations resource as one string and walks it with the streaming JSON parser
 * in two ways. loadTransformationDescriptions builds a map of descriptions keyed by wkid.
 * findTransformations scans every entry for one whose from and to systems match a requested pair,
 * in either direction, and builds a one-step CompositeGeographicTransformation for each match.
 * Every call rereads the file; nothing is cached.
 */
package com.esri.arcgis.app.views.settings.correctionprofile;

import android.app.Activity;
import android.content.Context;

import com.esri.arcgis.app.R;
import com.esri.arcgis.app.views.settings.correctionprofile.model.TransformationDescription;
import com.esri.core.geometry.CompositeGeographicTransformation;

import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Scanner;

import unnamed.JsonUtils;

/**
 * The datum transformations the app knows, from res/raw/transformations.json: an object keyed by
 * transformation wkid, each with its name, area and the geographic systems it goes from and to.
 */
public final class TransformationUtils {

    private TransformationUtils() {
    }

    /**
     * Descriptions keyed by wkid; an unreadable file gives what was read.
     */
    public static HashMap<Integer, TransformationDescription> loadTransformationDescriptions(Activity activity) {
        HashMap<Integer, TransformationDescription> descriptions = new HashMap<>();
        try {
            JsonParser parser = JsonUtils.createParser(read(activity));
            // Moves past the outer START_OBJECT. Each turn of the loop then starts on an entry's
            // field name, which relies on fromJson ending on that entry's END_OBJECT.
            parser.nextToken();
            while (parser.nextToken() == JsonToken.FIELD_NAME) {
                TransformationDescription description = TransformationDescription.fromJson(parser);
                descriptions.put(description.getWkid(), description);
            }
        } catch (IOException e) {
            // A read or parse failure is logged and returns the descriptions read so far, possibly
            // none.
            android.util.Log.e("TransformationUtils", "Could not read the transformations", e);
        }
        return descriptions;
    }

    /**
     * The one-step transformations between two geographic systems, forward or backward as the
     * direction asks.
     */
    public static List<CompositeGeographicTransformation> findTransformations(Context context, int fromWkid, int toWkid) throws IOException {
        List<CompositeGeographicTransformation> found = new ArrayList<>();
        JsonParser parser = JsonUtils.createParser(read(context));
        parser.nextToken();
        while (parser.nextToken() == JsonToken.FIELD_NAME) {
            // The field names are the wkids, so a non-numeric key throws NumberFormatException to
            // the caller.
            int wkid = Integer.parseInt(parser.getText());
            String name = null;
            int from = 0;
            // from and to stay 0 when an entry lacks them, so such an entry can match only a
            // requested wkid of 0.
            int to = 0;
            // Moves onto the entry's START_OBJECT; the inner loop then reads one field name and
            // its value per turn until END_OBJECT.
            parser.nextToken();
            while (parser.nextToken() != JsonToken.END_OBJECT) {
                String field = parser.getCurrentName();
                parser.nextToken();
                if ("name".equals(field)) {
                    name = parser.getText();
                } else if ("from".equals(field)) {
                    from = parser.getIntValue();
                } else if ("to".equals(field)) {
                    to = parser.getIntValue();
                }
            }
            // Example: an entry from 10 to 20 matches a request from 10 to 20 with
            // transformForward true. It also matches a request from 20 to 10, where from differs
            // from fromWkid, so transformForward is false.
            if ((from == fromWkid && to == toWkid) || (from == toWkid && to == fromWkid)) {
                // Wraps the match as a one-element JSON array so fromJsonArray can build it as a
                // one-step composite transformation.
                String json = "[{\"wkid\":" + wkid + ",\"name\":\"" + name + "\",\"transformForward\":" + (from == fromWkid) + "}]";
                found.add(CompositeGeographicTransformation.fromJsonArray(JsonUtils.createParser(json)));
            }
        }
        return found;
    }

    static String read(Context context) throws IOException {
        InputStream in = context.getResources().openRawResource(R.raw.transformations);
        try {
            // The \A delimiter matches only at the start of input, so next() returns the whole
            // stream as one token; an empty resource makes it throw NoSuchElementException.
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        } finally {
            // The stream is closed whether or not reading succeeds.
            in.close();
        }
    }
}
