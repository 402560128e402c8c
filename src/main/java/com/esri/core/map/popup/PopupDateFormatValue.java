package com.esri.core.map.popup;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The {@code PopupDateFormatValue} class represents a format of {@code java.util.Date} value for a popup element or field.
 * The format applied will determine the text display of a date value.
 */
public class PopupDateFormatValue extends PopupFormatValue {

	/**
	 * An enumeration representing the different date formats allowed.
	 */
	public enum DATE_FORMAT {
		/** MM/DD/YYYY (USA) */
		SHORTDATE, 
		/** DD/MM/YYYY (UK) */
		SHORTDATELE, 
		/** MMMM DD, YYYY (USA) */
		LONGMONTHDAYYEAR, 
		/** DD MMM YYYY (UK) */
		DAYSHORTMONTHYEAR, 
		/** DAY, MMMM DD, YYYY */
		LONGDATE, 
		/** 12-hour format: MM/DD/YYYY HH:MI:SS AM|PM (USA) */
		SHORTDATELONGTIME, 
		/** 12-hour format: DD/MM/YYYY HH:MI:SS AM|PM (UK) */
		SHORTDATELELONGTIME, 
		/** 12-hour format: MM/DD/YYYY HH:MI AM|PM (USA) */
		SHORTDATESHORTTIME, 
		/** 12-hour format: DD/MM/YYYY HH:MI AM|PM (UK) */
		SHORTDATELESHORTTIME, 
		/** 24-hour format: MM/DD/YYYY HH24:MI (USA) */
		SHORTDATESHORTTIME24, 
		/** 24-hour format: DD/MM/YYYY HH24:MI (UK) */
		SHORTDATELESHORTTIME24, 
		/** Month, Year */
		SHORTMONTHYEAR, 
		/** Long Month, Year */
		LONGMONTHYEAR, 
		/** Year */
		YEAR;
		
		/**
		 * Matches the enum name ignoring case, so "shortDate" gives SHORTDATE. Returns null for
		 * null input or when no name matches.
		 */
		public static DATE_FORMAT fromString(String value) {
			if (value != null) {
				for (DATE_FORMAT dateFormat : DATE_FORMAT.values()) {
					if (value.equalsIgnoreCase(dateFormat.toString())) {
						return dateFormat;
					}
				}
			}
			return null;
		}
	}

	SimpleDateFormat dateFormat = null;
	DATE_FORMAT dateFormatEnum = null;
	
	/**
	 * Instantiates a new {@code PopupDateFormatValue} instance with a default locale date format.
	 */
	public PopupDateFormatValue(){
		// Starts with the default-locale pattern. The DATE_FORMAT constructor then replaces the
		// pattern in this same instance.
		dateFormat = new SimpleDateFormat();
	}
	
	/**
	 * Instantiates a new {@code PopupDateFormatValue} instance with the given format.
	 * @param format a {@code DATE_FORMAT} instance representing the pattern used by the date.
	 */
	public PopupDateFormatValue(DATE_FORMAT format){
		this();
		setFormat(format);
	}
	
	/**
	 * Gets the date format used to format values.
	 * @return the {@code SimpleDateFormat} in use.
	 */
	public SimpleDateFormat getFormat() {
		// Returns the held instance itself, so changes made to it affect this formatter.
		return dateFormat;
	}

	/**
	 * Sets the date format used to format values.
	 * @param format the {@code SimpleDateFormat} to use.
	 */
	public void setFormat(SimpleDateFormat format) {
		// dateFormatEnum is left unchanged here, so toJson still writes the last DATE_FORMAT
		// applied, or no dateFormat if none was applied.
		this.dateFormat = format;
	}

	/**
	 * Applies the pattern of the given {@code DATE_FORMAT} to the date format.
	 * @param format the {@code DATE_FORMAT} to apply.
	 */
	public void setFormat(DATE_FORMAT format) {

		// format must not be null, since switching on null throws NullPointerException. The
		// pattern is applied in place, so a SimpleDateFormat handed to setFormat(SimpleDateFormat)
		// is changed as well.
		switch (format) {
		case SHORTDATE:
			dateFormat.applyPattern("MM/dd/yyyy");
			break;
		case SHORTDATELE:
			dateFormat.applyPattern("dd/MM/yyyy");
			break;
		case LONGMONTHDAYYEAR:
			dateFormat.applyPattern("MMMM dd, yyyy");
			break;
		case DAYSHORTMONTHYEAR:
			dateFormat.applyPattern("dd MMM yyyy");
			break;
		case LONGDATE:
			dateFormat.applyPattern("EEEE, MMMM dd, yyyy");
			break;
		case SHORTDATELONGTIME:
			dateFormat.applyPattern("MM/dd/yyyy h:mm:ss a");
			break;
		case SHORTDATELELONGTIME:
			dateFormat.applyPattern("dd/MM/yyyy h:mm:ss a");
			break;
		case SHORTDATESHORTTIME:
			dateFormat.applyPattern("MM/dd/yyyy h:mm a");
			break;
		case SHORTDATELESHORTTIME:
			dateFormat.applyPattern("dd/MM/yyyy h:mm a");
			break;
		case SHORTDATESHORTTIME24:
			dateFormat.applyPattern("MM/dd/yyyy HH:mm");
			break;
		case SHORTDATELESHORTTIME24:
			dateFormat.applyPattern("dd/MM/yyyy HH:mm");
			break;
		case SHORTMONTHYEAR:
			dateFormat.applyPattern("MMM yyyy");
			break;
		case LONGMONTHYEAR:
			dateFormat.applyPattern("MMMM yyyy");
			break;
		case YEAR:
			dateFormat.applyPattern("yyyy");
			break;
		default:
			break;
		}
		dateFormatEnum = format;
	}

	/* (non-Javadoc)
	 * @see com.esri.core.map.popup.PopupFormatValue#formattedValue(java.lang.Object)
	 */
	@Override
	public String formattedValue(Object value) {

		// A Long is read as milliseconds since the epoch, so 0L with SHORTDATE in a UTC zone gives
		// "01/01/1970". Null gives an empty string, and any other type gives its toString().
		return value == null ? "" : (value instanceof Long ? dateFormat
				.format(new Date((Long) value)) : (value instanceof Date ? dateFormat
						.format((Date) value) : value.toString()));
	}

}
