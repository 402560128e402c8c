package com.esri.core.tasks.ags.geoprocessing;

import com.esri.core.internal.util.JsonUtil;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

/**
 * This class represents a GPParameter of type Long
 */
public class GPLong extends GPParameter {
    private static final long serialVersionUID = 1L;
    private long value;

    /**
     * Construct a new GPLong obj with the given parameter name
     * 
     * @param paramName
     */
    public GPLong(String paramName) {
        super();
        setParamName(paramName);
        this.dataType = "GPLong";
    }

    public GPLong() {
        this("");
    }

    /**
     * Get the set value for the GPLong object
     * 
     * @return value for the GPLong object
     */
    public long getValue() {
        return value;
    }

    /**
     * Set the value for this GPLong object
     * 
     * @param value
     */
    public void setValue(long value) {
        this.value = value;
    }

    /**
     * Generate JSON representation of the object
     * 
     * @return String representation of the object in JSON
     */
    public String generateValueParams() {
        // Plain decimal text, e.g. 42 gives "42".
        return String.valueOf(value);
    }

    /**
     * Reads only when the current token is an integer. Any other token leaves value unchanged and
     * consumes nothing.
     */
    public void fromJson(JsonParser jp) throws JsonParseException {
        try {

        if (jp.getCurrentToken() == JsonToken.VALUE_NUMBER_INT) {
            value = jp.getLongValue();
        }

        } catch (Throwable ex) {
            throw JsonUtil.sneakyThrow(ex);
        }
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // XORs the high and low 32 bits; e.g. value 1 gives 31 * 1 + 1 = 32.
        result = prime * result + (int) (value ^ (value >>> 32));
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
        GPLong other = (GPLong) obj;
        // Only the value is compared; the parameter name is ignored.
        if (value != other.value)
            return false;
        return true;
    }

    @Override
    public String toString() {
        return "GPLong [value=" + value + "]";
    }

}
