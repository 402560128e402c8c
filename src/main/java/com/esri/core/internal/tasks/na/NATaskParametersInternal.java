/*
 * Base for network-analysis task parameters. It holds the barriers, attribute parameter values,
 * output options and solver settings that subclasses share, and turns them into request fields. A
 * subclass calls generateCommonRequestParams first and adds its own keys to the map it returns.
 * Subclass fromJson methods set the protected fields directly and use stringArrayFromJson to read
 * string lists. validate accepts any state, so nothing is checked before a request is built.
 */
package com.esri.core.internal.tasks.na;

import com.esri.core.geometry.SpatialReference;
import com.esri.core.geometry.Unit;
import com.esri.core.internal.tasks.TaskParameters;
import com.esri.core.internal.util.ArrayUtil;
import com.esri.core.internal.util.JsonUtil;
import com.esri.core.tasks.na.AttributeParameterValue;
import com.esri.core.tasks.na.NAFeatures;
import com.esri.core.tasks.na.NAOutputLine;
import com.esri.core.tasks.na.UTurnRestriction;

import java.io.StringWriter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.JsonGenerator;
import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

public abstract class NATaskParametersInternal extends TaskParameters
{
  private static final long serialVersionUID = 1L;
    
  /**
   * Sent under the barriers key, and its return flag under returnBarriers, not under point-named
   * keys.
   */
  protected NAFeatures pointBarriers = null;

  protected NAFeatures polylineBarriers = null;

  protected NAFeatures polygonBarriers = null;

  /**
   * Sent as a JSON array of objects with attributeName, parameterName and value; null entries are
   * skipped.
   */
  protected AttributeParameterValue[] attributeParameterValues = null;

  protected boolean returnPointBarriers = false;

  protected boolean returnPolylineBarriers = false;

  protected boolean returnPolygonBarriers = false;

  /**
   * Only its integer ID reaches the request, under outSR.
   */
  protected SpatialReference outSpatialReference = null;

  protected NAOutputLine outputLines = null;

  /**
   * Null or empty sends nothing; otherwise the names are joined with a comma.
   */
  protected String[] accumulateAttributeNames = null;

  protected String impedanceAttributeName = null;

  protected String[] restrictionAttributeNames = null;

  protected UTurnRestriction restrictUTurns = null;

  /**
   * Boxed, so null means the field is not sent, while true and false are sent as text.
   */
  protected Boolean useHierarchy = null;

  protected Double outputGeometryPrecision = null;

  /**
   * Always sent through toString and defaults to UNKNOWN; if set to null,
   * generateCommonRequestParams fails.
   */
  protected Unit.EsriUnit outputGeometryPrecisionUnits = Unit.EsriUnit.UNKNOWN;

  protected boolean returnZ = false;



  public NAFeatures getPointBarriers() {
    return pointBarriers;
  }

  public void setPointBarriers(NAFeatures barriers) {
    this.pointBarriers = barriers;
  }

  public NAFeatures getPolylineBarriers() {
    return polylineBarriers;
  }

  public void setPolylineBarriers(NAFeatures polylineBarriers) {
    this.polylineBarriers = polylineBarriers;
  }

  public NAFeatures getPolygonBarriers() {
    return polygonBarriers;
  }

  public void setPolygonBarriers(NAFeatures polygonBarriers) {
    this.polygonBarriers = polygonBarriers;
  }

  public AttributeParameterValue[] getAttributeParameterValues() {
    return attributeParameterValues;
  }

  public void setAttributeParameterValues(AttributeParameterValue[] values) {
    this.attributeParameterValues = values;
  }

  public boolean isReturnPointBarriers() {
    return returnPointBarriers;
  }

  public void setReturnPointBarriers(boolean returnPointBarriers) {
    this.returnPointBarriers = returnPointBarriers;
  }

  public boolean isReturnPolylineBarriers() {
    return returnPolylineBarriers;
  }

  public void setReturnPolylineBarriers(boolean returnPolylineBarriers) {
    this.returnPolylineBarriers = returnPolylineBarriers;
  }

  public boolean isReturnPolygonBarriers() {
    return returnPolygonBarriers;
  }

  public void setReturnPolygonBarriers(boolean returnPolygonBarriers) {
    this.returnPolygonBarriers = returnPolygonBarriers;
  }

  public SpatialReference getOutSpatialReference() {
    return outSpatialReference;
  }

  public void setOutSpatialReference(SpatialReference outSpatialReference) {
    this.outSpatialReference = outSpatialReference;
  }

  public NAOutputLine getOutputLines() {
    return outputLines;
  }

  public void setOutputLines(NAOutputLine output_type) {
    this.outputLines = output_type;
  }

  public String[] getAccumulateAttributeNames() {
    return accumulateAttributeNames;
  }

  public void setAccumulateAttributeNames(String[] accumulateAttributes) {
    this.accumulateAttributeNames = accumulateAttributes;
  }

  public String getImpedanceAttributeName() {
    return impedanceAttributeName;
  }

  public void setImpedanceAttributeName(String impedanceAttributeName) {
    this.impedanceAttributeName = impedanceAttributeName;
  }
  
  public String[] getRestrictionAttributeNames() {
    return restrictionAttributeNames;
  }

  public void setRestrictionAttributeNames(String[] restrictionAttributeNames) {
    this.restrictionAttributeNames = restrictionAttributeNames;
  }

  public UTurnRestriction getRestrictUTurns() {
    return restrictUTurns;
  }

  public void setRestrictUTurns(UTurnRestriction restrictUTurns) {
    this.restrictUTurns = restrictUTurns;
  }
  
  public Boolean getUseHierarchy() {
    return useHierarchy;
  }

  public void setUseHierarchy(Boolean useHierarchy) {
    this.useHierarchy = useHierarchy;
  }

  public Double getOutputGeometryPrecision() {
      return outputGeometryPrecision;
  }

  public void setOutputGeometryPrecision(Double output_geometry_precision) {
    this.outputGeometryPrecision = output_geometry_precision;
  }

  public Unit.EsriUnit getOutputGeometryPrecisionUnits() {
      return outputGeometryPrecisionUnits;
  }

  public void setOutputGeometryPrecisionUnits(Unit.EsriUnit output_geometry_precision_units) {
    this.outputGeometryPrecisionUnits = output_geometry_precision_units;
  }

  public boolean isReturnZ() {
      return returnZ;
  }

  public void setReturnZ(boolean return_Z) {
    this.returnZ = return_Z;
  }
  
  protected Map generateCommonRequestParams()
  {
      try {
    // A LinkedHashMap keeps keys in insertion order, so the fields go out in the order written
    // here.
    Map<String, String> out_params = new LinkedHashMap<String, String>();

    if (pointBarriers != null) 
    {
      out_params.put("barriers", pointBarriers.toJson());
    }
    if (polylineBarriers != null) 
    {
      out_params.put("polylineBarriers", polylineBarriers.toJson());
    }

    if (polygonBarriers != null) 
    {
      out_params.put("polygonBarriers", polygonBarriers.toJson());
    }
    if (attributeParameterValues != null)
    {
      // The array text is built in memory with a Jackson generator and then stored as a single
      // string field.
      StringWriter writer = new StringWriter();
      JsonGenerator g = JsonUtil.getJsonGenerator(writer);
      
      g.writeStartArray();
      // Example: values [a, null, b] produce an array of two objects; an empty array, or one of
      // only nulls, still sends [].
      for (AttributeParameterValue aValue : attributeParameterValues) 
      {
        if (aValue != null) 
        {
          g.writeStartObject();
          g.writeStringField("attributeName", aValue.getAttributeName());
          g.writeStringField("parameterName", aValue.getParameterName());
          g.writeStringField("value", aValue.getValue());
          g.writeEndObject();
        }
      }
      g.writeEndArray();
      // Closing flushes the generator's buffered output into the writer; reading the writer before
      // this could return incomplete text.
      g.close();
      out_params.put("attributeParameterValues", writer.toString());
    }
    out_params.put("returnBarriers", Boolean.toString(returnPointBarriers));
    out_params.put("returnPolylineBarriers", Boolean.toString(returnPolylineBarriers));
    out_params.put("returnPolygonBarriers", Boolean.toString(returnPolygonBarriers));

    if (outSpatialReference != null)
    {
      // Only getID's integer is sent; no other detail of the spatial reference reaches the
      // request.
      out_params.put("outSR", Integer.toString(outSpatialReference.getID()));
    }
    if (accumulateAttributeNames != null && accumulateAttributeNames.length > 0)
    {
      out_params.put("accumulateAttributeNames", ArrayUtil.arrayJoin(accumulateAttributeNames, ","));
    }
    if (impedanceAttributeName != null && impedanceAttributeName.length() > 0) {
      out_params.put("impedanceAttributeName", impedanceAttributeName);
    }
    if (restrictionAttributeNames != null && restrictionAttributeNames.length > 0) {
      out_params.put("restrictionAttributeNames", ArrayUtil.arrayJoin(restrictionAttributeNames, ","));
    }
    if (restrictUTurns != null) {
      out_params.put("restrictUTurns", restrictUTurns.toString());
    }
    if (useHierarchy != null)
    {
      out_params.put("useHierarchy", useHierarchy.toString());
    }
    if (outputGeometryPrecision != null)
    {
      out_params.put("outputGeometryPrecision", outputGeometryPrecision.toString());
    }

    // Sent on every request, so the service always receives a unit, UNKNOWN when none was chosen.
    out_params.put("outputGeometryPrecisionUnits", outputGeometryPrecisionUnits.toString());
    out_params.put("returnZ", Boolean.toString(returnZ));

    return out_params;
      } catch (Throwable ex) {
          throw JsonUtil.sneakyThrow(ex);
      }
  }

  /**
   * Expects the parser on the value token and collects each element's text up to END_ARRAY. A
   * value that is not an array, or an empty array, returns null instead of an empty array.
   */
  public static String[] stringArrayFromJson(JsonParser jp)
  {
      try {
    List<String> strList = new ArrayList<String>();
    if (jp.getCurrentToken() == JsonToken.START_ARRAY)
    {
      while (jp.nextToken() != JsonToken.END_ARRAY)
      {
        strList.add(jp.getText());
      }
    }
    return strList.isEmpty() ? null : strList.toArray(new String[strList.size()]);
      } catch (Throwable ex) {
          throw JsonUtil.sneakyThrow(ex);
      }
  }

  /**
   * Walks the array the same way as stringArrayFromJson, but reads each element with
   * getDoubleValue, so elements must be numeric; an empty array or a value that is not an array
   * gives null.
   */
  public static Double[] doubleArrayFromJson(JsonParser jp) throws JsonParseException
  {
      try {
    List<Double> strList = new ArrayList<Double>();
    if (jp.getCurrentToken() == JsonToken.START_ARRAY)
    {
      while (jp.nextToken() != JsonToken.END_ARRAY)
      {
        strList.add(jp.getDoubleValue());
      }
    }
    return strList.isEmpty() ? null : strList.toArray(new Double[strList.size()]);
      } catch (Throwable ex) {
          throw JsonUtil.sneakyThrow(ex);
      }
  }

  /**
   * Performs no checks and returns true for every combination of field values.
   */
  @Override
  public boolean validate()
  {
    return true;
  }

}
