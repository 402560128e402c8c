/*
 * Fills areas with a color and one of eight solid, hatch or empty styles, and converts the symbol
 * to and from the JSON form tagged esriSFS. The style travels as its string value, which
 * STYLE.fromString maps back to a constant. equals and hashCode add the style to whatever the base
 * class compares, and copies give each symbol its own outline.
 */
package com.esri.core.symbol;

import com.esri.core.internal.util.JsonUtil;

import java.io.IOException;
import java.io.StringWriter;

import org.codehaus.jackson.JsonGenerator;
import org.codehaus.jackson.JsonNode;

/**
 * Fills the area of a graphic.
 */

public class SimpleFillSymbol extends FillSymbol {
    private static final long serialVersionUID = 1L;
    private static final String TYPE_FIELD = "type";
    private static final String STYLE_FIELD = "style";
    public static final String TYPE = "esriSFS";

    /**
     * Defaults to SOLID, but setStyle accepts null, and an unknown style string read from JSON
     * also leaves null, in which case toJson omits the style field.
     */
    private STYLE style = STYLE.SOLID;

    public enum STYLE {

        NULL("esriSFSNull"), 
        SOLID("esriSFSSolid"), 
        HORIZONTAL("esriSFSHorizontal"), 
        VERTICAL("esriSFSVertical"), 
        FORWARD_DIAGONAL("esriSFSForwardDiagonal"), 
        BACKWARD_DIAGONAL("esriSFSBackwardDiagonal"), 
        CROSS("esriSFSCross"), 
        DIAGONAL_CROSS("esriSFSDiagonalCross");

        private STYLE(String styleString) {
            value = styleString;
        }

        public String getValue() {
            return value;
        }
        
        /**
         * Linear search by exact, case-sensitive match on the JSON string; null or unmatched input
         * returns null rather than throwing.
         */
        public static STYLE fromString(String value) {
            for (STYLE s : STYLE.values()) {
                if (s.getValue().equals(value)) {
                    return s;
                }
            }
            return null;
        }

        /**
         * Returns the JSON string rather than the constant name, so CROSS prints as esriSFSCross.
         */
        @Override
        public String toString() {
            return value;
        }

        private String value;
    }

    public SimpleFillSymbol(int fillColor, STYLE fillStyle) {
        setColor(fillColor);
        setStyle(fillStyle);
    }

    public SimpleFillSymbol(JsonNode root) {
        super(root);
        setStyle(STYLE.fromString(JsonUtil.getStringValue(root, STYLE_FIELD)));
    }

    public SimpleFillSymbol(int fillColor) {
        this(fillColor,STYLE.SOLID);
    }

    public SimpleFillSymbol(SimpleFillSymbol src) {
        this(src.getColor(), src.getStyle());
        // The outline is copied rather than shared, so changing one symbol's outline leaves the
        // other's unchanged.
        if (src.outline != null){
            this.outline = (LineSymbol) src.getOutline().copy();
        } else{
            this.outline = null;
        }
    }
    
    public SimpleFillSymbol setStyle(STYLE fillStyle) {
        style = fillStyle;
        return this;
    }

    public STYLE getStyle() {
        return style;
    }


    @Override
    public String toJson() {
        StringWriter writer = new StringWriter();

        JsonGenerator jsonGen = JsonUtil.getJsonGenerator(writer);

        try {
            jsonGen.writeStartObject();
            JsonUtil.setStringValue(jsonGen, TYPE_FIELD, TYPE);
            if (style != null) {
                JsonUtil.setStringValue(jsonGen, STYLE_FIELD, style.getValue());
            }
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
        result = prime * result + ((style == null) ? 0 : style.hashCode());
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
        SimpleFillSymbol other = (SimpleFillSymbol)obj;
        // Enum constants are singletons, so an identity check is enough, and it also treats two
        // null styles as equal.
        if (style != other.style) {
            return false;
        }
        return true;
    }

    @Override
    public Symbol copy() {
        // Gives the same result as the copy constructor, built directly from the fields.
        SimpleFillSymbol result = new SimpleFillSymbol(color, style);
        if (outline != null) {
            result.outline = (LineSymbol) outline.copy();
        }

        return result;
    }

    /**
     * Rethrows the given exception without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Lets a checked IOException escape unchecked, so toJson needs no throws clause.
        throw (T) thrown;
    }
}
