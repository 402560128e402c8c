/*
 * Formats popup values as numbers with a NumberFormat for the default locale. The number of places
 * sets both the minimum and the maximum fraction digits, and the digit separator switches grouping
 * on or off.
 */
package com.esri.core.map.popup;

import java.text.NumberFormat;
import java.util.Locale;

public class PopupNumberFormatValue extends PopupFormatValue {
	NumberFormat numberFormat = null;

	public PopupNumberFormatValue() {
		numberFormat = NumberFormat.getInstance(Locale.getDefault());
	}

	/**
	 * this() runs first so numberFormat exists before it is configured. With places 2 and digSep
	 * true, 1234.5 is formatted as "1,234.50" in an English locale.
	 */
	public PopupNumberFormatValue(int places, boolean digSep) {
		this();
		numberFormat.setGroupingUsed(digSep);
		numberFormat.setMaximumFractionDigits(places);
		numberFormat.setMinimumFractionDigits(places);
	}

	/**
	 * The setters keep the minimum and maximum fraction digits equal, so the maximum alone gives
	 * the places.
	 */
	public int getPlaces() {
		return numberFormat.getMaximumFractionDigits();
	}

	public void setPlaces(int places) {
		numberFormat.setMaximumFractionDigits(places);
		numberFormat.setMinimumFractionDigits(places);
	}

	public boolean getDigitSeparator() {
		return numberFormat.isGroupingUsed();
	}

	public void setDigitSeparator(boolean digSep) {
		numberFormat.setGroupingUsed(digSep);
	}

	@Override
	public String formattedValue(Object value) {
		String strValue;
		// Values that are not numbers pass through String.valueOf, so null becomes "null".
		if (!(value instanceof Number)) {
			strValue = String.valueOf(value);
		} else {
			Number number = (Number) value;
			// whole numbers that are not Doubles are formatted as longs
			if (value instanceof Double || number.doubleValue() != number.longValue()) {
				// Float 2.5 takes this branch, as does Double 3.0. Integer 7 takes the long
				// branch.
				strValue = numberFormat.format(number.doubleValue());
			} else {
				strValue = numberFormat.format(number.longValue());
			}
		}
		return strValue;
	}
}
