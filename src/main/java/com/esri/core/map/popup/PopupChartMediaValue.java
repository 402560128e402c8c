package com.esri.core.map.popup;

import java.util.Arrays;

/**
 * Represents a chart media type for a popup.
 */
public class PopupChartMediaValue extends PopupMediaValue {

	String [] fields;
	String normalizeField;

	/**
	 * Gets the fields value.
	 * 
	 * @return  The fields value corresponds to column values of the chart.
	 */
	public String[] getFields() {
		return fields;
	}

	/**
	 * Sets the fields value.
	 * @param fields Corresponds to the column values of the chart.
	 */
	public void setFields(String[] fields) {
		// The array is stored as given, so later changes to it by the caller alter the results of
		// equals and hashCode.
		this.fields = fields;
	}

	/**
	 * Gets the normalize field value.
	 * @return The field value used to normalize the chart.
	 */
	public String getNormalizeField() {
		return normalizeField;
	}

	/**
	 * The field value used when normalizing a chart.
	 * @param normalizeField The normalizeField which is a value of one of the fields in the chart.
	 */
	public void setNormalizeField(String normalizeField) {
		this.normalizeField = normalizeField;
	}


	@Override
	public VALUE_TYPE getType() {
		return VALUE_TYPE.CHART;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
        int result = 1;
		// Content-based hash that matches Arrays.equals in equals. Order counts, so {"a","b"} and
		// {"b","a"} hash differently, and a null array adds 0.
		result = prime * result + Arrays.hashCode(fields);
		result = prime * result + ((normalizeField == null) ? 0 : normalizeField.hashCode());
		return result;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Comparing getClass means a subclass instance never equals a PopupChartMediaValue, even
		// with the same fields.
		if (getClass() != obj.getClass())
			return false;
		PopupChartMediaValue other = (PopupChartMediaValue) obj;
		if (!Arrays.equals(fields, other.fields))
			return false;
		if (normalizeField == null) {
			if (other.normalizeField != null)
				return false;
		} else if (!normalizeField.equals(other.normalizeField))
			return false;
		return true;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		return "PopupChartMediaValue [Fields=" + Arrays.toString(fields)  + "]";
	}

}
