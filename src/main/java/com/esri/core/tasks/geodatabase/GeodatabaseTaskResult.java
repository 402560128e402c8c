/*
 * Reads a service response object into a result that holds a success flag and, if an "error"
 * object is present, that error's code, message and details as text. Fields other than "error" and
 * "success", at either level, are skipped together with their children, so nested values do not
 * break the field-by-field loop.
 */
package com.esri.core.tasks.geodatabase;

import com.esri.core.internal.util.JsonUtil;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

public class GeodatabaseTaskResult {

    private String _code = null;
    private String _message = null;
    private String _details = null;
    private boolean _succeeded = false;

    public static GeodatabaseTaskResult fromJson(JsonParser parser) throws JsonParseException {
        try {
        GeodatabaseTaskResult result = null;
        // A null parser, or one not positioned at an object start, yields null rather than an
        // empty result.
        if (parser != null && JsonUtil.isObjectStart(parser)) {
            result = new GeodatabaseTaskResult();

            while (parser.nextToken() != JsonToken.END_OBJECT) {
                String name = parser.getCurrentName();
                parser.nextToken();
                if ("error".equals(name)) {
                    // This inner loop assumes the "error" value is an object and consumes tokens
                    // up to that object's own end.
                    while (parser.nextToken() != JsonToken.END_OBJECT) {
                        String field = parser.getCurrentName();
                        parser.nextToken();
                        if ("message".equals(field))
                            result._message = parser.getText();
                        else if ("details".equals(field))
                            result._details = parser.getText();
                        else if ("code".equals(field))
                            result._code = parser.getText();
                        else
                            parser.skipChildren();
                    }
                } else if ("success".equals(name)) {
                    // If "success" is absent, the flag keeps its default of false.
                    result._succeeded = parser.getValueAsBoolean();
                } else
                    parser.skipChildren();
            }
        }
        return result;
        } catch (Throwable ex) {
            // Any failure while parsing, including I/O errors, goes through sneakyThrow instead of
            // being wrapped.
            throw JsonUtil.sneakyThrow(ex);
        }
    }

    public String getCode() {
        return _code;
    }

    public String getMessage() {
        return _message;
    }

    public String getDetails() {
        return _details;
    }

    public boolean succeeded() {
        return _succeeded;
    }
}
