package com.esri.core.renderer;

import com.esri.core.geometry.Geometry.Type;
import com.esri.core.internal.util.JsonUtil;
import com.esri.core.map.Feature;
import com.esri.core.map.FeatureTemplate;
import com.esri.core.map.FeatureTemplate.DRAWING_TOOL;
import com.esri.core.map.FeatureType;
import com.esri.core.map.Field;
import com.esri.core.map.Graphic;
import com.esri.core.symbol.Symbol;
import com.esri.core.symbol.SymbolHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.codehaus.jackson.JsonGenerator;
import org.codehaus.jackson.JsonNode;

/**
 * A renderer symbolizes each feature based on the unique values of an
 * attribute. By providing a default symbol, you can also render those features
 * that do not match one of the predefined unique values.
 */
public class UniqueValueRenderer extends BaseRenderer {
	private static final long serialVersionUID = 1L;
	public static final String TYPE = "uniqueValue";
	// -----------------------------------------------------------------------------------------------
	String field1 = null;
	String field2 = null;
	String field3 = null;
	String fieldDelimiter = null;
	Symbol defaultSymbol;
	String defaultLabel;
	// -----------------------------------------------------------------------------------------------
	List uniqueValueInfos = new ArrayList();

	/**
	 * Initializes a default UniqueValueRenderer.
	 */
	public UniqueValueRenderer() {
	}

	/**
	 * Initializes a UniqueValueRenderer from its JSON representation.
	 * 
	 * @param jsonRoot
	 *            The JSON representation of the UniqueValueRenderer
	 * @throws IOException
	 *             thrown if there's an IO exception parsing the JSON
	 *             representation of the UniqueValueRenderer.
	 */
	public UniqueValueRenderer(JsonNode jsonRoot) throws IOException {
		super(jsonRoot);
		if (jsonRoot != null) {
			JsonNode jsonNode = jsonRoot.get("field1");
			if ((jsonNode != null) && !jsonNode.isNull()) {
				field1 = jsonNode.getTextValue();
				// Blank or whitespace-only names become null so that valLen treats the field as
				// absent.
				field1 = (field1 == null || field1.trim().length() == 0) ? null : field1;
			}
			jsonNode = jsonRoot.get("field2");
			if ((jsonNode != null) && !jsonNode.isNull()) {
				field2 = jsonNode.getTextValue();
				field2 = (field2 == null || field2.trim().length() == 0) ? null : field2;
			}
			jsonNode = jsonRoot.get("field3");
			if ((jsonNode != null) && !jsonNode.isNull()) {
				field3 = jsonNode.getTextValue();
				field3 = (field3 == null || field3.trim().length() == 0) ? null : field3;
			}
			jsonNode = jsonRoot.get("fieldDelimiter");
			if ((jsonNode != null) && !jsonNode.isNull()) {
				fieldDelimiter = jsonNode.getTextValue();
				// Only an empty delimiter becomes null. A whitespace delimiter is kept.
				fieldDelimiter = (fieldDelimiter == null || fieldDelimiter.length() == 0) ? null : fieldDelimiter;
			}
			jsonNode = jsonRoot.get("defaultSymbol");
			if ((jsonNode != null) && !jsonNode.isNull()) {
				defaultSymbol = SymbolHelper.parseSymbol(jsonNode);
			}
			jsonNode = jsonRoot.get("defaultLabel");
			if ((jsonNode != null) && !jsonNode.isNull()) {
				defaultLabel = jsonNode.getTextValue();
			}

			// Splitting falls back to "," when no delimiter was given.
			String delimiter = (fieldDelimiter == null || fieldDelimiter.equals("")) ? DEFAULT_FIELD_DELIMITER
					: fieldDelimiter;
			jsonNode = jsonRoot.get("uniqueValueInfos");
			if ((jsonNode != null) && !jsonNode.isNull() && jsonNode.isArray()) {
				for (JsonNode node : jsonNode) {
					UniqueValue newValue = new UniqueValue(node);
					// Entries without any value are dropped and never take part in matching.
					if (newValue.value != null && newValue.value.length > 0) {
						if (field2 != null || field3 != null) {
							// With a second or third field, the single stored value is split into
							// one part per field. For example, "A,B" with delimiter "," becomes
							// {"A","B"}. The delimiter is matched literally, not as a regular expression.
							newValue.setValue(newValue.value[0].toString().split(Pattern.quote(delimiter)));
						}
						uniqueValueInfos.add(newValue);
					}
				}
			}
		}
	}

	/**
	 * Gets the first field name, which is the field used to search for matching
	 * attribute values specified in the uniqueValueInfos property.
	 * 
	 * @return A string containing the field name for the symbolizing renderer.
	 */
	public String getField1() {
		return field1;
	}

	/**
	 * Sets the first field name, which is the field used to search for matching
	 * attribute values specified in the uniqueValueInfos property.
	 * 
	 * @param field
	 *            A string containing the field name for the symbolizing
	 *            renderer.
	 */
	public void setField1(String field) {
		this.field1 = field;
	}

	/**
	 * Gets the second field name, which is the field used to search for
	 * matching attribute values specified in the uniqueValueInfos property.
	 * 
	 * @return A string containing the field name for the symbolizing renderer.
	 */
	public String getField2() {
		return field2;
	}

	/**
	 * Sets the second field name, which is the field used to search for
	 * matching attribute values specified in the uniqueValueInfos property.
	 * 
	 * @param field
	 *            A string containing the field name for the symbolizing
	 *            renderer.
	 */
	public void setField2(String field) {
		this.field2 = field;
	}

	/**
	 * Gets the third field name, which is the field used to search for matching
	 * attribute values specified in the uniqueValueInfos property.
	 * 
	 * @return A string containing the field name for the symbolizing renderer.
	 */
	public String getField3() {
		return field3;
	}

	/**
	 * Sets the third field name, which is the field used to search for matching
	 * attribute values specified in the uniqueValueInfos property.
	 * 
	 * @param field
	 *            A string containing the field name for the symbolizing
	 *            renderer.
	 */
	public void setField3(String field) {
		this.field3 = field;
	}

	/**
	 * Gets the character used to separate the fields.
	 * 
	 * @return A string containing the separation character.
	 */
	public String getFieldDelimiter() {
		return fieldDelimiter;
	}

	/**
	 * Sets the character used to separate the fields.
	 * 
	 * @param delimiter
	 *            A string containing the separation character, typically
	 *            a comma.
	 */
	public void setFieldDelimiter(String delimiter) {
		this.fieldDelimiter = delimiter;
	}

	/**
	 * Gets the symbol used to render features not matching any of the
	 * uniqueValueInfos property.
	 * 
	 * @return The symbol used to render features not matching any of the
	 *         uniqueValueInfos.
	 */
	public Symbol getDefaultSymbol() {
		return defaultSymbol;
	}

	/**
	 * Sets the symbol used to render features not matching any of the
	 * uniqueValueInfos property. Can be applied on any one of the supported
	 * symbol types.
	 * 
	 * @param defaultSymbol
	 *            The symbol to set as the UniqueValueRenderer's default symbol.
	 */
	public void setDefaultSymbol(Symbol defaultSymbol) {
		this.defaultSymbol = defaultSymbol;
	}

	/**
	 * Gets the default value's label. This label is used when creating a
	 * legend.
	 * 
	 * @return A string containing the UniqueValueRenderer's default value
	 *         label.
	 */
	public String getDefaultLabel() {
		return defaultLabel;
	}

	/**
	 * Sets the default value's label. This label is used when creating a
	 * legend.
	 * 
	 * @param label
	 *            The default label to set as this renderer's default value
	 *            label.
	 */
	public void setDefaultLabel(String label) {
		this.defaultLabel = label;
	}

	/**
	 * Gets all specific symbol and value pairs for which unique symbols are
	 * specified.
	 * 
	 * @return A List containing each unique value to be rendered and the
	 *         symbology to use to render it.
	 */
	public List getUniqueValueInfos() {
		return uniqueValueInfos;
	}

	/**
	 * Sets all specific symbol and value pairs for which unique symbols are
	 * specified.
	 * 
	 * @param infos
	 *            A List containing each unique value to be rendered and the
	 *            symbology to use to render it.
	 */
	public void setUniqueValueInfos(List infos) {
		this.uniqueValueInfos = infos;
	}

	/**
	 * Adds the specific symbol and value for a unique value.
	 * 
	 * @param uniqueValue
	 *            The UniqueValue being added to the UniqueValueRenderer.
	 * @return True if the UniqueValue was added.
	 */
	public boolean addUniqueValue(UniqueValue uniqueValue) {
		if (null != uniqueValue) {
			return uniqueValueInfos.add(uniqueValue);
		}
		return false;
	}

	/**
	 * Removes the specified specific symbol and value for a unique value.
	 * 
	 * @param uniqueValue
	 *            The UniqueValue being removed from the UniqueValueRenderer.
	 * @return True if the UniqueValue was removed successfully.
	 */
	public boolean removeUniqueValue(UniqueValue uniqueValue) {
		if (null != uniqueValue) {
			return uniqueValueInfos.remove(uniqueValue);
		}
		return false;
	}

	/**
	 * <p>
	 * Return the symbol matching the value referenced in the feature's field
	 * specified by calling method setField1(), setField2() and setField3().
	 * </p>
	 * <p>
	 * If there are unique value or field name mismatch of a UniqueValueInfo
	 * with the fields, the symbol from the defaultSymbol field is selected.
	 * </p>
	 * <p>
	 * If there are no unique values specified, but a defaultSymbol is
	 * specified, then all features are symbolized according to the
	 * defaultSymbol.
	 * </p>
	 * <p>
	 * If an attribute contains a null value, those features are symbolized
	 * according to the defaultSymbol.
	 * </p>
	 */
	@Deprecated
	public Symbol getSymbol(Graphic graphic) {
		return getSymbol((Feature)graphic);
	}

	@Override
	public Symbol getSymbol(Feature feature) {
		Object attributeValue = null;
		// Number of fields in play. field3 counts only when field2 is set, so field2 null with
		// field3 set still gives 1.
		int valLen = (field2 == null) ? 1 : ((field3 == null) ? 2 : 3);

		attributeValue = feature.getAttributeValue(field1);
		Object attributeValue2 = (valLen > 1) ? feature.getAttributeValue(field2) : null;
		Object attributeValue3 = (valLen == 3) ? feature.getAttributeValue(field3) : null;

		// Avoid iterating through UniqueValueInfo's if the attributeValue is
		// going to be invalid.
		// If any check fails, we would return the default symbol, so lets fail
		// fast.
		if (((field1 != null) && (attributeValue == null))
				|| (valLen > 1 && attributeValue2 == null)
				|| (valLen == 3 && attributeValue3 == null)) {
			// With field1 null, only the later fields are checked here.
			return defaultSymbol;
		}
		// Now do a search through all fields to find if any matches.
		for (UniqueValue uniqueValue : (List<UniqueValue>) uniqueValueInfos) {
			Object[] values = uniqueValue.value;
			boolean equalsCurrentEntryValue = false;
			if ((values != null) && (values.length != 0)) {
				equalsCurrentEntryValue = matchFieldValue(values[0],
						attributeValue);
				if (valLen > 1 && equalsCurrentEntryValue) {
					// This entry has too few parts for the configured fields, so it cannot match.
					// It is skipped rather than matched on a prefix.
					if (values.length < 2) {
						continue;
					}
					equalsCurrentEntryValue = matchFieldValue(values[1],
							attributeValue2);
					if (valLen == 3 && equalsCurrentEntryValue) {
						if (values.length < 3) {
							continue;
						}
						equalsCurrentEntryValue = matchFieldValue(values[2],
								attributeValue3);
					}
				}
				// The first matching entry in list order wins. A later entry with the same values
				// is never returned.
				if (equalsCurrentEntryValue)
					return uniqueValue.symbol;
			}
		}
		return defaultSymbol;
	}

	/**
	 * Creates unique value types with {@link FeatureTemplate}s based on the
	 * unique values in this renderer.
	 * 
	 * @exclude
	 * @param fields
	 *            A array of {@link Field} data field names used in the
	 *            respective feature layer.
	 * @param geometryType
	 *            The {@link Type} of geometry used in the feature layer.
	 * @return Unique value types with templates as an {@link FeatureType} array
	 *         based on the unique values in this renderer
	 */
	public FeatureType[] toTypes(Field[] fields, Type geometryType) {
		int valLen = (field2 == null) ? 1 : ((field3 == null) ? 2 : 3);
		// -1 marks a field not found in the schema. Values for such a field are stored without
		// numeric conversion.
		int[] fieldTypes = new int[] { -1, -1, -1 };
		String[] allFields = new String[] { field1, field2, field3 };
		DRAWING_TOOL tool = JsonUtil.geometryTypeToDrawingtool(geometryType);

		// get the field type array for the field values
		if (fields != null && fields.length > 0) {
			int foundFields = 0;
			for (Field field : fields) {
				if (field1 != null
						&& field.getName().equalsIgnoreCase(field1)) {
					fieldTypes[0] = field.getFieldType();
					foundFields++;
				}
				if (field2 != null
						&& field.getName().equalsIgnoreCase(field2)) {
					fieldTypes[1] = field.getFieldType();
					foundFields++;
				}
				if (field3 != null
						&& field.getName().equalsIgnoreCase(field3)) {
					fieldTypes[2] = field.getFieldType();
					foundFields++;
				}

				// Stops scanning the schema once every field in use has been found.
				if (foundFields == valLen)
					break;
			}
		}

		List<FeatureType> types = new ArrayList<FeatureType>();

		if (uniqueValueInfos != null) {
			int uniqueValueCount = 0;
			for (UniqueValue uniqueValue : (List<UniqueValue>) uniqueValueInfos) {
				if (uniqueValue != null) {
					Object[] values = uniqueValue.getValue();
					// Only entries with exactly one part per field in use produce a type.
					if (values != null && values.length == valLen) {
						// Insertion order keeps attributes in field1, field2, field3 order.
						Map<String, Object> attributes = new LinkedHashMap<String, Object>(
								3);
						for (int i = 0; i < valLen; i++) {
							// Blank field names get no attribute. Null parts are skipped as well.
							if (allFields[i] != null
									&& allFields[i].trim().length() != 0) {

								Object value = values[i];
								if (value == null)
									continue;

								// convert to number if needed
								try {
									// The listed codes convert the stored text to Integer, Double
									// or Long. Any other code keeps the value unchanged.
									switch (fieldTypes[i]) {
									case Field.esriFieldTypeInteger:
									case Field.esriFieldTypeSmallInteger:
									case Field.esriFieldTypeOID:
										value = Integer.valueOf((String) values[i]);
										break;

									case Field.esriFieldTypeDouble:
									case Field.esriFieldTypeSingle:
										value = Double.valueOf((String) values[i]);
										break;

									case Field.esriFieldTypeDate:
										value = Long.valueOf((String) values[i]);
										break;
									}
								} catch (NumberFormatException e) {
								}
								// If parsing fails, the original text is stored instead.
								attributes.put(allFields[i], value);
							}
						}

						// create a template for the unique value
						String label = uniqueValue.label == null ? ""
								: uniqueValue.label;
						String desc = uniqueValue.description == null ? ""
								: uniqueValue.description;
						List<FeatureTemplate> templates = Arrays
								.asList(new FeatureTemplate(label, desc,
										attributes, tool));

						// create an unique value type for the array
						types.add(new FeatureType(String.valueOf(uniqueValueCount++), null, templates));
					}
				}
			}
		}

		return types.toArray(new FeatureType[0]);
	}

	/**
	 * Parses the stored value into the attribute's boxed type before equals(). For example, "5"
	 * matches Integer 5. If parsing throws, the string forms are compared, so "5.0" against
	 * Integer 5 gives false.
	 */
	private boolean matchFieldValue(Object uniqueValue,
			Object featureAttributeValue) {
		boolean equalsCurrentEntryValue;
		if (uniqueValue != null && featureAttributeValue != null) {
			try {
				if (featureAttributeValue instanceof Integer) {
					equalsCurrentEntryValue = Integer.valueOf(uniqueValue
							.toString()).equals(featureAttributeValue);
				} else if (featureAttributeValue instanceof Float) {
					equalsCurrentEntryValue = Float.valueOf(uniqueValue
							.toString()).equals(featureAttributeValue);
				} else if (featureAttributeValue instanceof Long) {
					equalsCurrentEntryValue = Long.valueOf(uniqueValue
							.toString()).equals(featureAttributeValue);
				} else if (featureAttributeValue instanceof Short) {
					equalsCurrentEntryValue = Short.valueOf(uniqueValue
							.toString()).equals(featureAttributeValue);
				} else if (featureAttributeValue instanceof Double) {
					equalsCurrentEntryValue = Double.valueOf(uniqueValue
							.toString()).equals(featureAttributeValue);
				} else if (featureAttributeValue instanceof Boolean) {
					equalsCurrentEntryValue = Boolean.valueOf(uniqueValue
							.toString()).equals(featureAttributeValue);
				} else {
					equalsCurrentEntryValue = uniqueValue
							.equals(featureAttributeValue);
				}
			} catch (Exception e) { // fall back to comparing string forms
				equalsCurrentEntryValue = uniqueValue.toString().equals(
						featureAttributeValue.toString());
			}
		} else {
			// Two nulls match; a null against a non-null never matches.
			equalsCurrentEntryValue = uniqueValue == featureAttributeValue;
		}
		return equalsCurrentEntryValue;
	}

	@Override
	protected String getType() {
		return UniqueValueRenderer.TYPE;
	}

	/**
	 * @exclude
	 */
	@Override
	protected void toJson(JsonGenerator jsonGenerator) {
		try {
		super.toJson(jsonGenerator);
		if (field1 != null) {
			jsonGenerator.writeStringField("field1", field1);
		}
		if (field2 != null) {
			jsonGenerator.writeStringField("field2", field2);
		}
		if (field3 != null) {
			jsonGenerator.writeStringField("field3", field3);
		}
		// A delimiter is written when one is set. If none is set, "," is written only for
		// multi-field renderers, so a single-field renderer without a delimiter emits no
		// fieldDelimiter.
		String delimiter = (fieldDelimiter == null || fieldDelimiter.equals("")) ? ((field2 != null || field3 != null) ? DEFAULT_FIELD_DELIMITER
				: fieldDelimiter)
				: fieldDelimiter;
		if (delimiter != null) {
			jsonGenerator.writeStringField("fieldDelimiter", delimiter);
		}
		if (defaultSymbol != null) {
			jsonGenerator.writeFieldName("defaultSymbol");
			jsonGenerator.writeRawValue(defaultSymbol.toJson());
		}
		if (defaultLabel != null) {
			jsonGenerator.writeStringField("defaultLabel", defaultLabel);
		}
		jsonGenerator.writeFieldName("uniqueValueInfos");
		jsonGenerator.writeStartArray();
		// Each element is written raw, so the separating commas must also be written by hand.
		boolean first = true;
		for (UniqueValue uniqueValue : (List<UniqueValue>) uniqueValueInfos) {
			if (first)
				first = false;
			else
				jsonGenerator.writeRaw(",");
			// The same delimiter written in the header is passed to each entry.
			jsonGenerator.writeRaw(uniqueValue.toJson(delimiter));
		}
		jsonGenerator.writeEndArray();
		} catch (Throwable ex) {
			throw JsonUtil.sneakyThrow(ex);
		}
	}

	private static final String DEFAULT_FIELD_DELIMITER = ",";
}
