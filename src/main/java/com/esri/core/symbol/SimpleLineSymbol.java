/*
 * Describes a line by color, width and dash style, and converts it to and from the JSON form
 * tagged esriSLS. STYLE maps each dash pattern to its JSON string in both directions. toJson
 * writes the type and style before passing the generator to the base class. equals, hashCode and
 * copy carry the style on top of the base line state.
 */
package com.esri.core.symbol;

import com.esri.core.internal.util.JsonUtil;

import java.io.IOException;
import java.io.StringWriter;

import org.codehaus.jackson.JsonGenerator;
import org.codehaus.jackson.JsonNode;

/**
 * Defines the color, width, and pattern for a line symbol.
 */
public class SimpleLineSymbol extends LineSymbol {
    private static final long serialVersionUID = 1L;
    
    public static final String TYPE = "esriSLS";

    public enum STYLE {
        DASH("esriSLSDash"), DASHDOT("esriSLSDashDot"), DASHDOTDOT("esriSLSDashDotDot"), DOT(
                "esriSLSDot"), NULL("esriSLSNull"), SOLID("esriSLSSolid");

        private String mStyle;

        private STYLE(String style) {
            mStyle = style;
        }

        @Override
        public String toString() {
            return mStyle;
        }

        /**
         * Exact, case-sensitive matching; null or any unrecognized string gives null rather than
         * an exception.
         */
        public static STYLE fromString(String string) {
            STYLE result = null;
            if (string != null) {
                if ("esriSLSDash".equals(string)) {
                    result = STYLE.DASH;
                } else if ("esriSLSDashDot".equals(string)) {
                    result = STYLE.DASHDOT;
                } else if ("esriSLSDashDotDot".equals(string)) {
                    result = STYLE.DASHDOTDOT;
                } else if ("esriSLSDot".equals(string)) {
                    result = STYLE.DOT;
                } else if ("esriSLSNull".equals(string)) {
                    result = STYLE.NULL;
                } else if ("esriSLSSolid".equals(string)) {
                    result = STYLE.SOLID;
                }
            }
            return result;
        }
    }

    /**
     * Starts null, unlike the fill symbol's SOLID default, so a line built from only color and
     * width writes no style field to JSON.
     */
    private STYLE lineStyle = null;

    public SimpleLineSymbol(SimpleLineSymbol src) {
        // Goes through the color-and-width constructor, then copies antiAlias and the style
        // directly.
        this(src.getColor(), src.getWidth());
        this.antiAlias = src.antiAlias;
        this.lineStyle = src.lineStyle;
    }

    /**
     * Creates a line symbol with the specified symbol color and width.
     * 
     * @param color from hex 0xAARRGGBB
     * @param width in pixels
     */
    public SimpleLineSymbol(int color, float width) {
        setColor(color);
        setWidth(width);
    }

    public SimpleLineSymbol(JsonNode root) {
        super(root);
        // A missing or unknown style string sets the style to null rather than keeping a default.
        setStyle(STYLE.fromString(JsonUtil.getStringValue(root, "style")));
    }

    /**
     * Creates a line symbol with the specified symbol color and width.
     * 
     * @param color (0xAARRGGBB)
     * @param width (in pixels)
     * @param style
     */
    public SimpleLineSymbol(int color, float width, STYLE style) {
        this(color, width);
        setStyle(style);
    }

    /**
     * Set the line style of this SimpleLineSymbol object.
     * 
     * @param style STYLE object.
     */
    public SimpleLineSymbol setStyle(STYLE style) {
        this.lineStyle = style;
        return this;
    }

    /**
     * return the line style of this SimpleLineSymbol object.
     * 
     * @return STYLE object.
     */
    public STYLE getStyle() {
        return lineStyle;
    }

    @Override
    public String toJson() {
        StringWriter writer = new StringWriter();

        JsonGenerator jsonGen = JsonUtil.getJsonGenerator(writer);
        try {
            jsonGen.writeStartObject();
            JsonUtil.setStringValue(jsonGen, "type", TYPE);

            if (lineStyle != null) {
                // toString yields the JSON value, for example esriSLSDash.
                JsonUtil.setStringValue(jsonGen, "style", lineStyle.toString());
            }

            // The base line fields follow the type and style in the output.
            super.toJson(jsonGen);

            jsonGen.writeEndObject();
            jsonGen.close();

        } catch (IOException e) {
            throw sneakyThrow(e);
        }

        return writer.toString();
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = super.hashCode();
        result = prime * result + ((lineStyle == null) ? 0 : lineStyle.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!super.equals(obj)) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        SimpleLineSymbol other = (SimpleLineSymbol)obj;
        // Enum identity comparison, under which two null styles count as equal.
        if (lineStyle != other.lineStyle) {
            return false;
        }
        return true;
    }

    @Override
    public Symbol copy() {
        // Builds the copy through the copy constructor, so the copy has the same color, width,
        // antiAlias and style.
        return new SimpleLineSymbol(this);
    }

    /**
     * Rethrows the given exception without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Lets a checked IOException leave toJson unchecked; the declared RuntimeException return
        // exists only so callers can write throw.
        throw (T) thrown;
    }
}
