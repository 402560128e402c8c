package com.esri.core.tasks.query;

import com.esri.core.internal.util.ArrayUtil;
import com.esri.core.internal.util.JsonUtil;

import java.io.IOException;
import java.io.StringWriter;

import org.codehaus.jackson.JsonGenerationException;
import org.codehaus.jackson.JsonGenerator;

/**
 * Defines the statistics to be calculated over a group of features or records.
 * This only works in conjunction with the GroupByFieldsForStatistics parameter.
 * The OutStatistics class can be used to define an on-the-fly field and the
 * statistic used will have an alias in the output. <br/> <br/> In order to
 * specify the group of features or records for which the statistic should be
 * calculated, you need to specify one or more fields in the
 * GroupByFieldsForStatistics parameter. The return fields for this query
 * operation would then be the statistical field you specified in the statistic
 * definition and the field(s) you specified in the GroupByFieldsForStatistics
 * parameter. <br/> <br/> The following table lists all the statistics that
 * you can calculate in a statistical query on the server. <br/> <br/>
 * {@link Type}
 * <ul>
 * <li>COUNT .</li>
 * <li>SUM .</li>
 * <li>MIN .</li>
 * <li>MAX .</li>
 * <li>AVG .</li>
 * <li>STDDEV.</li>
 * <li>VAR.</li>
 * </ul>
 * <br/> The following example illustrates how this feature can be used to
 * calculate the sum of the areas of grouped polygons. This example uses the
 * StatesLayer polygon dataset, which has the SUB_REGION name field that is used
 * to group the polygons, and the Shape.STArea() automatic field is used to
 * calculate the area. <br/> <br/> "onStatisticField": "Shape.STArea",
 * <br/> "outStatisticFieldName": "Area", <br/> "groupByFieldsForStatistics":
 * "SUB_REGION", <br/> "outFields":"SUB_REGION, Area" <br/> <br/> The output
 * feature set will display the area of the polygons grouped or summarized by
 * region.
 * 
 */
public class OutStatistics {

  /**
   * Specifies the valid statistic types for calculating group statistics
   * 
   */
  public enum Type {
    /**
     * Calculates the total number of values, excluding null values.
     */
    COUNT,
    /**
     * Calculates the total sum of values, excluding null values.
     */
    SUM,
    /**
     * Calculates the minimum value, excluding null values.
     */
    MIN,
    /**
     * Calculates the maximum value, excluding null values.
     */
    MAX,
    /**
     * Calculates the average value, excluding null values.
     */
    AVG,
    /**
     * Calculates the standard deviation, excluding null values.
     */
    STDDEV,
    /**
     * Calculates the variance, excluding null values.
     */
    VAR

  }

  /**
   * These fields are mutable, and hashCode and equals read all three of them. Changing one while
   * the object sits in a hash-based collection leaves it under the wrong hash.
   */
  Type type;
  String onStatisticField;
  String outStatisticFieldName;

  /**
   * Any argument may be null. toJson leaves out null parts instead of rejecting them.
   */
  public OutStatistics(Type type,
      String onStatisticField,
      String outStatisticFieldName) {

    this.type = type;
    this.onStatisticField = onStatisticField;
    this.outStatisticFieldName = outStatisticFieldName;

  }

  /**
   * @return the type
   */
  public Type getType() {
    return type;
  }

  /**
   * @param type
   *          the type to set
   */
  public void setType(Type type) {
    this.type = type;
  }

  /**
   * @return the onStatisticField
   */
  public String getOnStatisticField() {
    return onStatisticField;
  }

  /**
   * @param onStatisticField
   *          the onStatisticField to set
   */
  public void setOnStatisticField(String onStatisticField) {
    this.onStatisticField = onStatisticField;
  }

  /**
   * @return the outStatisticFieldName
   */
  public String getOutStatisticFieldName() {
    return outStatisticFieldName;
  }

  /**
   * @param outStatisticFieldName
   *          the outStatisticFieldName to set
   */
  public void setOutStatisticFieldName(String outStatisticFieldName) {
    this.outStatisticFieldName = outStatisticFieldName;
  }

  /**
   * True only when all three parts are absent. An object with any single part set is not empty and
   * still serializes.
   */
  public boolean isEmpty() {
    return (type == null && ArrayUtil.isEmptyString(onStatisticField) && ArrayUtil
        .isEmptyString(outStatisticFieldName));
  }

  /**
   * An empty object yields null, not "{}". For example, SUM on "POP" named "Total" gives an object
   * with statisticType "sum", onStatisticField "POP" and outStatisticFieldName "Total".
   */
  public String toJson() {

    if (!isEmpty()) {
      StringWriter writer = new StringWriter();

      try {
        JsonGenerator jsonGenerator = JsonUtil.getJsonGenerator(writer);

        jsonGenerator.writeStartObject();
        // The enum name is lower-cased, so STDDEV is written as "stddev". A null type leaves the
        // key out entirely.
        if (type != null)
          jsonGenerator.writeStringField("statisticType", type.toString().toLowerCase());
        if (!ArrayUtil.isEmptyString(onStatisticField))
          jsonGenerator.writeStringField("onStatisticField", onStatisticField);
        if (!ArrayUtil.isEmptyString(outStatisticFieldName))
          jsonGenerator.writeStringField("outStatisticFieldName", outStatisticFieldName);
        jsonGenerator.writeEndObject();

        // Closing flushes the generator's buffered output into the writer, so the writer must not
        // be read before this.
        jsonGenerator.close();

      } catch (JsonGenerationException e) {
        e.printStackTrace();
      } catch (IOException e) {
        e.printStackTrace();
      }
      // After a generation error the stack trace is printed and whatever reached the writer is
      // returned, which may be an incomplete object.
      return writer.toString();
    }
    return null;
  }

  /*
   * (non-Javadoc)
   * 
   * @see java.lang.Object#hashCode()
   */
  @Override
  public int hashCode() {
    // Uses the same three fields as equals, so equal objects always get equal hashes.
    final int prime = 31;
    int result = 1;
    result = prime * result + ((onStatisticField == null) ? 0 : onStatisticField.hashCode());
    result = prime * result + ((outStatisticFieldName == null) ? 0 : outStatisticFieldName.hashCode());
    result = prime * result + ((type == null) ? 0 : type.hashCode());
    return result;
  }

  /*
   * (non-Javadoc)
   * 
   * @see java.lang.Object#equals(java.lang.Object)
   */
  @Override
  public boolean equals(Object obj) {
    if (this == obj)
      return true;
    if (obj == null)
      return false;
    if (getClass() != obj.getClass())
      return false;
    OutStatistics other = (OutStatistics) obj;
    if (onStatisticField == null) {
      if (other.onStatisticField != null)
        return false;
    } else if (!onStatisticField.equals(other.onStatisticField))
      return false;
    if (outStatisticFieldName == null) {
      if (other.outStatisticFieldName != null)
        return false;
    } else if (!outStatisticFieldName.equals(other.outStatisticFieldName))
      return false;
    // Enum constants are singletons, so comparing by identity is enough and also covers null.
    if (type != other.type)
      return false;
    return true;
  }
}
