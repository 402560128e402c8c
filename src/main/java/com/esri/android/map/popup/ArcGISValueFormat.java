package com.esri.android.map.popup;

import com.esri.android.map.ags.ArcGISPopupInfo;
import com.esri.core.internal.util.StringUtil;
import com.esri.core.map.CodedValueDomain;
import com.esri.core.map.Domain;
import com.esri.core.map.Feature;
import com.esri.core.map.FeatureTemplate;
import com.esri.core.map.FeatureType;
import com.esri.core.map.Field;
import com.esri.core.map.InheritedDomain;
import com.esri.core.map.popup.PopupFieldInfo;
import com.esri.core.map.popup.PopupInfo;

import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Turns popup field values into display strings: coded-value descriptions, feature type names,
 * dates, numbers, and {field} tokens inside free text.
 */
public class ArcGISValueFormat {
  /**
   * Shared by every instance and fixed to the default locale at class load. It keeps the locale's
   * grouping, unlike the ungrouped format built in getCodedValue.
   */
  private static final NumberFormat numberFormat = NumberFormat.getInstance(Locale.getDefault());
  final static DateFormat dateFormat = DateFormat.getDateInstance();

  private FeatureType mFeatureType;
  private PopupInfo mPopupInfo;
  private Feature mFeature;

  /**
   * Feature type, popup info and feature are read from the popup once, so later changes to the
   * popup are not seen here.
   */
  public ArcGISValueFormat(Popup popup) {
    this.mFeatureType = popup.mFeatureType;
    this.mPopupInfo = popup.getPopupInfo();
    this.mFeature = popup.getFeature();
  }

  public ArcGISValueFormat(FeatureType featureType, PopupInfo popupInfo, Feature feature) {
    mFeatureType = featureType;
    mPopupInfo = popupInfo;
    mFeature = feature;
  }

  public String formatValue(Object value, PopupFieldInfo fieldInfo) {
    return formatValue(mFeatureType, value, fieldInfo);
  }

  /**
   * A null value gives null. With no field info, the value is treated as template text and its
   * {field} tokens are replaced. Otherwise domains and the field's format apply.
   */
  public String formatValue(FeatureType featureType, Object value, PopupFieldInfo fieldInfo) {
    String valueStr;
    // When value is null
    if (value == null) {
      valueStr = null;
    } else {
      // Only populate coded values for layer fields.
      if (fieldInfo == null) {
        valueStr = replaceTokens(featureType, String.valueOf(value));
      } else {
        String codedValue = getCodedValueAndFormat(featureType, value, fieldInfo);
        valueStr = codedValue;
      }
    }
    return valueStr;
  }

  /**
   * Same as formatValue except formattable is false. The field's format is then applied only to
   * date fields, and other numbers are printed plainly without grouping.
   */
  public String formatValueForEditing(FeatureType featureType, Object value, PopupFieldInfo fieldInfo) {
    String valueStr;
    // When value is null
    if (value == null) {
      valueStr = null;
    } else {
      // Only populate coded values for layer fields.
      if (fieldInfo == null) {
        valueStr = replaceTokens(featureType, String.valueOf(value));
      } else {
        String codedValue = getCodedValue(featureType, value, fieldInfo, false);
        valueStr = codedValue;
      }
    }
    return valueStr;
  }

  /**
   * Lookup order: coded-value domain, then the type id field's type or template names, then date,
   * field format or plain number. When none of these matches, the value's toString is returned.
   */
  protected String getCodedValue(FeatureType featureType, Object value, PopupFieldInfo fieldInfo, boolean formattable) {
    if (value == null) {
      return null;
    }

    // Popup info that is not ArcGISPopupInfo is wrapped so that field and type lookups are
    // available.
    ArcGISPopupInfo arcGisPopupInfo;
    if (!(mPopupInfo instanceof ArcGISPopupInfo)) {
      arcGisPopupInfo = new ArcGISPopupInfo(mPopupInfo);
    } else {
      arcGisPopupInfo = (ArcGISPopupInfo) mPopupInfo;
    }

    String valueStr = value.toString();
    Field field = arcGisPopupInfo.getField(fieldInfo.getFieldName());
    Domain domain =  getDomain(featureType, fieldInfo, field);
    if (domain != null && domain instanceof CodedValueDomain) {
      CodedValueDomain cvd = (CodedValueDomain) domain;
      // Coded-value keys are strings, so the lookup uses the value's string form. A value of 3.0
      // looks up "3.0" and misses a key "3".
      valueStr = cvd.getCodedValues().get(String.valueOf(value));
      if (valueStr == null) {
        // value of a field of Float type is read and stored as double. 
        // Domain of such field is also stored as double. But the value and the code passed
        // in a CodedValueDomain is always String. So we need to adjust for this. 
        if (field.getFieldType() == Field.esriFieldTypeDouble)  {
          // Compares keys as doubles, so a key "3" matches a value of 3.0.
          for (Map.Entry<String, String> e : cvd.getCodedValues().entrySet()) {
            if (!StringUtil.isEmpty(e.getKey())) {
              Double key = Double.valueOf(e.getKey());
              if (key.equals(Double.valueOf(String.valueOf(value)))) {
                valueStr = e.getValue();
                break;
              }
            }
          }
        }

        // When no code matches, the raw value is shown.
        if (valueStr == null) {
          valueStr = String.valueOf(value);
        }
      }      
    } else {
      if (fieldInfo.getFieldName().equals(arcGisPopupInfo.getTypeIdField())) {
        FeatureType[] types = arcGisPopupInfo.getTypes();
        if (types != null) {
          for (FeatureType type : types) {
            if (type.getTemplates() == null) {
              if (type.getId().equals(String.valueOf(value))) {
                valueStr = type.getName();
                break;
              }
            } else {
              for (FeatureTemplate template : type.getTemplates()) {
                if (template.getPrototype() != null) {
                  // A prototype that lacks the field falls back to the type id. equals compares
                  // objects, so an Integer 1 does not match a String "1".
                  Object typeIdValue = template.getPrototype().get(fieldInfo.getFieldName());
                  if (typeIdValue == null) {
                    typeIdValue = type.getId();
                  }
                  if (typeIdValue.equals(value)) {
                    valueStr = template.getName();
                    break;
                  }
                }
              }
            }
          }
        }
      } else {
        boolean dateFieldType = isFieldDate(field);

        // Without a format, a numeric date value is taken as milliseconds since the epoch and
        // formatted with the shared date-only format.
        if (dateFieldType && fieldInfo.getFormat() == null) {
          if (value instanceof Number) {
            valueStr = formatValue(new Date(((Number)value).longValue()));
          } else {
            try {
              // DateFormat.format throws IllegalArgumentException for objects it cannot format. In
              // that case the value's toString is used.
              valueStr = formatValue(DateFormat.getDateInstance().format(value));
            } catch (IllegalArgumentException e) {
              valueStr = value.toString();
            }
          }
        } else if (formattable || dateFieldType){
          try {
            if (fieldInfo.getFormat() != null) {
              valueStr = fieldInfo.getFormat().formattedValue(value);
            }
          } catch (Exception e) {
            e.printStackTrace();
          }
        } else if (value instanceof Number){
          Number numberValue = (Number)value;
          NumberFormat nf = NumberFormat.getInstance(Locale.getDefault());
          nf.setGroupingUsed(false);
          // No decimals to show;
          if (!(value instanceof Double) && numberValue.doubleValue() == numberValue.longValue()) {
            valueStr = nf.format(numberValue.longValue());
          } else {
            valueStr = nf.format(numberValue.doubleValue());
          }
        }
      }
    }
    return valueStr;
  }

  private boolean isFieldDate(Field field) {
    return field != null && field.getFieldType() == Field.esriFieldTypeDate;
  }

  protected String getCodedValueAndFormat(FeatureType featureType, Object value, PopupFieldInfo fieldInfo) {
    return getCodedValue(featureType, value, fieldInfo, true);
  }

  /**
   * Precedence: for the type id field, a domain built from the feature types; then the feature
   * type's own domain unless it is inherited; then the field's domain. Returns null when none
   * exists.
   */
  public Domain getDomain(FeatureType featureType, PopupFieldInfo fieldInfo, Field field) {
    ArcGISPopupInfo arcGisPopupInfo;
    if (!(mPopupInfo instanceof ArcGISPopupInfo)) {
      arcGisPopupInfo = new ArcGISPopupInfo(mPopupInfo);
    } else {
      arcGisPopupInfo = (ArcGISPopupInfo) mPopupInfo;
    }

    CodedValueDomain cvd = null;
    Domain domain = null;

    String typeIdField = arcGisPopupInfo.getTypeIdField();
    if (typeIdField != null && typeIdField.equals(fieldInfo.getFieldName())) {
      // Insertion order keeps the types in the order they are declared. Unnamed types are skipped.
      // When the field has a coded domain, its description for the id replaces the type name.
      LinkedHashMap<String, String> codedValues = new LinkedHashMap<String, String>();
      FeatureType[] types = arcGisPopupInfo.getTypes();
      if (types != null) {
        for (FeatureType type : types) {
          // Skip types without a name
          if (type != null && type.getName() != null) {
            cvd = (CodedValueDomain) field.getDomain();
            String typeName = type.getName();
            if (cvd != null) {
              typeName = cvd.getCodedValues().get(type.getId());
            }
            codedValues.put(type.getId(), typeName);
          }
        }
      }
      // An empty map yields no domain, so the lookup falls through to the next source.
      if (codedValues.size() > 0) {
        domain = new CodedValueDomain(fieldInfo.getFieldName(), codedValues);
      }
    }

    if (domain == null && featureType != null) {
      if (featureType.getDomains() != null) {
        domain = featureType.getDomains().get(fieldInfo.getFieldName());
        // An inherited domain defers to the field's own domain below.
        if (domain instanceof InheritedDomain) {
          domain = null;
        }

      }
    }

    if (domain == null && field != null) {
      domain = field.getDomain();
    }

    return domain;
  }

  /**
   * This method allows the user to replace tokens like {fieldname} with values.
   * <p/>
   * Example:
   * "some weird string {field1} with {field2} blabla {field1}" 
   * will be translated by finding the actual value for the field name in braces and replace it:
   * "some weird string Hello with world bla bla Hello".
   * 
   * @param featureType
   *          Feature type used to resolve domains
   * @param value
   *          String in which substitutions are to be made
   * @return The 'templated' values
   */
  String replaceTokens(FeatureType featureType, String value) {
    if (value == null) {
      return value;
    }
    // Note that we extract fields using the braces around field name, + avoids errors when one
    // field name is contained in another.
    Pattern p = Pattern.compile("\\{[^\\}]*\\}");
    Matcher m = p.matcher(value);

    // Do we even have the opportunity to replace anything in the template?
    if (mFeature == null || mFeature.getAttributes().isEmpty()) {
      // No need to iterate and do regexp substitutions
      return value;
    }

    String result = value;

    boolean replaced = false;
    while (m.find()) {
      // Strips the braces: "{name}" gives "name".
      String fieldVar = m.group().substring(1, m.group().indexOf('}'));
      // A missing attribute is replaced by an empty string.
      Object fieldValueObj = mFeature.getAttributeValue(fieldVar);
      if (fieldValueObj != null) {
        // Do we have Popup Info? If we don't we can't get the popup field info!
        if (mPopupInfo instanceof ArcGISPopupInfo) {
          ArcGISPopupInfo popupInfo = (ArcGISPopupInfo) mPopupInfo;
          // Look for the popup field info, we may have a codedValue to take into account
          for (PopupFieldInfo pfi : popupInfo.getFieldInfos().values()) {
            // Field names match regardless of case. The coded value or field format is then
            // applied to the attribute.
            if (pfi.getFieldName().equalsIgnoreCase(fieldVar)) {
              // Found a match
              fieldValueObj = getCodedValueAndFormat(featureType, fieldValueObj, pfi);
              // No need to continue
              break;
            }
          }
        }

      }
      // Replaces every occurrence of this token in the result. Pattern.quote makes names
      // containing regex characters match literally. quoteReplacement keeps any "$" or "\" in the
      // value literal.
      Pattern fvp = Pattern.compile(String.format("\\{%1$s\\}", Pattern.quote(fieldVar)));
      Matcher fvm = fvp.matcher(result);
      result = fvm.replaceAll(fieldValueObj == null ? "" : Matcher.quoteReplacement(fieldValueObj.toString()));
      replaced = true;
    }

    // True after any token was found, even when it was replaced by an empty string.
    if (replaced) {
      // If we replaced something, return the replaced string
      return result;
    }

    // No replacement done, return original value
    return value;
  }

  /**
   * Numbers use the shared locale format, so 1234.5 may read "1,234.5". Dates use the date-only
   * format. Anything else uses toString.
   */
  public String formatValue(Object value) {
    String valueStr = null;

    // When value is null
    if (value == null) {
      valueStr = null;
    } else if (value instanceof Double) {
      double number = ((Double) value).doubleValue();
      valueStr = numberFormat.format(number);
    } else if (value instanceof java.lang.Long) {
      long number = ((Long) value).longValue();
      valueStr = numberFormat.format(number);
    } else if (value instanceof java.lang.Integer) {
      long number = Long.valueOf(((Integer) value).intValue());
      valueStr = numberFormat.format(number);
    } else if (value instanceof Float) {
      double number = Double.valueOf(((Float)value).floatValue()).doubleValue();
      valueStr = numberFormat.format(number);
    } else if (value instanceof Date) {
      valueStr = dateFormat.format(value);
    } else {
      valueStr = value.toString();
    }

    return valueStr;
  }
}
