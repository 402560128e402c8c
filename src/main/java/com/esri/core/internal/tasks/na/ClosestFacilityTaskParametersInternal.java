/*
 * Adds closest-facility settings to the shared network-analysis ones and converts them in both
 * directions. generateRequestParams starts from the inherited common map and appends facility,
 * incident, directions, return-flag, cutoff, count and time-of-day fields as strings. fromJson
 * reads a service description object back into a new instance. The two directions use different
 * keys for several settings. For example, defaultCutoff is written but defaultCutoffValue is read,
 * and facilityCount is read but defaultTargetFacilityCount is written. directionsLengthUnits,
 * directionsTimeAttribute and outputSpatialReference also differ from their written names. So a
 * new setting has to be added to both methods, each with the key the service expects in that
 * direction.
 */
package com.esri.core.internal.tasks.na;

import com.esri.core.geometry.SpatialReference;
import com.esri.core.internal.util.JsonUtil;
import com.esri.core.tasks.na.AttributeParameterValue;
import com.esri.core.tasks.na.DirectionsLengthUnit;
import com.esri.core.tasks.na.DirectionsOutputType;
import com.esri.core.tasks.na.NAFeatures;
import com.esri.core.tasks.na.NAOutputLine;
import com.esri.core.tasks.na.NATimeOfDayUsage;
import com.esri.core.tasks.na.NATravelDirection;
import com.esri.core.tasks.na.UTurnRestriction;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

public class ClosestFacilityTaskParametersInternal extends NATaskParametersInternal
{
  private static final long serialVersionUID = 1L;

  /**
   * When set, its toJson text is sent under the facilities key; when null the key is left out, and
   * fromJson never fills it.
   */
  private NAFeatures facilities = null;
    
  private NAFeatures incidents = null;

  /**
   * Always sent as the text true or false; it defaults to true, so directions are requested unless
   * turned off.
   */
  private boolean returnDirections = true;

  /**
   * Null or empty means no directionsLanguage field is sent.
   */
  private String directionsLanguage = null;

  /**
   * Always sent through toString, so it must not be null when generateRequestParams runs or that
   * call fails.
   */
  private DirectionsOutputType directionsOutputType = DirectionsOutputType.STANDARD;

  private String directionsStyleName = null;

  private DirectionsLengthUnit directionsLengthUnit = null;

  private String directionsTimeAttributeName = null;

  /**
   * Defaults to true and is always sent, like the two flags below, which default to false.
   */
  private boolean returnCFRoutes = true;

  private boolean returnFacilities = false;

  private boolean returnIncidents = false;

  /**
   * Null leaves the cutoff to the service; fromJson fills it from the defaultCutoffValue key.
   */
  private Double defaultCutoff = null;

  /**
   * Written as defaultTargetFacilityCount but read from facilityCount.
   */
  private Integer defaultTargetFacilityCount = null;

  /**
   * Both SERVER_DEFAULT and null leave travelDirection out of the request.
   */
  private NATravelDirection travelDirection = NATravelDirection.SERVER_DEFAULT;
    
  /**
   * Written with Long.toString and read with getLongValue, so the number passes through unchanged.
   */
  private Long timeOfDay = null;
  
  /**
   * As with travelDirection, SERVER_DEFAULT and null both omit the field.
   */
  private NATimeOfDayUsage timeOfDayUsage = NATimeOfDayUsage.SERVER_DEFAULT;


  public NAFeatures getFacilities() {
    return facilities;
  }

  public void setFacilities(NAFeatures facilities) {
    this.facilities = facilities;
  }

  public NAFeatures getIncidents() {
    return incidents;
  }

  public void setIncidents(NAFeatures incidents) {
    this.incidents = incidents;
  }

  public boolean isReturnDirections() {
    return returnDirections;
  }

  public void setReturnDirections(boolean returnDirections) {
    this.returnDirections = returnDirections;
  }

  public String getDirectionsLanguage() {
    return directionsLanguage;
  }

  public void setDirectionsLanguage(String directionsLanguage) {
    this.directionsLanguage = directionsLanguage;
  }

  public DirectionsOutputType getDirectionsOutputType() {
    return directionsOutputType;
  }

  public void setDirectionsOutputType(DirectionsOutputType directionsOutputType) {
    this.directionsOutputType = directionsOutputType;
  }

  public String getDirectionsStyleName() {
    return directionsStyleName;
  }

  public void setDirectionsStyleName(String directionsStyleName) {
    this.directionsStyleName = directionsStyleName;
  }

  public DirectionsLengthUnit getDirectionsLengthUnit() {
    return directionsLengthUnit;
  }

  public void setDirectionsLengthUnit(DirectionsLengthUnit directionsLengthUnit) {
    this.directionsLengthUnit = directionsLengthUnit;
  }

  public String getDirectionsTimeAttributeName() {
    return directionsTimeAttributeName;
  }

  public void setDirectionsTimeAttributeName(String directionsTimeAttributeName) {
    this.directionsTimeAttributeName = directionsTimeAttributeName;
  }

  public boolean isReturnCFRoutes() {
    return returnCFRoutes;
  }

  public void setReturnCFRoutes(boolean returnCFRoutes) {
    this.returnCFRoutes = returnCFRoutes;
  }

  public boolean isReturnFacilities() {
    return returnFacilities;
  }

  public void setReturnFacilities(boolean returnFacilities) {
    this.returnFacilities = returnFacilities;
  }

  public boolean isReturnIncidents() {
    return returnIncidents;
  }

  public void setReturnIncidents(boolean returnIncidents) {
    this.returnIncidents = returnIncidents;
  }

  public Double getDefaultCutoff() {
    return defaultCutoff;
  }

  public void setDefaultCutoff(Double defaultCutoff) {
    this.defaultCutoff = defaultCutoff;
  }

  public Integer getDefaultTargetFacilityCount() {
    return defaultTargetFacilityCount;
  }

  public void setDefaultTargetFacilityCount(Integer defaultTargetFacilityCount) {
    this.defaultTargetFacilityCount = defaultTargetFacilityCount;
  }

  public NATravelDirection getTravelDirection() {
    return travelDirection;
  }

  public void setTravelDirection(NATravelDirection travelDirection) {
    this.travelDirection = travelDirection;
  }

  public Long getTimeOfDay() {
      return timeOfDay;
  }

  public void setTimeOfDay(Long timeOfDay) {
      this.timeOfDay = timeOfDay;
  }

  public NATimeOfDayUsage getTimeOfDayUsage() {
      return timeOfDayUsage;
  }

  public void setTimeOfDayUsage(NATimeOfDayUsage timeOfDayUsage) {
      this.timeOfDayUsage = timeOfDayUsage;
  }

  @Override
  public Map generateRequestParams()
  {
    // The inherited map is a LinkedHashMap, so barrier and shared fields come first in the order
    // written there, and this class's keys follow in the order below.
    Map map = generateCommonRequestParams();

    if (facilities != null) {
      map.put("facilities", facilities.toJson());
    }
    if (incidents != null) {
      map.put("incidents", incidents.toJson());
    }
    // The boolean flags are always sent, so the service gets the client's value even when nobody
    // set it.
    map.put("returnDirections", Boolean.toString(returnDirections));

    if (directionsLanguage != null && directionsLanguage.length() > 0) {
      map.put("directionsLanguage", directionsLanguage);
    }
    map.put("directionsOutputType", directionsOutputType.toString());

    if (directionsStyleName != null && directionsStyleName.length() > 0) {
      map.put("directionsStyleName", directionsStyleName);
    }
    if (directionsLengthUnit != null) {
      map.put("directionsLengthUnit", directionsLengthUnit.toString());
    }
    if (directionsTimeAttributeName != null && directionsTimeAttributeName.length() > 0) {
      map.put("directionsTimeAttributeName", directionsTimeAttributeName);
    }

    map.put("returnCFRoutes", Boolean.toString(returnCFRoutes));
    map.put("returnFacilities", Boolean.toString(returnFacilities));
    map.put("returnIncidents", Boolean.toString(returnIncidents));

    if (defaultCutoff != null) {
      map.put("defaultCutoff", defaultCutoff.toString());
    }
    if (defaultTargetFacilityCount != null) {
      map.put("defaultTargetFacilityCount", defaultTargetFacilityCount.toString());
    }
    // Example: with SERVER_DEFAULT nothing is added and the service applies its own default; any
    // other value is sent as its toString text.
    if (travelDirection != null && travelDirection != NATravelDirection.SERVER_DEFAULT) {
      map.put("travelDirection", travelDirection.toString());
    }
    if (timeOfDay != null) {
        map.put("timeOfDay", timeOfDay.toString());
    }
    if (timeOfDayUsage != null && timeOfDayUsage != NATimeOfDayUsage.SERVER_DEFAULT) {
        map.put("timeOfDayUsage", timeOfDayUsage.toString());
    }

    return map;
  }
  
  /**
   * Returns null when JsonUtil.isObjectStart rejects the parser's position. Otherwise it builds a
   * new instance and walks the object's fields until END_OBJECT, storing the ones it knows and
   * skipping the rest.
   */
  public static ClosestFacilityTaskParametersInternal fromJson(JsonParser jp) throws JsonParseException 
  {
      try {
    ClosestFacilityTaskParametersInternal g = null;
    if (JsonUtil.isObjectStart(jp))
    {
      // A fresh instance, so each setting the description lacks keeps its field default, such as
      // returnDirections true and travelDirection SERVER_DEFAULT.
      g = new ClosestFacilityTaskParametersInternal();
      while (jp.nextToken() != JsonToken.END_OBJECT)
      {
        // The name is read first, then the parser moves onto the value, so every branch below
        // starts on the value token.
        String name = jp.getCurrentName();
        jp.nextToken();
        
        // In every branch, a JSON null value stores null; otherwise the value is converted to the
        // field's type.
        if ("impedance".equals(name))
         g.impedanceAttributeName = jp.getCurrentToken() == JsonToken.VALUE_NULL ? null : jp.getText();
        else if ("restrictions".equals(name))
         g.restrictionAttributeNames = jp.getCurrentToken() == JsonToken.VALUE_NULL ? null : NATaskParametersInternal.stringArrayFromJson(jp);
        else if ("restrictUTurns".equals(name))
         g.restrictUTurns = jp.getCurrentToken() == JsonToken.VALUE_NULL ? null : UTurnRestriction.get(jp.getText());
        else if ("accumulateAttributeNames".equals(name))
         g.accumulateAttributeNames = jp.getCurrentToken() == JsonToken.VALUE_NULL ? null : NATaskParametersInternal.stringArrayFromJson(jp);
          else if ("attributeParameterValues".equals(name))
          {
            if (jp.getCurrentToken() == JsonToken.VALUE_NULL)
            {
              g.attributeParameterValues = null;
            }
            else
            {
              // Only a START_ARRAY is walked. Each element is passed to
              // AttributeParameterValue.fromJson with the parser on that element's first token.
              List<AttributeParameterValue> avlist = new ArrayList<AttributeParameterValue>();
              if (jp.getCurrentToken() == JsonToken.START_ARRAY)
              {
                while (jp.nextToken() != JsonToken.END_ARRAY)
                {
                  AttributeParameterValue av = AttributeParameterValue.fromJson(jp);
                  avlist.add(av);
                }
              }
              AttributeParameterValue av_arr[] = new AttributeParameterValue[avlist.size()];
              // Example: [] leaves the list empty and the field becomes null; an array of two
              // objects gives a two-slot array. A value that is not an array also ends as null.
              g.attributeParameterValues = avlist.isEmpty() ? null : avlist.toArray(av_arr);
            }
          }
          else if ("outputSpatialReference".equals(name))
          {
            g.outSpatialReference = jp.getCurrentToken() == JsonToken.VALUE_NULL ? null : SpatialReference.fromJson(jp);
          }
          else if ("defaultCutoffValue".equals(name))
          {
            // getDoubleValue expects a numeric token, and a failure to convert reaches the catch
            // below.
            g.defaultCutoff = jp.getCurrentToken() == JsonToken.VALUE_NULL ? null : jp.getDoubleValue();
          }
          else if ("facilityCount".equals(name))
          {
            g.defaultTargetFacilityCount = jp.getCurrentToken() == JsonToken.VALUE_NULL ? null : jp.getIntValue();
          }
          else if ("travelDirection".equals(name))
          {
            // A null stored here is later omitted by generateRequestParams, the same as
            // SERVER_DEFAULT.
            g.travelDirection = jp.getCurrentToken() == JsonToken.VALUE_NULL ? null : NATravelDirection.get(jp.getText());
          }
          else if ("useHierarchy".equals(name))
          {
            // Boxed field, so the JSON null case keeps it unset rather than false.
            g.useHierarchy = jp.getCurrentToken() == JsonToken.VALUE_NULL ? null : jp.getBooleanValue();
          }
          else if ("outputLineType".equals(name))
          {
            g.outputLines = jp.getCurrentToken() == JsonToken.VALUE_NULL ? null
                : NAOutputLine.get(jp.getText());
          }
          else if ("directionsLanguage".equals(name))
          {
            g.directionsLanguage = jp.getCurrentToken() == JsonToken.VALUE_NULL ? null
                : jp.getText();
          }
          else if ("directionsLengthUnits".equals(name))
          {
            g.directionsLengthUnit = jp.getCurrentToken() == JsonToken.VALUE_NULL ? null
                : DirectionsLengthUnit.get(jp.getText());
          }
          else if ("directionsTimeAttribute".equals(name))
          {
            g.directionsTimeAttributeName = jp.getCurrentToken() == JsonToken.VALUE_NULL ? null
                : jp.getText();
          }
          else if ("timeOfDay".equals(name))
          {
            g.timeOfDay = jp.getCurrentToken() == JsonToken.VALUE_NULL ? null
                : jp.getLongValue();
          }
          else if ("timeOfDayUsage".equals(name))
          {
            g.timeOfDayUsage = jp.getCurrentToken() == JsonToken.VALUE_NULL ? null
                : NATimeOfDayUsage.get(jp.getText());
          }
          else
          {
            // skipChildren moves past a nested object or array, so the next nextToken lands on the
            // following field name; on a scalar value it does nothing.
            jp.skipChildren();
          }
      }
    }
    // Null here means the input did not begin with an object.
    return g;
      } catch (Throwable ex) {
          throw JsonUtil.sneakyThrow(ex);
      }
  }
}
