/*
 * Parses a version string of the form number, optionally followed by a space and a date in
 * MM/dd/yyyy, into a numeric value and an optional Date. equals and hashCode combine both parts
 * and treat a missing date as its own distinct value.
 */
package com.welvavex.mcs.gnssdirect.dataobjects;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/** Represents a version number with an optional date. */
public final class VersionInfo
{
	// <editor-fold defaultstate="expanded" desc="Private properties">
	                                                // --------------------------

	private static final String TAG = "GNSSDIRECT";

	private final double mValue;
	private final Date mDate;

	// </editor-fold>

	// <editor-fold defaultstate="expanded" desc="Constructors">
	                                                // --------------------------

	public VersionInfo(String versionString) throws ParseException
	{
		if (versionString == null)
		{
			throw new IllegalArgumentException("Version string cannot be null");
		}

		if (versionString.isEmpty())
		{
			throw new IllegalArgumentException("Version string cannot be empty");
		}

		// Splits on single spaces. Tokens after the second are ignored, and a leading space leaves
		// an empty first token that parseDouble rejects with NumberFormatException.
		String[] details = versionString.split(" ");

		mValue = Double.parseDouble(details[0]);

		if (details.length > 1)
		{
			// A new formatter is built per call, so no SimpleDateFormat instance is shared. It is
			// lenient by default, so out-of-range fields roll over instead of failing. Unparseable
			// text throws ParseException to the caller.
			SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy");
			mDate = format.parse(details[1]);
		}
		else
		{
			mDate = null;
		}
	}

	// </editor-fold>

	// <editor-fold defaultstate="expanded" desc="Public properties">
	                                                // --------------------------

	/** Version number. */
	public final Double value()
	{
		return mValue;
	}

	/** Date of this version, or null if none was given. */
	public final Date date()
	{
		return mDate;
	}

	// </editor-fold>

	// <editor-fold defaultstate="expanded" desc="Object Members">
	                                                // --------------------------

	@Override
	public final boolean equals(Object obj)
	{
		if (obj == null)
		{
			return false;
		}

		if (!(obj instanceof VersionInfo))
		{
			return false;
		}

		VersionInfo other = (VersionInfo) obj;

		// value() boxes the double, so Double.equals applies: NaN equals NaN, and 0.0 differs from
		// -0.0.
		if (!this.value().equals(other.value()))
		{
			return false;
		}

		return this.date() == null ? other.date() == null : this.date().equals(other.date());
	}

	@Override
	public final int hashCode()
	{
		// Without a date the hash is the double's hash plus 209. With a date, that sum is
		// multiplied by 19 and the Date hash is added.
		int hash = new Double(mValue).hashCode() + 209;

		if (mDate != null)
		{
			hash = hash * 19 + mDate.hashCode();
		}

		return hash;
	}

	// </editor-fold>
}
