package com.esri.core.tasks.ags.geoprocessing;

import com.esri.core.internal.util.JsonUtil;
import com.esri.core.io.EsriServiceException;

import java.io.IOException;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

/**
 * GPLinearUnit represents a GPParameter of type LinearUnit
 */
public class GPLinearUnit extends GPParameter {
    private static final long serialVersionUID = 1L;
    /**
     * Distance and units default to 0.0 and "" until they are set or parsed.
     */
    private double distance = 0.0;
    private String units = "";

    /**
     * Construct a new GPLinearUnit obj with the given parameter name
     * 
     * @param paramName Name of geoprocessing parameter
     */
    public GPLinearUnit(String paramName) {
        super();
        setParamName(paramName);
        this.dataType = "GPLinearUnit";
    }

    /**
     * Get the set distance for the GPLinearUnit object
     * 
     * @return distance for the GPLinearUnit object
     */
    public double getDistance() {
        return distance;
    }

    /**
     * Get the set units for the GPLinearUnit object
     * 
     * @return units for the GPLinearUnit object
     */
    public String getUnits() {
        return units;
    }

    /**
     * Specify the distance for the GPLinearUnit object
     * 
     * @param distance
     */
    public void setDistance(double distance) {
        this.distance = distance;
    }

    /**
     * Specify the units for the GPLinearUnit object
     * 
     * @param units
     */
    public void setUnits(String units) {
        this.units = units;
    }

    public GPLinearUnit() {
        // Gives an empty parameter name.
        this("");
    }

    /**
     * Generate JSON representation of the object
     * 
     * @return String representation of the object in JSON
     * @throws IOException
     */
    public String generateValueParams() throws IOException {
        return JsonUtil.toJson(this);
    }

    /**
     * The parser must be at START_OBJECT. Only distance and units are read and other fields are
     * skipped. Fields that are absent keep their previous values.
     */
    public void fromJson(JsonParser jp) throws JsonParseException {
        try {
        if (!JsonUtil.isObjectStart(jp))
            throw new EsriServiceException(
                    "Unable to parse the Response for this GPLinearUnit.");

        while (jp.nextToken() != JsonToken.END_OBJECT) {
            String name = jp.getCurrentName();
            jp.nextToken();

            if ("distance".equals(name)) {
                // getDoubleValue needs a numeric token; a quoted number is not accepted here.
                distance = jp.getDoubleValue();
            } else if ("units".equals(name)) {
                units = jp.getText();
            } else {
                jp.skipChildren();
            }
        }
        } catch (Throwable ex) {
            throw JsonUtil.sneakyThrow(ex);
        }
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        long temp;
        temp = Double.doubleToLongBits(distance);
        // Folds the 64-bit double bits into an int by XOR of the high and low halves.
        result = prime * result + (int) (temp ^ (temp >>> 32));
        result = prime * result + ((units == null) ? 0 : units.hashCode());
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
        GPLinearUnit other = (GPLinearUnit) obj;
        // Comparing raw bits makes NaN equal NaN and 0.0 differ from -0.0, consistent with
        // hashCode.
        if (Double.doubleToLongBits(distance) != Double
                .doubleToLongBits(other.distance))
            return false;
        if (units == null) {
            if (other.units != null)
                return false;
        } else if (!units.equals(other.units))
            return false;
        return true;
    }

    @Override
    public String toString() {
        return "GPLinearUnit [distance=" + distance + ", units=" + units + "]";
    }

}
