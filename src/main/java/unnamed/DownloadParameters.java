/*
 * Holds the download choices (basemap, extent with its spatial reference, default levels and
 * per-layer level ranges) and turns them into JSON and back so a download can be resumed. toJson
 * writes one object whose extent and level ranges are embedded as raw JSON. fromJson reads that
 * object back field by field and returns null if anything throws. The thumbnail is never part of
 * the JSON: DownloadSaveTask writes it to its own file, and HybridMapItem.readDownloadParameters
 * loads it into the package-private field after fromJson succeeds.
 */
package unnamed;

import android.graphics.Bitmap;
import android.util.Log;

import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.GeometryEngine;
import com.esri.core.geometry.MapGeometry;
import com.esri.core.geometry.SpatialReference;

import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.JsonGenerator;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

/**
 * The download parameters chosen by the user, saved as JSON so that an
 * interrupted download can be resumed later.
 */
public class DownloadParameters {

    private BasemapItem basemap;

    private Envelope extent;
    private SpatialReference spatialReference;
    private double[] defaultLevels;
    /**
     * Raw map whose keys must be String and values LevelRange, as the casts in toJson and the
     * types built in fromJson require.
     */
    private Map levels;

    /**
     * Package-private so HybridMapItem can set it after fromJson, which never fills it.
     */
    Bitmap thumbnail;

    public BasemapItem getBasemap() {
        return basemap;
    }

    public Bitmap getThumbnail() {
        return thumbnail;
    }

    public Envelope getExtent() {
        return extent;
    }

    public SpatialReference getSpatialReference() {
        return spatialReference;
    }

    public double[] getDefaultLevels() {
        return defaultLevels;
    }

    public Map getLevels() {
        return levels;
    }

    public DownloadParameters() {
    }

    public DownloadParameters(BasemapItem basemap, Bitmap thumbnail, Envelope extent, SpatialReference spatialReference, double[] defaultLevels, Map levels) {
        this.basemap = basemap;
        this.thumbnail = thumbnail;
        this.extent = extent;
        this.spatialReference = spatialReference;
        this.defaultLevels = defaultLevels;
        this.levels = levels;
    }

    public String toJson() {
        String jsonData = null;
        try {
            StringWriter writer = new StringWriter();
            JsonGenerator generator = JsonUtils.createGenerator(writer);
            generator.writeStartObject();
            String json;

            //
            // current extent
            //
            if (spatialReference != null && extent != null) {
                // The geometry JSON is written with writeRawValue so it nests as an object rather
                // than a quoted string, which lets fromJson hand the parser straight to
                // GeometryEngine.jsonToGeometry.
                json = GeometryEngine.geometryToJson(spatialReference, extent);
                generator.writeFieldName("KEY_SAVE_EXTENT");
                generator.writeRawValue(json);
            }

            //
            // current map type
            //
            if (basemap != null) {
                // The title is stored under the basemap id key; fromJson passes it back to the
                // BasemapItem constructor.
                generator.writeStringField("KEY_SAVE_BASEMAP_ID", basemap.getTitle());
            }

            //
            // current default levels
            //
            generator.writeArrayFieldStart("KEY_SAVE_DEFAULT_LEVELS");
            // The array is always written, so a null defaultLevels saves as [] and reads back as a
            // zero-length array, not null.
            if (defaultLevels != null) {
                for (double d : defaultLevels) {
                    generator.writeNumber(d);
                }
            }
            generator.writeEndArray();

            //
            // current levels
            //
            // Save each level range for each valid layer in this map item
            generator.writeObjectFieldStart("KEY_SAVE_LEVELS");
            // levels is dereferenced without a check, so it must be non-null here; only
            // IOException is caught below.
            for (Iterator iter = levels.entrySet().iterator(); iter.hasNext(); ) {
                Map.Entry entry = (Map.Entry) iter.next();

                String key = (String) entry.getKey();
                LevelRange range = (LevelRange) entry.getValue();
                generator.writeFieldName(key);
                generator.writeRawValue(range.toJson());
            }
            generator.writeEndObject();

            generator.writeEndObject();

            // Closing flushes the generator's buffered output into the writer before its text is
            // read.
            generator.close();

            jsonData = writer.toString();

            return jsonData;
        } catch (IOException e) {
            Log.w(HybridMapItem.TAG, "Couldn't save download parameters. Resume won't be available.", e);
        }

        return null;
    }

    public static DownloadParameters fromJson(JsonParser jsonParser) {
        Preconditions.checkNotNull(jsonParser, "JsonParser cannot be null.");

        DownloadParameters mapSave = null;
        try {
            mapSave = new DownloadParameters();
            // If the parser is not at an object start, the loop is skipped and an instance with
            // every field null is returned.
            if (JsonUtils.isAtStartObject(jsonParser)) {
                while (jsonParser.nextToken() != JsonToken.END_OBJECT) {

                    // Grab the field name
                    String fieldName = jsonParser.getCurrentName();
                    // Moves from the field name to the first token of its value, which each branch
                    // below then consumes.
                    jsonParser.nextToken();

                    // Keys match case-insensitively; any key not handled here falls to
                    // skipChildren, so extra fields are ignored.
                    if ("KEY_SAVE_BASEMAP_ID".equalsIgnoreCase(fieldName)) {
                        String basemapId = jsonParser.getText();
                        mapSave.basemap = new BasemapItem(basemapId);

                    } else if ("KEY_SAVE_DEFAULT_LEVELS".equalsIgnoreCase(fieldName)) {
                        List<Double> list = new ArrayList<Double>();
                        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
                            double currentDouble = jsonParser.getDoubleValue();
                            list.add(currentDouble);
                        }
                        // Copies the boxed list into a primitive array; for [12.0, 14.0] this
                        // yields a length-2 array holding 12.0 and 14.0.
                        mapSave.defaultLevels = new double[list.size()];
                        for (int i = 0; i < list.size(); i++) {
                            mapSave.defaultLevels[i] = list.get(i);
                        }
                    } else if ("KEY_SAVE_EXTENT".equalsIgnoreCase(fieldName)) {
                        MapGeometry mapGeometry = GeometryEngine.jsonToGeometry(jsonParser);
                        // A saved geometry that is not an Envelope throws ClassCastException,
                        // which the catch below turns into a null result.
                        mapSave.extent = (Envelope) mapGeometry.getGeometry();
                        mapSave.spatialReference = mapGeometry.getSpatialReference();

                    } else if ("KEY_SAVE_LEVELS".equalsIgnoreCase(fieldName)) {
                        mapSave.levels = new HashMap<String, LevelRange>();
                        while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
                            String key = jsonParser.getCurrentName();
                            jsonParser.nextToken();
                            // LevelRange.fromJson must leave the parser on its value's last token,
                            // so the next nextToken reaches the next key or END_OBJECT.
                            LevelRange range = LevelRange.fromJson(jsonParser);
                            mapSave.levels.put(key, range);
                        }
                    }
                    else {
                        // Save and restore we do not care for any other properties, lets skip them
                        jsonParser.skipChildren();
                    }

                }
            }
        } catch (Exception e) {
            Log.w(HybridMapItem.TAG, "fromJson", e);
            // Any failure discards the partly filled instance, so callers get either a complete
            // parse or null.
            mapSave = null;
        }
        return mapSave;
    }

}
