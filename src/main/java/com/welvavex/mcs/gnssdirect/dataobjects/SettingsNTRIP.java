/*
 * Holds the connection details for an NTRIP correction source: a non-empty source description plus
 * a username and password. All three are fixed at construction, and clone, equals and hashCode use
 * every field.
 */
package com.welvavex.mcs.gnssdirect.dataobjects;

import android.support.annotation.NonNull;

public final class SettingsNTRIP implements Cloneable
{
	// <editor-fold defaultstate="expanded" desc="Private squelched parameters">
	                                                // --------------------------

	@NonNull
	private final String mSourceDetails;
	@NonNull
	private final String mUsername;
	@NonNull
	private final String mPassword;

	// </editor-fold>

	// <editor-fold defaultstate="expanded" desc="Constructors">
	                                                // --------------------------

	public SettingsNTRIP(@NonNull String sourceDetails, @NonNull String username, @NonNull String password)
	{
		// Only sourceDetails must be non-empty; an empty username or password is accepted as long
		// as it is not null.
		if (sourceDetails == null || sourceDetails.isEmpty())
		{
			throw new IllegalArgumentException("SourceDetails cannot be empty or null");
		}

		if (username == null)
		{
			throw new IllegalArgumentException("Username cannot be null");
		}

		if (password == null)
		{
			throw new IllegalArgumentException("Password cannot be null");
		}

		mSourceDetails = sourceDetails;
		mUsername = username;
		mPassword = password;
	}

	// </editor-fold>

	// <editor-fold defaultstate="expanded" desc="Public properties">
	                                                // --------------------------

	public String sourceDetails()
	{
		return mSourceDetails;
	}

	public String username()
	{
		return mUsername;
	}

	public String password()
	{
		return mPassword;
	}

	// </editor-fold>

	// <editor-fold defaultstate="expanded" desc="Object Members">
	                                                // --------------------------

	@Override
	protected Object clone()
	{
		// Strings are immutable, so the copy can share them; building it through the constructor
		// reruns the checks.
		return new SettingsNTRIP(mSourceDetails, mUsername, mPassword);
	}

	@Override
	public boolean equals(Object obj)
	{
		if (obj == null || !this.getClass().equals(obj.getClass()))
		{
			return false;
		}

		if (obj == this)
		{
			return true;
		}

		SettingsNTRIP other = (SettingsNTRIP) obj;

		// Each field is compared exactly and case-sensitively.
		return this.sourceDetails().equals(other.sourceDetails()) && this.username().equals(other.username())
			&& this.password().equals(other.password());
	}

	@Override
	public int hashCode()
	{
		// 527 is 17 * 31, so this is the usual chain that starts at 17 and multiplies by 31,
		// applied to source, username and password in that order.
		return ((this.sourceDetails().hashCode() + 527) * 31 + this.username().hashCode()) * 31 + this.password().hashCode();
	}

	// </editor-fold>
}
