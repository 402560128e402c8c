package com.esri.core.map;

import android.graphics.Color;

import com.esri.core.geometry.SpatialReference;
import com.esri.core.symbol.Symbol;
import com.esri.core.symbol.TextSymbol;

/**
 * Utility functions that are used internally.
 * @exclude
 */

public class GraphicsUtil {

	/**
	 * Gets the spatial reference of a given graphic.
	 */
	public final static SpatialReference getSpatialReference(Graphic g) {
		// A null graphic yields null rather than throwing.
		return g == null
				? null
				: g.spatialReference;
	}

	/**
	 * Updates the TextSymbols in the FeatureSet that have no text, copies the
	 * "text" attribute value to the TextSymbol's text parameter.
	 * 
	 * @param featureSet
	 */
	public final static void updateTextSymbolsText(FeatureSet featureSet) {
		if (featureSet == null)
			return;
		Graphic[] graphics = featureSet.getGraphics();
		if (graphics == null)
			return;
		for (Graphic gra : graphics) {
			Symbol sym;
			if (gra != null && (sym = gra.getSymbol()) != null
					&& (sym instanceof TextSymbol)) {
				TextSymbol textSymbol = (TextSymbol) sym;
				// Only symbols with null or whitespace-only text are filled in; any visible text
				// is left as it is.
				if (textSymbol.getText() != null
						&& textSymbol.getText().trim().length() >= 1) {
					continue;
				}
				//
				// check "text" attribute
				//
				String[] attriNames = gra.getAttributeNames();
				if (attriNames == null)
					continue;
				for (String name : attriNames) {
					if (name == null)
						continue;
					// The first attribute named "text", in any letter case, is used. The loop
					// stops there even if its value is null, so a later match is never tried.
					if (name.equalsIgnoreCase("text")) {
						Object value = gra.getAttributeValue(name);
						if (value != null) {
							textSymbol.setText(value.toString());
							gra.setSymbol(textSymbol);
						}
						break;
					}
				}
			}
		}

	}

	/**
	 * Converts string to the correct data type according to field info.
	 * @param strValue     string value
	 * @param name         field name
	 * @param fieldInfos  field info array
	 * @return converted object
	 */
	@SuppressWarnings("deprecation")
	public final static Object convertStringFieldValue(String strValue,
			String name, Field[] fieldInfos) {
		Object a = null;
		if (strValue != null && !strValue.trim().equals("") && name != null
				&& fieldInfos != null) {
			for (Field fd : fieldInfos) {
				if (fd.getName().equals(name)) {
					a = strValue;
					switch (fd.getFieldType()) {
					// Integer and SmallInteger fields parse as Integer, then as base 16 if decimal fails. For
					// example, "ff" gives 255. A string valid in neither base throws
					// NumberFormatException to the caller.
					case Field.esriFieldTypeInteger:
					case Field.esriFieldTypeSmallInteger:
						try {
							a = Integer.valueOf(strValue);
						} catch (java.lang.NumberFormatException exp) {
							a = new Integer(Integer.parseInt(strValue, 0x10));
						}
						break;
					case Field.esriFieldTypeDouble:
					case Field.esriFieldTypeSingle:
						// Nothing is caught here, so a non-numeric string throws
						// NumberFormatException.
						a = Double.valueOf(strValue);
						break;
					case Field.esriFieldTypeDate:
					case Field.esriFieldTypeOID:
						try {
							a = Long.valueOf(strValue);
						} catch (java.lang.NumberFormatException exp) {
							// keep the string value
						}
						break;
					// These types keep the original string. Any other code returns null, as does a
					// blank value or a name with no matching field.
					case Field.esriFieldTypeString:
					case Field.esriFieldTypeGlobalID:
					case Field.esriFieldTypeGUID:
						break;
					default:
						a = null;
						break;
					}
					break;
				}
				
			}
		}
		return a;
	}

	/**
	 * Converts color to ABGR order.
	 * @param color   Android ARGB-ordered color 
	 * @return color in ABGR format.
	 */
	public final static int colorToAbgr(int color){
		// Swaps the red and blue bytes, so ARGB 0x80112233 becomes ABGR 0x80332211.
		return Color.alpha(color) << 24 | Color.blue(color) << 16
				| Color.green(color) << 8 | Color.red(color);
	}
	
	/**
	 * Converts color in ABGR order to ARGB order.
	 * @param abgr  color in ABGR order
	 * @return  color in ARGB order
	 */
	public final static int abgrToColor(int abgr){
		// This is the inverse of colorToAbgr: ABGR 0x80332211 gives back ARGB 0x80112233.
		return Color.argb((abgr >> 24) & 0xFF, (abgr & 0xFF),
				(abgr >> 8) & 0XFF, (abgr >> 16) & 0xFF);
	}

}
