/*
 * Keeps LayerQuery items in a raw list and maps them to and from a single JSON object keyed by
 * layer id. toJson lets each item write its own field name and value into one shared generator,
 * and fromJson turns each field name back into an int layer id before handing the value to
 * LayerQuery.fromJson.
 */
package com.esri.core.tasks.geodatabase;

import com.esri.core.internal.util.JsonUtil;

import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Iterator;

import org.codehaus.jackson.JsonGenerator;
import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

/**
 * A collection of {@link LayerQuery} instances for the layers included the
 * geodatabase replica.
 * 
 */
public class LayerQueries extends ArrayList {

    private static final long serialVersionUID = 1L;

    public String toJson() {
        try {
        StringWriter stringWriter = new StringWriter();

        JsonGenerator json = JsonUtil.getJsonGenerator(stringWriter);

        json.writeStartObject();

        // Fields are written in list order, and two items with the same layer id produce duplicate
        // keys.
        for (Iterator iterator = iterator(); iterator.hasNext();) {
            LayerQuery option = (LayerQuery) iterator.next();

            option.toJson(json);
        }

        json.writeEndObject();
        json.close();

        return stringWriter.toString();
        } catch (Throwable ex) {
            throw JsonUtil.sneakyThrow(ex);
        }
    }

    public static LayerQueries fromJson(JsonParser parser) throws JsonParseException {
        try {
        LayerQueries options = null;

        // Returns null, not an empty collection, when the parser is not at an object start.
        if (JsonUtil.isObjectStart(parser)) {
            options = new LayerQueries();
            while (parser.nextToken() != JsonToken.END_OBJECT) {
                String name = parser.getCurrentName();
                parser.nextToken();

                // A key such as "3" becomes layer 3, while a non-numeric key makes Integer.valueOf
                // throw and ends the parse.
                options.add(LayerQuery.fromJson(Integer.valueOf(name).intValue(), parser));
            }
        }

        return options;
        } catch (Throwable ex) {
            throw JsonUtil.sneakyThrow(ex);
        }
    }
}
