package com.esri.core.renderer;

import com.esri.core.geometry.Geometry;
import com.esri.core.internal.util.JsonUtil;
import com.esri.core.map.Feature;
import com.esri.core.map.FeatureTemplate;
import com.esri.core.map.Graphic;
import com.esri.core.symbol.Symbol;
import com.esri.core.symbol.SymbolHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

import org.codehaus.jackson.JsonGenerator;
import org.codehaus.jackson.JsonNode;

/**
 * <p>
 * ClassBreaksRenderer allows visual variation on a map by applying symbols to
 * the map or graphics layer defined over specific ranges of an attribute field.
 * </p>
 */
public class ClassBreaksRenderer extends BaseRenderer {
	/**
	 * @exclude
	 */
	public static final String TYPE = "classBreaks";
	private static final long serialVersionUID = 1L;

	/**
	 * @exclude
	 */
	TreeMap classBreakInfos = new TreeMap();
	/**
	 * The default symbol to use when an attribute value of a Graphic does not
	 * fall within any of the ranges of the renderer.
	 */
	Symbol defaultSymbol = null;
	/**
	 * The label for the defaultSymbol.
	 */
	String defaultLabel = null;
	/**
	 * The method used for normalizing data values. See: NormalizationType.
	 */
	NormalizationType normalizeType = NormalizationType.None;
	/**
	 * The name of an attribute field.
	 */
	String field;
	/**
	 * The name of the attribute field that contains normalization values.
	 */
	String normalizeField;
	/**
	 * The normalization total.
	 */
	double normalizeTotal;
	/**
	 * The minValue.
	 */
	double minValue;

	public ClassBreaksRenderer() {
	};

	/** @exclude */
	public ClassBreaksRenderer(JsonNode node) throws IOException {
		super(node);
		if (node == null)
			return;
		JsonNode child = node.get("field");
		if (child != null && !child.isNull()) {
			field = child.getTextValue();
		}
		child = node.get("normalizationType");
		if (child != null && !child.isNull()) {
			String sNormType = child.getTextValue();
			normalizeType = NormalizationType.fromString(sNormType);
		}
		child = node.get("normalizationField");
		if (child != null && !child.isNull()) {
			normalizeField = child.getTextValue();
		}
		child = node.get("normalizationTotal");
		if (child != null && !child.isNull()) {
			normalizeTotal = child.getDoubleValue();
		}
		child = node.get("minValue");
		if (child != null && !child.isNull()) {
			minValue = child.getDoubleValue();
		}
		child = node.get("defaultSymbol");
		if (child != null && !child.isNull()) {
			defaultSymbol = SymbolHelper.parseSymbol(child);
		}
		child = node.get("defaultLabel");
		if (child != null && !child.isNull()) {
			defaultLabel = child.getTextValue();
		}

		child = node.get("classBreakInfos");
		if (child != null && !child.isNull() && child.isArray()) {
			ClassBreak cb;
			for (JsonNode jssNode : child) {
				cb = new ClassBreak(jssNode);
				// Breaks are keyed by their maximum value, so a later break with the same maximum
				// replaces an earlier one. The lookup in getSymbol depends on this key order.
				classBreakInfos.put(cb.classMaxValue, cb);
			}
		}
	}

	/**
	 * Get the symbol for a Graphic based on where the value of its attribute
	 * field falls within the ranges of the ClassBreaksRenderer.
	 * 
	 * @param graphic
	 */
	@Deprecated
	public Symbol getSymbol(Graphic graphic) {
		return getSymbol((Feature) graphic);
	}

	/**
	 * Get the symbol for a Graphic based on where the value of its attribute
	 * field falls within the ranges of the ClassBreaksRenderer.
	 * 
	 * @param graphic
	 */
	@Override
	public Symbol getSymbol(Feature graphic) {
		// The default symbol is returned when the field value is null, is not numeric, or is above
		// every break maximum.
		Symbol resultSymbol = defaultSymbol;
		Object value = graphic.getAttributeValue(field);
		double dvalue;
		try {
			if (value != null) {
				// The attribute is parsed from its string form. Non-numeric text throws
				// NumberFormatException, which is caught below, so the result stays the default
				// symbol.
				dvalue = Double.parseDouble(value.toString());

				switch (this.getNormalizationType()) {
				case ByField:
					Object normValue = graphic
							.getAttributeValue(this.getNormalizationField());
					// If the normalization attribute is missing, the value is used unnormalized. A
					// zero divisor gives an infinite or NaN value rather than an exception.
					if (normValue != null) {
						dvalue = dvalue
								/ Double.parseDouble(normValue.toString());
					}
					break;
				case ByLog:
					// log10 of 0 is negative infinity, and log10 of a negative number is NaN.
					dvalue = Math.log10(dvalue);
					break;
				case ByPercentOfTotal:
					// For example, a value of 25 with a total of 200 gives 12.5. A total of 0
					// gives an infinite value.
					dvalue = dvalue / this.getNormalizationTotal() * 100.;
					break;
				default:
					break;

				}
				// tailMap holds the keys greater than or equal to the value, so its first key is
				// the smallest maximum that is not below it. With maxima 10, 20 and 30, values 15
				// and 20 both pick the break with maximum 20, and 35 gives an empty map and the
				// default symbol. No lower bound is checked, so any value below 10 gets the first
				// break, whatever minValue is.
				SortedMap map = this.classBreakInfos.tailMap(dvalue);
				ClassBreak cb = null;
				if (map != null && !map.isEmpty()) {
					Object key = map.firstKey();
					cb = (ClassBreak) this.classBreakInfos.get(key);
				}
				if (cb != null) {
					resultSymbol = cb.getSymbol();
				} else {
					resultSymbol = defaultSymbol;
				}
			}
		} catch (NumberFormatException e) {
			// Do nothing, returns default symbol
		}
		return resultSymbol;
	}

	/**
	 * Gets the name of an attribute field.
	 * 
	 * @return A string.
	 */
	public String getField() {
		return field;
	}

	/**
	 * Sets the name of an attribute field.
	 * 
	 * @param field
	 *            A String
	 */
	public void setField(String field) {
		this.field = field;
	}

	/**
	 * Gets the minimum value of the renderer.
	 * 
	 * @return The minimum value.
	 */
	public double getMinValue() {
		return minValue;
	}

	/**
	 * Sets the minimum value of the renderer.
	 * 
	 * @param minValue
	 *            A double.
	 */
	public void setMinValue(double minValue) {
		this.minValue = minValue;
	}

	/**
	 * Gets the ClassBreak objects that determine what the Renderer draws on
	 * the map as its features' attribute values change.
	 * 
	 * @return A TreeMap of ClassBreak objects keyed by their maximum values.
	 */
	public TreeMap getClassBreakInfos() {
		// This returns the live map, so changes made through it affect rendering directly.
		return classBreakInfos;
	}

	/**
	 * Sets the ClassBreak objects that determine what the Renderer draws on
	 * the map as its features' attribute values change.
	 * 
	 * @param classBreakInfos
	 *            A TreeMap of ClassBreak objects keyed by their maximum values.
	 */
	public void setClassBreakInfos(TreeMap classBreakInfos) {
		// The given map is stored as is. Its keys must equal each break's classMaxValue, or
		// addClassBreak and removeClassBreak will not find the entries.
		this.classBreakInfos = classBreakInfos;
	}

	/**
	 * Add one class break.
	 * 
	 * @param cb
	 *            One ClassBreak object.
	 * @return true if a class break with the same maximum value was replaced.
	 */
	public boolean addClassBreak(ClassBreak cb) {
		if (cb != null) {
			Object old = classBreakInfos.put(cb.classMaxValue, cb);
			return (old != null);
		}
		return false;
	}

	/**
	 * Remove a class break.
	 * 
	 * @param cb
	 *            One ClassBreak object.
	 * @return true if the class break is successfully removed.
	 */
	public boolean removeClassBreak(ClassBreak cb) {
		if (cb != null) {
			// Removal goes by maximum value, so this removes whichever break has that maximum,
			// even if it is a different object.
			Object old = classBreakInfos.remove(cb.classMaxValue);
			return (old != null);
		}
		return false;
	}

	/** @exclude */
	@Override
	protected void toJson(JsonGenerator json) {
		try {
		super.toJson(json);
		json.writeStringField("field", field);
		// The normalization field or total is written only for the type that uses it. With None,
		// no normalization keys are written at all.
		if (this.normalizeType != NormalizationType.None) {
			json.writeStringField("normalizationType", normalizeType.getValue());
			if (this.normalizeType == NormalizationType.ByField) {
				json.writeStringField("normalizationField", this.normalizeField);
			} else if (this.normalizeType == NormalizationType.ByPercentOfTotal) {
				json.writeNumberField("normalizationTotal",
						this.normalizeTotal);
			}
		}

		if (defaultSymbol != null) {
			json.writeFieldName("defaultSymbol");
			json.writeRawValue(defaultSymbol.toJson());
		}
		if ((defaultLabel != null) && (defaultLabel.length() > 0)) {
			json.writeStringField("defaultLabel", defaultLabel);
		}
		// minValue is always written, including its default of 0.
		json.writeNumberField("minValue", minValue);
		json.writeFieldName("classBreakInfos");
		json.writeStartArray();
		boolean first = true;
		// Values iterate in ascending order of maximum, so the array is sorted. Commas are written
		// raw because each break is appended as a raw JSON string.
		for (ClassBreak cb : (Collection<ClassBreak>) classBreakInfos.values()) {
			if (first) {
				first = false;
			} else {
				json.writeRaw(",");
			}
			json.writeRaw(cb.toJson());
		}
		json.writeEndArray();
		} catch (Throwable ex) {
			throw JsonUtil.sneakyThrow(ex);
		}
	}

	/** @exclude */
	public List toTemplates(Geometry.Type geometryType) {
		ArrayList list = new ArrayList();
		FeatureTemplate.DRAWING_TOOL drawingtool = JsonUtil
				.geometryTypeToDrawingtool(geometryType);
		// Only one template is produced, named after the field, however many breaks exist.
		FeatureTemplate t = new FeatureTemplate(field, TYPE,
				new HashMap(), drawingtool);
		list.add(t);
		return list;
	}

	/**
	 * Get the symbol to be drawn when the attribute field is blank, empty, or
	 * it does not fall within any of the break values.
	 * 
	 * @return Symbol The default symbol.
	 */
	public Symbol getDefaultSymbol() {
		return defaultSymbol;
	}

	/**
	 * Set the symbol to be drawn when the attribute field is blank, empty, or
	 * it does not fall within any of the break values.
	 * 
	 * @param defaultSymbol
	 *            The default Symbol.
	 */
	public void setDefaultSymbol(Symbol defaultSymbol) {
		this.defaultSymbol = defaultSymbol;
	}

	/**
	 * Get the label for the defaultSymbol specified by
	 * ClassBreaksRenderer.setDefaultSymbol.
	 * 
	 * @return String The label for the default symbol.
	 */
	public String getDefaultLabel() {
		return defaultLabel;
	}

	/**
	 * Set the label for the defaultSymbol specified by
	 * ClassBreaksRenderer.setDefaultSymbol.
	 * 
	 * @param defaultLabel
	 *            The label for the default symbol.
	 */
	public void setDefaultLabel(String defaultLabel) {
		this.defaultLabel = defaultLabel;
	}

	/**
	 * Gets the type of normalization the ClassBreaksRenderer is set to perform
	 * on the feature's attribute values.
	 * 
	 * @return The type of normalization.
	 */
	public NormalizationType getNormalizationType() {
		return normalizeType;
	}

	/**
	 * Sets the type of normalization to be performed on feature attributes.
	 * Allowed values: NormalizationType.
	 * 
	 * @param normalizeType
	 *            The type of normalization to set for feature attributes.
	 */
	public void setNormalizationType(NormalizationType normalizeType) {
		this.normalizeType = normalizeType;
	}

	/**
	 * Gets the name of the attribute field which contains the values that
	 * normalize the attribute field's values.
	 * 
	 * @return The normalization field.
	 */
	public String getNormalizationField() {
		return normalizeField;
	}

	/**
	 * Sets the name of the attribute field which contains the values to
	 * normalize the attribute field's values.
	 * 
	 * @param normalizeField
	 *            The normalization field.
	 */
	public void setNormalizationField(String normalizeField) {
		this.normalizeField = normalizeField;
	}

	/**
	 * Gets the total of all the feature attribute values, used in
	 * "percent-of-total" normalization.
	 * 
	 * @return The normalization total.
	 */
	public double getNormalizationTotal() {
		return normalizeTotal;
	}

	/**
	 * Sets the total of all the feature attribute values, used when normalizing
	 * the values by percentages.
	 * 
	 * @param normalizeTotal
	 *            The normalization total.
	 */
	public void setNormalizationTotal(double normalizeTotal) {
		this.normalizeTotal = normalizeTotal;
	}

	/** @exclude */
	@Override
	protected String getType() {
		return TYPE;
	}
}
