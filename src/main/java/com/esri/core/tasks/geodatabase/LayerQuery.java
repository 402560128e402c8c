package com.esri.core.tasks.geodatabase;

import com.esri.core.internal.util.JsonUtil;

import org.codehaus.jackson.JsonGenerator;
import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

/**
 * Specifies which features are retrieved for editing from each layer included
 * in the geodatabase replica.
 * 
 */
public class LayerQuery {

    /**
     * Server strings for queryOption. fromString returns null for an unknown or null value.
     */
    enum QueryOption {
        /**
         * Uses a filter specified by a where clause and optionally the
         * geometry.
         */
        USE_FILTER("useFilter"),
        /**
         * When specified for a layer and or table, no features are included in
         * the initial geodatabase.
         */
        NONE("none"),
        /**
         * When specified for a layer and or table, all features in the layer
         * are included in the initial geodatabase.
         */
        ALL("all");

        private String _value;

        QueryOption(String value) {
            this._value = value;
        }

        public String getValue() {
            return this._value;
        }

        @Override
        public String toString() {
            return this._value;
        }

        public static QueryOption fromString(String value) {
            QueryOption option = null;

            if ("useFilter".equals(value))
                option = USE_FILTER;
            else if ("none".equals(value))
                option = NONE;
            else if ("all".equals(value))
                option = ALL;
            return option;
        }
    }

    /**
     * Instances built by fromJson keep an empty where clause unless the JSON supplies one.
     */
    private String _where = "";
    private boolean _includeRelated;
    private boolean _useGeometry;

    private int _layerId;
    private QueryOption _queryOption;

    /**
     * Used only by fromJson. queryOption stays null until a queryOption field is read.
     */
    private LayerQuery(int layerId) {
        this._layerId = layerId;
    }

    private LayerQuery(int layerId, QueryOption queryType, String where, boolean includeRelated, boolean useGeometry) {
        this._layerId = layerId;
        this._queryOption = queryType;
        this._where = where;
        this._includeRelated = includeRelated;
        this._useGeometry = useGeometry;
        this._queryOption = queryType;
    }

    /**
     * Factory method that creates an option using a filter. This allows
     * customizing which features will be returned based on a specified filter
     * or using a geometry filter.
     * 
     * @param id
     *            the layer id
     * @param where
     *            the filter clause (SQL WHERE)
     * @param useGeometry
     *            <code>true</code> to use environment geometry filter
     * @return a new instance with {@link QueryOption#USE_FILTER} configured
     *         with the specified arguments
     */
    public static LayerQuery createUsingFilter(int id, String where, boolean useGeometry) {
        // A filter query never includes related features.
        return new LayerQuery(id, QueryOption.USE_FILTER, where, false, useGeometry);
    }

    /**
     * Initializes an option for including related features.
     * 
     * @param id
     *            the layer id
     * @return an option for including related features
     */
    public static LayerQuery createRelatedFeatures(int id) {
        // This shares NONE with createReturnNone; only includeRelated tells the two apart. NONE is
        // the only option that serialises includeRelated.
        return new LayerQuery(id, QueryOption.NONE, "", true, false);
    }

    /**
     * Initializes an option for returning all the features.
     * 
     * @param id
     *            the layer id
     * @return an option for including all features in the layer
     */
    public static LayerQuery createReturnAll(int id) {
        return new LayerQuery(id, QueryOption.ALL, "", false, false);
    }

    /**
     * Initializes an option for returning no features.
     * 
     * @param id
     *            the layer id
     * @return an option for including no features of the layer
     */
    public static LayerQuery createReturnNone(int id) {
        return new LayerQuery(id, QueryOption.NONE, "", false, false);
    }

    /**
     * Writes a field named after the layer id, so the caller must have an object open. Only the
     * fields for the chosen option are written. For example, layer 3 with ALL gives
     * "3":{"queryOption":"all"}.
     */
    void toJson(JsonGenerator json) {
        try {
        json.writeFieldName(new Integer(_layerId).toString());
        json.writeStartObject();
        json.writeStringField("queryOption", _queryOption.getValue());
        switch (_queryOption) {
        case ALL:
            // nothing to do
            break;
        case NONE:
            json.writeBooleanField("includeRelated", _includeRelated);
            break;
        case USE_FILTER:
            json.writeBooleanField("useGeometry", _useGeometry);
            json.writeStringField("where", _where);
            break;
        }
        json.writeEndObject();
        } catch (Throwable ex) {
            throw JsonUtil.sneakyThrow(ex);
        }
    }

    /**
     * Returns null unless the parser is at the start of an object. Fields absent from the JSON
     * keep their defaults.
     */
    public static LayerQuery fromJson(int layerId, JsonParser parser) throws JsonParseException {
        try {
        LayerQuery option = null;
        if (JsonUtil.isObjectStart(parser)) {
            option = new LayerQuery(layerId);
            while (parser.nextToken() != JsonToken.END_OBJECT) {
                String name = parser.getCurrentName();
                parser.nextToken();

                if (name.equals("queryOption"))
                    option._queryOption = QueryOption.fromString(parser.getText());
                else if (name.equals("includeRelated"))
                    option._includeRelated = parser.getBooleanValue();
                else if (name.equals("useGeometry"))
                    option._useGeometry = parser.getBooleanValue();
                else if (name.equals("where"))
                    option._where = parser.getText();
                else
                    parser.skipChildren();
            }
        }
        return option;
        } catch (Throwable ex) {
            throw JsonUtil.sneakyThrow(ex);
        }
    }

    /**
     * Uses the same fields as equals, so equal queries hash alike. 1231 and 1237 are the values
     * Boolean.hashCode gives for true and false.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + (_includeRelated ? 1231 : 1237);
        result = prime * result + _layerId;
        result = prime * result + ((_queryOption == null) ? 0 : _queryOption.hashCode());
        result = prime * result + (_useGeometry ? 1231 : 1237);
        result = prime * result + ((_where == null) ? 0 : _where.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        LayerQuery other = (LayerQuery) obj;
        if (_includeRelated != other._includeRelated) {
            return false;
        }
        if (_layerId != other._layerId) {
            return false;
        }
        if (_queryOption != other._queryOption) {
            return false;
        }
        if (_useGeometry != other._useGeometry) {
            return false;
        }
        if (_where == null) {
            if (other._where != null) {
                return false;
            }
        } else if (!_where.equals(other._where)) {
            return false;
        }
        return true;
    }
}
