/*
 * Holds one level of detail of a tiled map service: a level number, its text form, a resolution
 * and a scale. Values come from fromJson, which reads them out of a JSON object, or from the
 * setters. equals, hashCode and toString all ignore the text form.
 */
package com.esri.core.ags;

import java.io.IOException;
import java.io.Serializable;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

/**
 * Represents an LOD (level of detail) in a tiled map service.
 * 
 */
public class LOD implements Serializable {

    private static final long serialVersionUID = 1L;
    int level;
    /**
     * Has no setter; only fromJson assigns it. It stays null when the JSON has no levelValue
     * field.
     */
    String levelValue;
    double resolution;
    double scale;

    /**
     * Gets the level of the LOD.
     */
    public int getLevel() {
        return level;
    }

    /**
     * Get the level value of the LOD as a String.
     * 
     * @return Level value as a String
     */
    public String getLevelValue() {
        return levelValue;
    }

    /**
     * Gets the resolution of the LOD.
     */
    public double getResolution() {
        return resolution;
    }

    /**
     * Gets the scale of the LOD.
     */
    public double getScale() {
        return scale;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setResolution(double resolution) {
        this.resolution = resolution;
    }

    public void setScale(double scale) {
        this.scale = scale;
    }

    /**
     * The parser must be on a START_OBJECT; otherwise the method returns null without moving the
     * parser. It leaves the parser on the matching END_OBJECT, and fields missing from the JSON
     * keep their defaults of 0 or null.
     */
    public static LOD fromJson(JsonParser jp) throws IOException, JsonParseException {
        LOD lod;
        if (jp.getCurrentToken() != JsonToken.START_OBJECT) {
            lod = null;
        } else {
            lod = new LOD();
            while (jp.nextToken() != JsonToken.END_OBJECT) {
                String text = jp.getCurrentName();
                // After this step the current token is the value, which the getters below read
                // directly.
                jp.nextToken(); // move to value, or START_OBJECT/START_ARRAY

                if ("level".equals(text)) {
                    lod.level = jp.getIntValue();
                } else if ("levelValue".equals(text)) {
                    lod.levelValue = jp.getText();
                } else if ("resolution".equals(text)) {
                    lod.resolution = jp.getDoubleValue();
                } else if ("scale".equals(text)) {
                    lod.scale = jp.getDoubleValue();
                } else {
                    // Unknown fields are skipped, including any nested objects or arrays they
                    // hold.
                    jp.skipChildren();
                }
            }
        }
        return lod;
    }

    @Override
    public String toString() {
        return "LOD [level=" + level + ", resolution=" + resolution + ", scale="
                + scale + "]";
    }

    /**
     * levelValue is left out, matching equals. For example, two LODs that differ only in
     * levelValue are equal and hash alike.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + level;
        long temp;
        temp = Double.doubleToLongBits(resolution);
        result = prime * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(scale);
        result = prime * result + (int) (temp ^ (temp >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        LOD other = (LOD) obj;
        if (level != other.level)
            return false;
        // Compared by bit pattern, so NaN resolutions are equal to each other and 0.0 differs from
        // -0.0, consistent with hashCode.
        if (Double.doubleToLongBits(resolution) != Double
                .doubleToLongBits(other.resolution))
            return false;
        if (Double.doubleToLongBits(scale) != Double.doubleToLongBits(other.scale))
            return false;
        return true;
    }
}
