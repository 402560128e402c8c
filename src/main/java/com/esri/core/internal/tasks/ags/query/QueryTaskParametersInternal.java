/*
 * Collects the settings of a feature query and serializes them in two ways: generateRequestParams
 * builds an insertion-ordered map of string request parameters, and toJSON builds a JSON object
 * string by concatenation. newInstance copies part of a QueryParameters into a new instance, and
 * the remaining fields are filled through setters. Both serializers read the same fields and skip
 * most unset ones, so values must be set before either is called. The deprecated 10_2 accessors
 * convert order-by maps and statistics arrays between the older tasks.ags.query types and the
 * newer ones, and equals and hashCode compare the query fields with content equality for arrays.
 */
package com.esri.core.internal.tasks.ags.query;

import com.esri.core.geometry.Geometry;
import com.esri.core.geometry.GeometryEngine;
import com.esri.core.geometry.SpatialReference;
import com.esri.core.internal.tasks.TaskParameters;
import com.esri.core.internal.util.ArrayUtil;
import com.esri.core.internal.util.JsonUtil;
import com.esri.core.map.DynamicLayerInfo;
import com.esri.core.map.TimeExtent;
import com.esri.core.tasks.SpatialRelationship;
import com.esri.core.tasks.ags.query.OrderByFields;
import com.esri.core.tasks.query.Order;
import com.esri.core.tasks.query.OutStatistics;
import com.esri.core.tasks.query.QueryParameters;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 *
 * Holds the parameters of a query task and turns them into request
 * parameters or JSON.
 *
 */
public class QueryTaskParametersInternal extends TaskParameters {

    private static final long serialVersionUID = 1L;

    /**
     * Filter clause, written as "where" only when ArrayUtil.isEmptyString rejects it as empty.
     */
    protected String where;

    /**
     * Field names sent as one comma-joined string, e.g. {"NAME","POP"} becomes "NAME,POP"; a null
     * or empty array omits the parameter.
     */
    protected String[] outFields;

    /**
     * Object IDs, comma-joined the same way as outFields; omitted when null or empty.
     */
    protected long[] objectIds;

    /**
     * Sent as "inSR" (its numeric ID) only inside the geometry block, so it has no effect when
     * geometry is null.
     */
    protected SpatialReference inSpatialReference;

    /**
     * Sent as "outSR" using only getID(), independent of whether a geometry is set.
     */
    SpatialReference outSpatialReference;

    /**
     * generateRequestParams always writes this flag, while toJSON writes it only when it is false.
     */
    protected boolean returnGeometry = true;

    protected boolean returnIdsOnly = false;

    protected Geometry geometry;

    /**
     * Written only when greater than zero, so the default 0 and any negative value leave it out.
     */
    double maxAllowableOffset = 0;

    /**
     * Keys are field names and values are Order constants; the map's iteration order decides the
     * order of the generated sort string.
     */
    protected Map orderByFields;

    /**
     * When null and a geometry is present, both serializers send INTERSECTS instead.
     */
    SpatialRelationship spatialRelationship;

    /**
     * Comma-joined into "groupByFieldsForStatistics" when not null or empty.
     */
    String[] groupByFieldsForStatistics;

    /**
     * Serialized as a JSON array of each entry's toJson(); null entries and entries reporting
     * isEmpty() are skipped.
     */
    OutStatistics[] outStatistics;

    /**
     * -1 means unset; any other value, including 0, is written as "maxFeatures".
     */
    protected int maxFeatures = -1;

    /**
     * Written as "returnZ" by generateRequestParams on every call, but never by toJSON; returnM
     * below is handled the same way.
     */
    boolean returnZ = false;

    boolean returnM = false;

    /**
     * Sent as "text" only by generateRequestParams, and only when not empty.
     */
    String text;

    /**
     * A non-null value makes isDynamicLayerQuery true and adds a "layer" parameter.
     */
    DynamicLayerInfo dynamicLayerInfo;

    /**
     * Sent as "gdbVersion" only by generateRequestParams, and only when not null.
     */
    String gdbVersion = null;

    /**
     * Sent as "time" using its toString(), only by generateRequestParams.
     */
    TimeExtent _timeExtent;

    /**
     * Returns null for a null source. Copies eleven settings (where, text, geometry, spatial
     * relationship, both spatial references, returnGeometry, outFields, objectIds, returnIdsOnly
     * and maxAllowableOffset); order-by, statistics, maxFeatures, Z/M, time, dynamic layer and
     * gdbVersion keep their defaults.
     */
    public static QueryTaskParametersInternal newInstance(QueryParameters q) {
        if (q == null) {
            return null;
        }

        QueryTaskParametersInternal p = new QueryTaskParametersInternal();
        p.setWhere(q.getWhere());
        p.setText(q.getText());
        p.setGeometry(q.getGeometry());
        p.setSpatialRelationship(q.getSpatialRelationship());
        p.setInSpatialReference(q.getInSpatialReference());
        p.setOutSpatialReference(q.getOutSpatialReference());
        p.setReturnGeometry(q.isReturnGeometry());
        p.setOutFields(q.getOutFields());
        p.setObjectIds(q.getObjectIds());
        p.setReturnIdsOnly(q.isReturnIdsOnly());
        p.setMaxAllowableOffset(q.getMaxAllowableOffset());

        return p;
    }

    /**
     * Rebuilds a spatial reference from its ID or text. A null input gives null, and a failed
     * create from text also gives null.
     */
    static final SpatialReference copySR(SpatialReference sr) {
        // falls back to the given reference when it has neither an ID nor a text
        SpatialReference copy = sr;
        if (sr != null) {
            // The ID takes priority, so a reference with both an ID of 0 or more and a text is
            // rebuilt from the ID alone and the text is ignored.
            if (sr.getID() >= 0) {
                copy = SpatialReference.create(sr.getID());
            }
            else if (sr.getText() != null) {
                try {
                    copy = SpatialReference.create(sr.getText());
                } catch (Exception e) {
                    e.printStackTrace();
                    copy = null;
                }
            }
        }
        return copy;
    }

    public int getMaxFeatures() {
        return maxFeatures;
    }

    public void setMaxFeatures(int maxFeatures) {
        this.maxFeatures = maxFeatures;
    }

    public DynamicLayerInfo getDynamicLayerInfo() {
        return dynamicLayerInfo;
    }

    public void setDynamicLayerInfo(DynamicLayerInfo dli) {
        dynamicLayerInfo = dli;
    }

    public boolean isDynamicLayerQuery() {
        return dynamicLayerInfo != null;
    }

    public long[] getObjectIds() {
        return objectIds;
    }

    public void setObjectIds(long[] objectIDs) {
        this.objectIds = objectIDs;
    }

    public String getWhere() {
        return where;
    }

    /**
     * This setter and several others return this so calls can be chained; setters such as
     * setMaxFeatures return void and cannot be chained.
     */
    public QueryTaskParametersInternal setWhere(String where) {
        this.where = where;
        return this;
    }

    public String getText() {
        return this.text;
    }

    public QueryTaskParametersInternal setText(String text) {
        this.text = text;
        return this;
    }

    public double getMaxAllowableOffset() {
        return maxAllowableOffset;
    }

    public void setMaxAllowableOffset(double maxAllowableOffset) {
        this.maxAllowableOffset = maxAllowableOffset;
    }

    public SpatialRelationship getSpatialRelationship() {
        return spatialRelationship;
    }

    public QueryTaskParametersInternal setSpatialRelationship(SpatialRelationship spatialRelationship) {
        this.spatialRelationship = spatialRelationship;
        return this;
    }

    public SpatialReference getOutSpatialReference() {
        return outSpatialReference;
    }

    public QueryTaskParametersInternal setOutSpatialReference(SpatialReference outSpatialReference) {
        this.outSpatialReference = outSpatialReference;
        return this;
    }

    public boolean isReturnGeometry() {
        return returnGeometry;
    }

    public QueryTaskParametersInternal setReturnGeometry(boolean returnGeometry) {
        this.returnGeometry = returnGeometry;
        return this;
    }

    public boolean isReturnIdsOnly() {
        return returnIdsOnly;
    }

    public QueryTaskParametersInternal setReturnIdsOnly(boolean returnIdsOnly) {
        this.returnIdsOnly = returnIdsOnly;
        return this;
    }

    public String[] getOutFields() {
        return outFields;
    }

    public QueryTaskParametersInternal setOutFields(String[] outFields) {
        this.outFields = outFields;
        return this;
    }

    public SpatialReference getInSpatialReference() {
        return inSpatialReference;
    }

    public void setInSpatialReference(SpatialReference inSpatialReference) {
        this.inSpatialReference = inSpatialReference;
    }

    public TimeExtent getTimeExtent() {
        return _timeExtent;
    }

    public void setTimeExtent(TimeExtent timeExtent) {
        _timeExtent = timeExtent;
    }

    @Override
    public Map generateRequestParams() {

        // LinkedHashMap keeps the insertion order, so parameters come out in the order the steps
        // below add them.
        Map params = new LinkedHashMap();
        if (isDynamicLayerQuery()) {
            try {
                // If toJson() throws, the stack trace is printed and the "layer" entry is left
                // out, but the rest of the map is still built.
                params.put("layer", dynamicLayerInfo.toJson());
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (!ArrayUtil.isEmptyString(text)) {
            params.put("text", text);
        }

        if (!ArrayUtil.isEmptyString(where)) {
            params.put("where", where);
        }
        if (geometry != null) {
            try {
                // The geometry is serialized with a null spatial reference argument; when
                // inSpatialReference is set, it is sent separately as "inSR".
                params.put("geometry", GeometryEngine.geometryToJson(null, geometry));
                if (inSpatialReference != null) {
                    params.put("inSR", Integer.toString(inSpatialReference.getID()));
                }
                params.put("geometryType", JsonUtil.toGeometryType(geometry.getType()));

                params.put("spatialRel", spatialRelationship == null ? SpatialRelationship.INTERSECTS.getValue() : spatialRelationship
                        .getValue());
            }
            catch (Exception e) {

                // An exception partway through this block keeps the entries already put, so for
                // example "geometry" may be present without "geometryType" or "spatialRel".
                e.printStackTrace();
            }
        }
        if (outSpatialReference != null)
            params.put("outSR", String.valueOf(outSpatialReference.getID()));

        if (maxAllowableOffset > 0) {
            params.put("maxAllowableOffset", Double.toString(maxAllowableOffset));
        }

        // Both flags are written on every call as the strings "true" or "false".
        params.put("returnGeometry", Boolean.toString(returnGeometry));
        params.put("returnIdsOnly", Boolean.toString(returnIdsOnly));
        if (!ArrayUtil.isEmptyArray(outFields)) {
            params.put("outFields", ArrayUtil.arrayJoin(outFields, ","));
        }

        if (!ArrayUtil.isEmptyArray(objectIds)) {
            params.put("objectIds", ArrayUtil.arrayJoin(objectIds, ","));
        }

        if (_timeExtent != null) {
            String timeStr = _timeExtent.toString();
            params.put("time", timeStr);
        }

        // order by
        if (orderByFields != null && !orderByFields.isEmpty()) {

            // Builds a sort string such as "NAME asc,POP desc" from {NAME→ASC, POP→DESC},
            // lowercasing each Order's toString(). Keys must be Strings because the loop types
            // them as String.
            StringBuilder sb = new StringBuilder();
            boolean first = true;
            Set<String> keys = orderByFields.keySet();
            for (String key : keys) {
                // Empty keys are skipped without affecting the comma logic, because the first flag
                // changes only when a key is written.
                if (!ArrayUtil.isEmptyString(key)) {

                    if (first) {
                        first = false;
                    }
                    else {
                        sb.append(',');
                    }

                    sb.append(key);
                    Order value = (Order) orderByFields.get(key);
                    // A null Order writes the field name alone, e.g. "NAME" rather than "NAME
                    // asc".
                    if (value != null)
                        sb.append(' ').append(value.toString().toLowerCase());
                }
            }

            // When every key was empty, nothing was appended and the parameter is left out.
            if (sb.length() > 0) {
                params.put("orderByFields", sb.toString());
            }

        }

        if (!ArrayUtil.isEmptyArray(groupByFieldsForStatistics)) {
            params.put("groupByFieldsForStatistics", ArrayUtil.arrayJoin(groupByFieldsForStatistics, ","));
        }

        if (!ArrayUtil.isEmptyArray(outStatistics)) {
            // Skipped entries do not stop the array from being sent, so an array holding only null
            // or empty statistics produces "[]".
            StringBuilder sb = new StringBuilder();
            sb.append('[');
            boolean first = true;
            for (OutStatistics stat : outStatistics) {
                if (stat != null && !stat.isEmpty()) {
                    if (first) {
                        first = false;
                    }
                    else
                        sb.append(',');
                    sb.append(stat.toJson());
                }
            }

            params.put("outStatistics", sb.append(']').toString());
        }

        params.put("returnZ", Boolean.toString(this.returnZ));
        params.put("returnM", Boolean.toString(this.returnM));

        if (gdbVersion != null)
            params.put("gdbVersion", gdbVersion);

        // The -1 sentinel keeps the parameter out, while 0 or a positive count is sent.
        if (maxFeatures != -1) {
            params.put("maxFeatures", Integer.toString(maxFeatures));
        }
        return params;
    }

    public String toJSON() {
        // Every member is appended with a leading comma, and the first comma is removed after the
        // closing brace. Only where, geometry, the spatial references, the two return flags,
        // maxFeatures, outFields, objectIds, orderByFields and the statistics are written here.
        StringBuilder k = new StringBuilder();

        k.append("{");

        if (!ArrayUtil.isEmptyString(this.where)) {
            // The where text is placed between quotes exactly as stored, with no escaping step.
            k.append(",\"where\":\"" + this.where + "\"");
        }

        if (this.geometry != null) {
            try {
                k.append(",\"geometry\":" + GeometryEngine.geometryToJson(null, this.geometry));
                if (this.inSpatialReference != null) {
                    // inSR and outSR are written as bare numbers, unlike the quoted strings used
                    // for most other members.
                    k.append(",\"inSR\":" + Integer.toString(this.inSpatialReference.getID()));
                }
                k.append(",\"geometryType\":\"" + JsonUtil.toGeometryType(this.geometry.getType()) + "\"");
                k.append(",\"spatialRel\":\""
                        + (this.spatialRelationship == null ? SpatialRelationship.INTERSECTS.getValue() : this.spatialRelationship.getValue()) + "\"");
            }
            catch (Exception e) {

                e.printStackTrace();
            }
        }

        if (this.outSpatialReference != null) {
            k.append(",\"outSR\":" + Integer.toString(this.outSpatialReference.getID()));
        }

        // The returnGeometry member is written only for false and returnIdsOnly only for true, so
        // both defaults leave their members out.
        if (!this.returnGeometry) {
            k.append(",\"returnGeometry\":false");
        }

        if (this.returnIdsOnly) {
            k.append(",\"returnIdsOnly\":true");
        }

        if (this.maxFeatures != -1)
            k.append(",\"maxFeatures\":" + this.maxFeatures);

        if (!ArrayUtil.isEmptyArray(this.outFields)) {
            // outFields and objectIds are written as a single quoted comma-joined string rather
            // than as JSON arrays.
            k.append(",\"outFields\":\"" + ArrayUtil.arrayJoin(this.outFields, ",") + "\"");
        }

        if (!ArrayUtil.isEmptyArray(this.objectIds)) {
            k.append(",\"objectIds\":\"" + ArrayUtil.arrayJoin(this.objectIds, ",") + "\"");
        }

        // order by
        if (orderByFields != null && !orderByFields.isEmpty()) {

            // Uses the same rules as the order-by loop in generateRequestParams: empty keys are
            // skipped and a null Order writes the name alone.
            StringBuilder sb = new StringBuilder();
            boolean first = true;
            Set<String> keys = orderByFields.keySet();
            for (String key : keys) {
                if (!ArrayUtil.isEmptyString(key)) {

                    if (first)
                        first = false;
                    else
                        sb.append(',');
                    sb.append(key);
                    Order value = (Order) orderByFields.get(key);
                    if (value != null)
                        sb.append(' ').append(value.toString().toLowerCase());
                }
            }

            if (sb.length() > 0)
                k.append(",\"orderByFields\":\"" + sb.toString() + "\"");
        }

        if (!ArrayUtil.isEmptyArray(this.groupByFieldsForStatistics)) {
            k.append(",\"groupByFieldsForStatistics\":\"" + ArrayUtil.arrayJoin(this.groupByFieldsForStatistics, ",") + "\"");
        }

        if (!ArrayUtil.isEmptyArray(this.outStatistics)) {
            StringBuilder sb = new StringBuilder();
            sb.append('[');
            boolean first = true;
            for (OutStatistics stat : outStatistics) {
                if (stat != null && !stat.isEmpty()) {
                    if (first)
                        first = false;
                    else
                        sb.append(',');
                    sb.append(stat.toJson());
                }
            }

            // The statistics are written as a real JSON array, not quoted, so each toJson() output
            // is embedded as it is.
            k.append(",\"outStatistics\":" + sb.append(']').toString());
        }

        k.append("}");
        // remove the first comma
        if (k.length() > 2)
            k.delete(1, 2);

        return k.toString();
    }

    public Geometry getGeometry() {
        return geometry;
    }

    public void setGeometry(Geometry geometry) {
        this.geometry = geometry;
    }

    public Map getOrderByFields() {
        return orderByFields;
    }

    /**
     * Gets the order by fields.
     *
     * @deprecated use {@link #getOrderByFields()}
     * @return the sorting spec, with {@link Order} converted to
     *         {@link OrderByFields}.
     *
     */
    @Deprecated
    public Map getOrderByFields10_2() {
        // Returns a new HashMap, so the key order of the stored map is not kept. Any value other
        // than Order.ASC, null included, maps to OrderByFields.DESC.
        return downgradeTo10_2(orderByFields);
    }

    public void setOrderByFields(Map orderByFields) {
        this.orderByFields = orderByFields;
    }

    /**
     * Sets the order by fields. The fields must have an order
     * {@link OrderByFields}.
     *
     * @param orderByFields
     *            the sorting spec. This argument will be
     *            converted to {@link Order}.
     *
     * @deprecated use {@link #setOrderByFields(Map)}
     */
    @Deprecated
    public void setOrderByFields10_2(Map orderByFields) {
        // The stored map becomes a new HashMap built by upgradeFrom10_2, so the caller's key order
        // is lost and any value other than OrderByFields.ASC becomes Order.DESC.
        this.orderByFields = upgradeFrom10_2(orderByFields);
    }

    public String[] getGroupByFieldsForStatistics() {
        return groupByFieldsForStatistics;
    }

    public void setGroupByFieldsForStatistics(String[] groupByFieldsForStatistics) {
        this.groupByFieldsForStatistics = groupByFieldsForStatistics;
    }

    public OutStatistics[] getOutStatistics() {
        return outStatistics;
    }

    public void setOutStatistics(OutStatistics[] outStatistics) {
        this.outStatistics = outStatistics;
    }

    /**
     * @deprecated use {@link #getOutStatistics()}
     */
    @Deprecated
    public com.esri.core.tasks.ags.query.OutStatistics[] getOutStatistics10_2() {
        // Builds a new array of the older statistics type, matching each Type by enum name through
        // valueOf; a null type stays null. Every element must be non-null, since each one is
        // dereferenced.
        if (outStatistics == null) {
            return null;
        }
        com.esri.core.tasks.ags.query.OutStatistics[] oldv = new com.esri.core.tasks.ags.query.OutStatistics[outStatistics.length];
        for (int i = 0; i < oldv.length; i++) {
            OutStatistics.Type type = outStatistics[i].getType();
            oldv[i] = new com.esri.core.tasks.ags.query.OutStatistics(type == null ? null
                    : com.esri.core.tasks.ags.query.OutStatistics.Type.valueOf(type.name()),
                    outStatistics[i].getOnStatisticField(), outStatistics[i].getOutStatisticFieldName());
        }
        return oldv;
    }

    /**
     *
     * Statistics to be returned from the server.
     *
     * @deprecated use {@link #setOutStatistics(OutStatistics[])}
     */
    @Deprecated
    public void setOutStatistics10_2(com.esri.core.tasks.ags.query.OutStatistics[] outStatistics) {
        // Converted through the array overload of upgradeFrom10_2, which also requires non-null
        // elements.
        this.outStatistics = upgradeFrom10_2(outStatistics);
    }

    @Override
    public boolean validate() {
        // Always reports valid; no field combination is checked.
        return true;
    }

    public boolean isReturnZ() {
        return returnZ;
    }

    public void setReturnZ(boolean returnZ) {
        this.returnZ = returnZ;
    }

    public boolean isReturnM() {
        return returnM;
    }

    public void setReturnM(boolean returnM) {
        this.returnM = returnM;
    }

    public String getGeodatabaseVersion() {
        return gdbVersion;
    }

    public void setGeodatabaseVersion(String gdbVersion) {
        this.gdbVersion = gdbVersion;
    }

    @Override
    public int hashCode() {
        // Uses the usual 31-multiplier scheme over the fields compared in equals. Arrays are
        // hashed by content, the double by its bit pattern, and booleans as 1231 or 1237, so equal
        // objects get equal hashes.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((_timeExtent == null) ? 0 : _timeExtent.hashCode());
        result = prime * result + ((dynamicLayerInfo == null) ? 0 : dynamicLayerInfo.hashCode());
        result = prime * result + ((geometry == null) ? 0 : geometry.hashCode());
        result = prime * result + Arrays.hashCode(groupByFieldsForStatistics);
        result = prime * result + ((inSpatialReference == null) ? 0 : inSpatialReference.hashCode());
        long temp;
        temp = Double.doubleToLongBits(maxAllowableOffset);
        result = prime * result + (int) (temp ^ (temp >>> 32));
        result = prime * result + maxFeatures;
        result = prime * result + Arrays.hashCode(objectIds);
        result = prime * result + ((orderByFields == null) ? 0 : orderByFields.hashCode());
        result = prime * result + Arrays.hashCode(outFields);
        result = prime * result + ((outSpatialReference == null) ? 0 : outSpatialReference.hashCode());
        result = prime * result + Arrays.hashCode(outStatistics);
        result = prime * result + (returnGeometry ? 1231 : 1237);
        result = prime * result + (returnIdsOnly ? 1231 : 1237);
        result = prime * result + ((spatialRelationship == null) ? 0 : spatialRelationship.hashCode());
        result = prime * result + ((text == null) ? 0 : text.hashCode());
        result = prime * result + ((where == null) ? 0 : where.hashCode());
        result = prime * result + (returnZ ? 1231 : 1237);
        result = prime * result + (returnM ? 1231 : 1237);
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        // Compares the same fields that hashCode uses. Arrays are compared by content through
        // Arrays.equals, and an instance of a subclass never equals an instance of this class
        // because getClass() must match.
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        QueryTaskParametersInternal other = (QueryTaskParametersInternal) obj;
        if (_timeExtent == null) {
            if (other._timeExtent != null) {
                return false;
            }
        } else if (!_timeExtent.equals(other._timeExtent)) {
            return false;
        }
        if (dynamicLayerInfo == null) {
            if (other.dynamicLayerInfo != null) {
                return false;
            }
        } else if (!dynamicLayerInfo.equals(other.dynamicLayerInfo)) {
            return false;
        }
        if (geometry == null) {
            if (other.geometry != null) {
                return false;
            }
        } else if (!geometry.equals(other.geometry)) {
            return false;
        }
        if (!Arrays.equals(groupByFieldsForStatistics, other.groupByFieldsForStatistics)) {
            return false;
        }
        if (inSpatialReference == null) {
            if (other.inSpatialReference != null) {
                return false;
            }
        } else if (!inSpatialReference.equals(other.inSpatialReference)) {
            return false;
        }
        // Bit-pattern comparison makes NaN equal to NaN and 0.0 unequal to -0.0, which matches
        // hashCode.
        if (Double.doubleToLongBits(maxAllowableOffset) != Double.doubleToLongBits(other.maxAllowableOffset)) {
            return false;
        }
        if (maxFeatures != other.maxFeatures) {
            return false;
        }
        if (!Arrays.equals(objectIds, other.objectIds)) {
            return false;
        }
        if (orderByFields == null) {
            if (other.orderByFields != null) {
                return false;
            }
        } else if (!orderByFields.equals(other.orderByFields)) {
            return false;
        }
        if (!Arrays.equals(outFields, other.outFields)) {
            return false;
        }
        if (outSpatialReference == null) {
            if (other.outSpatialReference != null) {
                return false;
            }
        } else if (!outSpatialReference.equals(other.outSpatialReference)) {
            return false;
        }
        if (!Arrays.equals(outStatistics, other.outStatistics)) {
            return false;
        }
        if (returnGeometry != other.returnGeometry) {
            return false;
        }
        if (returnIdsOnly != other.returnIdsOnly) {
            return false;
        }
        // The spatial relationship is compared by reference identity rather than with equals.
        if (spatialRelationship != other.spatialRelationship) {
            return false;
        }
        if (text == null) {
            if (other.text != null) {
                return false;
            }
        } else if (!text.equals(other.text)) {
            return false;
        }
        if (where == null) {
            if (other.where != null) {
                return false;
            }
        } else if (!where.equals(other.where)) {
            return false;
        }
        if (this.isReturnZ() != other.returnZ) {
            return false;
        }
        if (this.isReturnM() != other.returnM) {
            return false;
        }
        return true;
    }

    /**
     * Returns null for null input. Each entry's key is kept while the value becomes Order.ASC only
     * for OrderByFields.ASC and Order.DESC otherwise, including null values, and the result is a
     * HashMap with no fixed key order.
     */
    private Map upgradeFrom10_2(Map oldv) {
        if (oldv == null) {
            return null;
        }
        Map map = new HashMap();
        Set<Map.Entry> entrySet = oldv.entrySet();
        for (Map.Entry e : entrySet) {
            Order newv = (e.getValue() == OrderByFields.ASC) ? Order.ASC : Order.DESC;
            map.put(e.getKey(), newv);
        }
        return map;
    }

    private Map downgradeTo10_2(Map newv) {
        if (newv == null) {
            return null;
        }
        Map map = new HashMap();
        Set<Map.Entry> entrySet = newv.entrySet();
        for (Map.Entry e : entrySet) {
            OrderByFields oldv = (e.getValue() == Order.ASC) ? OrderByFields.ASC : OrderByFields.DESC;
            map.put(e.getKey(), oldv);
        }
        return map;
    }

    /**
     * Returns a new array of the same length, converting each entry's type through the Type
     * overload and keeping both field names; a null element would throw.
     */
    private OutStatistics[] upgradeFrom10_2(com.esri.core.tasks.ags.query.OutStatistics[] oldv) {
        if (oldv == null) {
            return null;
        }
        OutStatistics[] newv = new OutStatistics[oldv.length];
        int idx = 0;
        for (com.esri.core.tasks.ags.query.OutStatistics o : oldv) {
            newv[idx++] = new OutStatistics(upgradeFrom10_2(o.getType()), o.getOnStatisticField(),
                    o.getOutStatisticFieldName());
        }
        return newv;
    }

    /**
     * Maps each older Type to the constant with the same name; a null input, or a constant not
     * listed in the switch, returns null.
     */
    private OutStatistics.Type upgradeFrom10_2(com.esri.core.tasks.ags.query.OutStatistics.Type oldv) {
        OutStatistics.Type newv = null;
        if (oldv != null) {
            switch (oldv) {
                case AVG:
                    newv = OutStatistics.Type.AVG;
                    break;
                case COUNT:
                    newv = OutStatistics.Type.COUNT;
                    break;
                case MAX:
                    newv = OutStatistics.Type.MAX;
                    break;
                case MIN:
                    newv = OutStatistics.Type.MIN;
                    break;
                case STDDEV:
                    newv = OutStatistics.Type.STDDEV;
                    break;
                case SUM:
                    newv = OutStatistics.Type.SUM;
                    break;
                case VAR:
                    newv = OutStatistics.Type.VAR;
                    break;
            }
        }
        return newv;
    }

}
