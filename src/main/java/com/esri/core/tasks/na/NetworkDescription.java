/*
 * Builds a description of a network dataset from a streamed JSON object. It records the dataset
 * name, its cost and restriction attributes with their parameters, the supported directions
 * languages and style names, and defaults for impedance, accumulated attributes, directions time
 * attribute and language. fromJson walks the object field by field with the Jackson parser,
 * reading each field name, stepping onto its value, and skipping fields it does not know. Default
 * parameter values are gathered from attributeParameterValues into a map and attached while
 * networkDataset is parsed, so they only take effect if attributeParameterValues comes earlier in
 * the stream. The getters return the live lists, so a caller's changes to them change this object.
 */
package com.esri.core.tasks.na;

import com.esri.core.internal.util.JsonUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

public class NetworkDescription
{
  private String mNetworkName;
  /**
   * These lists are filled only by fromJson; an instance from the private constructor starts with
   * them empty and with the string fields null.
   */
  private List mCostAttributes = new ArrayList();
  private List mRestrictionAttributes = new ArrayList();
  List mSupportedDirectionsLanguages = new ArrayList();
  List mSupportedDirectionsStyles = new ArrayList();
  
  private String mDefaultLanguage = null;
  /**
   * Defaults reported by the service; each stays null when its field is missing or is JSON null.
   */
  String mDefaultDirectionsTimeAttribute = null;
  String mDefaultImpedance = null;
  List mDefaultAccumulates = new ArrayList();
  
  private NetworkDescription()
  {}

  public String getName()
  {
    return mNetworkName;
  }

  public List getCostAttributes()
  {
    return mCostAttributes;
  }

  public List getRestrictionAttributes()
  {
    return mRestrictionAttributes;
  }
  
  public List getSupportedDirectionsLanguages()
  {
    // With no languages listed, this falls back to a fixed-size one-element list holding the
    // default language, which itself is null if directionsLanguage was absent or null.
    if (mSupportedDirectionsLanguages.isEmpty())
    {
      return Arrays.asList(mDefaultLanguage);
    }
    return mSupportedDirectionsLanguages;
  }
  
  public List getSupportedDirectionsStyles()
  {
    return mSupportedDirectionsStyles;
  }
  
  public static List getRestrictionUsageParameterValues() 
  {
    // Each call returns a new fixed-size list of the seven restriction usage levels; it does not
    // depend on any parsed service data.
    return Arrays.asList("Prohibited", "Avoid_High", "Avoid_Medium", "Avoid_Low", "Prefer_Low", "Prefer_Medium", "Prefer_High");
  }
  
  public static NetworkDescription fromJson(JsonParser jsonParser)
  {
    NetworkDescription result = null;
    String fieldNameL2 = null;
    String fieldNameL3 = null;
    
    try
    {
      // Any input that is not an object start leaves result null, so a caller must handle a null
      // description.
      if(JsonUtil.isObjectStart(jsonParser))
      {
        // Maps attributeName to a map of parameterName to default value; a later entry for the
        // same pair overwrites an earlier one.
        Map attributeParamValuesMap = new HashMap();
        
        result = new NetworkDescription();
        while (jsonParser.nextToken() != JsonToken.END_OBJECT)
        {
          fieldNameL2 = jsonParser.getCurrentName();
          // Each branch below starts with the parser on the field's value. Each must consume that
          // value fully, by looping to its end token or by skipChildren, so that the next
          // nextToken lands on a field name.
          jsonParser.nextToken();
          if("networkDataset".equals(fieldNameL2))
          {
            if(jsonParser.getCurrentToken() == JsonToken.START_OBJECT) 
            {
              while (jsonParser.nextToken() != JsonToken.END_OBJECT)
              {
                fieldNameL3 = jsonParser.getCurrentName();
                jsonParser.nextToken();
                if("name".equals(fieldNameL3))
                {
                  result.mNetworkName = jsonParser.getText();
                }
                else if ("networkAttributes".equals(fieldNameL3))
                {
                  if(jsonParser.getCurrentToken() == JsonToken.START_ARRAY)
                  {
                    // Each array element is read as an attribute object: this nextToken lands on
                    // its START_OBJECT, and the inner loop reads its fields until the matching
                    // END_OBJECT.
                    while (jsonParser.nextToken() != JsonToken.END_ARRAY)
                    {
                      // The per-attribute state is reset for each element, so fields from one
                      // attribute never carry into the next.
                      List parameters = new ArrayList();
                      AttributeUnits attributeUnits = null;
                      String restrictionUsageParameterName = null;
                      String usageType = null;
                      String attributeName = null;
                      while (jsonParser.nextToken() != JsonToken.END_OBJECT)
                      {
                        fieldNameL3 = jsonParser.getCurrentName();
                        jsonParser.nextToken();
                        if("name".equals(fieldNameL3))
                        {
                          attributeName = jsonParser.getText();
                        }
                        else if("usageType".equals(fieldNameL3))
                        {
                          usageType = jsonParser.getText();
                        }
                        else if("units".equals(fieldNameL3))
                        {
                          attributeUnits = AttributeUnits.fromString(jsonParser.getText());
                        }
                        else if("restrictionUsageParameterName".equals(fieldNameL3))
                        {
                          restrictionUsageParameterName = jsonParser.getText();
                        }
                        else if("parameterNames".equals(fieldNameL3))
                        {
                          if(jsonParser.getCurrentToken() == JsonToken.START_ARRAY) 
                          {
                            while (jsonParser.nextToken() != JsonToken.END_ARRAY)
                            {
                              String parameterName = jsonParser.getText();
                              if (parameterName != null)
                              {
                                // Defaults are looked up by the attribute name read so far, so
                                // "name" must come before "parameterNames" within an attribute.
                                // For example, with map {Time: {Speed → 60}}, attribute Time with
                                // parameter Speed gets default 60, while an unmatched parameter
                                // gets null.
                                Map attributeParamValues = (Map)attributeParamValuesMap.get(attributeName);
                                String defaultParameterValue = attributeParamValues == null ? null : (String)attributeParamValues.get(parameterName);
                                AttributeParameter attributeParameter = new AttributeParameter(parameterName, defaultParameterValue);
                                parameters.add(attributeParameter);
                              }
                            }
                          }
                        }
                        else
                        {
                          jsonParser.skipChildren();
                        }
                      }
                      // Only these two usage types are kept; any other attribute is parsed and
                      // dropped. A cost attribute needs a non-empty name, but a restriction
                      // attribute is added even when its name or restriction parameter name is
                      // null.
                      if ("esriNAUTCost".equals(usageType))
                      {
                        if(attributeName == null || attributeName.isEmpty())
                        {
                          // This exception is unchecked, so it passes the IOException handler and
                          // leaves fromJson without returning a partial description.
                          throw new NetworkAnalystException("Service not supported");
                        }
                        result.mCostAttributes.add(new CostAttribute(attributeName, attributeUnits, parameters));
                      }
                      else if ("esriNAUTRestriction".equals(usageType))
                      {
                        result.mRestrictionAttributes.add(new RestrictionAttribute(attributeName, restrictionUsageParameterName, parameters));
                      }
                    }
                  }
                  else
                  {
                    jsonParser.skipChildren();
                  }
                }
                else
                {
                  //Next field
                  jsonParser.skipChildren();
                }
              }
            }
            else
            {
              // A network dataset that is not an object ends parsing
              break;
            }
          }
          else if ("attributeParameterValues".equals(fieldNameL2))
          {
            if(jsonParser.getCurrentToken() == JsonToken.START_ARRAY)
            {
              while (jsonParser.nextToken() != JsonToken.END_ARRAY)
              {
                // AttributeParameterValue.fromJson consumes one array element; its attribute name
                // keys the outer map, which gets an inner map the first time that name is seen.
                AttributeParameterValue attributeParameterValue = AttributeParameterValue.fromJson(jsonParser);
                if (!attributeParamValuesMap.containsKey(attributeParameterValue.getAttributeName()))
                {
                  attributeParamValuesMap.put(attributeParameterValue.getAttributeName(), new HashMap());
                }
                ((Map)attributeParamValuesMap.get(attributeParameterValue.getAttributeName())).put(attributeParameterValue.getParameterName(), attributeParameterValue.getValue());
              }
            }
            else
            {
              jsonParser.skipChildren();
            }
          }
          else if ("directionsSupportedLanguages".equals(fieldNameL2))
          {
            if(jsonParser.getCurrentToken() == JsonToken.START_ARRAY) 
            {
              while (jsonParser.nextToken() != JsonToken.END_ARRAY)
              {
                // Null texts are skipped; array order is kept and duplicates are not removed.
                String language = jsonParser.getText();            
                if(language != null)
                {
                  result.mSupportedDirectionsLanguages.add(language);
                }
              }
            }
            else
            {
              jsonParser.skipChildren();
            }
          }
          else if ("directionsStyleNames".equals(fieldNameL2))
          {
            if(jsonParser.getCurrentToken() == JsonToken.START_ARRAY) 
            {
              while (jsonParser.nextToken() != JsonToken.END_ARRAY)
              {
                String styleName = jsonParser.getText();            
                if(styleName != null)
                {
                  result.mSupportedDirectionsStyles.add(styleName);
                }
              }
            }
            else
            {
              jsonParser.skipChildren();
            }
          }
          else if ("accumulateAttributeNames".equals(fieldNameL2))
          {
            if(jsonParser.getCurrentToken() == JsonToken.START_ARRAY)
            {
              while (jsonParser.nextToken() != JsonToken.END_ARRAY)
              {
                String value = jsonParser.getText();
                if (value != null)
                {
                  result.mDefaultAccumulates.add(value);
                }
              }
            }
            else
            {
              jsonParser.skipChildren();
            }
          }
          else if ("impedance".equals(fieldNameL2))
          {
            // For a JSON null the default stays null; skipChildren has nothing to skip on a scalar
            // token and simply lets the loop move on.
            if(jsonParser.getCurrentToken() != JsonToken.VALUE_NULL)
            {
              result.mDefaultImpedance = jsonParser.getText();
            }
            else
            {
              jsonParser.skipChildren();
            }
          }
          else if ("directionsTimeAttribute".equals(fieldNameL2))
          {
            if(jsonParser.getCurrentToken() != JsonToken.VALUE_NULL)
            {
              result.mDefaultDirectionsTimeAttribute = jsonParser.getText();
            }
            else
            {
              jsonParser.skipChildren();
            }
          }
          else if ("directionsLanguage".equals(fieldNameL2))
          {
            if(jsonParser.getCurrentToken() != JsonToken.VALUE_NULL)
            {
              result.mDefaultLanguage = jsonParser.getText();
            }
            else
            {
              jsonParser.skipChildren();
            }
          }
          else
          {
            //Next field
            jsonParser.skipChildren();
          }
        }
      }
    }
    catch (IOException uncheck)
    {
      // Parser I/O failures are rethrown unchecked, keeping only the original message after a
      // "NetworkDescription:" prefix.
      throw new RuntimeException("NetworkDescription:" + uncheck.getMessage());
    }
    
    return result;
  }
}
