/*
 * Groups the receiver's real-time correction settings: one required RTCSettings plus four optional
 * parts (internet, OmniSTAR, SBAS, ITRF epoch), each of which may be null. The RTCSettings
 * reference is fixed at construction, while the optional parts can be replaced or cleared through
 * their paired setter methods. clone, equals and hashCode all treat a null optional part as
 * absent: clone copies only the parts that are present, equals counts two nulls as a match, and
 * hashCode skips nulls entirely.
 */
package com.welvavex.mcs.gnssdirect.dataobjects;

import android.support.annotation.NonNull;

public final class RealtimeSettings implements Cloneable
{
	// <editor-fold defaultstate="expanded" desc="Private parameters">
	                                                // --------------------------

	@NonNull
	private final RTCSettings mRTCSettings;
	/**
	 * Optional parts start as null; a null here means that correction source has no settings, and
	 * every Object member below accepts it.
	 */
	private RTCSettingsInternet mInternetSettings = null;
	private RTCSettingsOmniSTAR mOmniSTARSettings = null;
	private RTCSettingsSBAS mSBASSettings = null;
	private RTCSettingsITRFEpoch mITRFEpochSettings = null;

	// </editor-fold>

	// <editor-fold defaultstate="expanded" desc="Constructors">
	                                                // --------------------------

	public RealtimeSettings(@NonNull RTCSettings rtcSettings, RTCSettingsInternet internetSettings, RTCSettingsOmniSTAR omniStarSettings,
			RTCSettingsSBAS sbasSettings, RTCSettingsITRFEpoch itrfEpochSettings)
	{
		// The @NonNull annotation is not enforced at runtime, so this check is what keeps
		// rtcSettings() from returning null; hashCode and equals dereference it without a check.
		if (rtcSettings == null)
		{
			throw new IllegalArgumentException("rtcSettings must not be null");
		}

		mRTCSettings = rtcSettings;
		mInternetSettings = internetSettings;
		mOmniSTARSettings = omniStarSettings;
		mSBASSettings = sbasSettings;
		mITRFEpochSettings = itrfEpochSettings;
	}

	/**
	 * Default instance: a fresh RTCSettings and no optional parts.
	 * ReceiverConfiguration.realtimeSettings() returns one of these when nothing was set.
	 */
	public RealtimeSettings()
	{
		this(new RTCSettings(), null, null, null, null);
	}

	// </editor-fold>

	// <editor-fold defaultstate="expanded" desc="Public properties">
	                                                // --------------------------

	public RTCSettings rtcSettings()
	{
		return mRTCSettings;
	}

	public RTCSettingsInternet internetSettings()
	{
		return mInternetSettings;
	}

	/**
	 * Passing null clears the internet settings; the object is stored by reference, not copied.
	 */
	public void internetSettings(RTCSettingsInternet internetSettings)
	{
		mInternetSettings = internetSettings;
	}

	public RTCSettingsOmniSTAR omniSTARSettings()
	{
		return mOmniSTARSettings;
	}

	public void omniSTARSettings(RTCSettingsOmniSTAR omniSTARSettings)
	{
		mOmniSTARSettings = omniSTARSettings;
	}

	public RTCSettingsSBAS sbasSettings()
	{
		return mSBASSettings;
	}

	public void sbasSettings(RTCSettingsSBAS sbasSettings)
	{
		mSBASSettings = sbasSettings;
	}

	public RTCSettingsITRFEpoch itrfEpochSettings()
	{
		return mITRFEpochSettings;
	}

	public void itrfEpochSettings(RTCSettingsITRFEpoch itrfEpochSettings)
	{
		mITRFEpochSettings = itrfEpochSettings;
	}

	// </editor-fold>

	// <editor-fold defaultstate="expanded" desc="Object members">
	                                                // --------------------------

	@Override
	protected Object clone()
	{
		// The constructor rejects null, so mRTCSettings is set on every instance and this always
		// takes the clone branch; the copy is then rebuilt through that same constructor.
		RTCSettings rtcSettings = this.mRTCSettings != null
			? (RTCSettings) this.mRTCSettings.clone() : null;
		// Each optional part that is present is replaced by its own clone, and absent parts stay
		// null in the copy.
		RTCSettingsInternet internetSettings = this.mInternetSettings != null
			? (RTCSettingsInternet) this.mInternetSettings.clone() : null;
		RTCSettingsOmniSTAR omniStarSettings = this.mOmniSTARSettings != null
			? (RTCSettingsOmniSTAR) this.mOmniSTARSettings.clone() : null;
		RTCSettingsSBAS sbasSettings = this.mSBASSettings != null
			? (RTCSettingsSBAS) this.mSBASSettings.clone() : null;
		RTCSettingsITRFEpoch itrfEpochSettings = this.mITRFEpochSettings != null
			? (RTCSettingsITRFEpoch) this.mITRFEpochSettings.clone() : null;

		return new RealtimeSettings(rtcSettings, internetSettings, omniStarSettings, sbasSettings, itrfEpochSettings);
	}

	@Override
	public int hashCode()
	{
		// Seed 17, then for each present part hash = 31 * hash + part.hashCode(). With only RTC
		// settings present the result is 31 * 17 + rtc = 527 + rtc. A null part is skipped rather
		// than counted as 0.
		int hashCode = 17;
		hashCode = 31 * hashCode + this.rtcSettings().hashCode();

		if (this.internetSettings() != null)
		{
			hashCode = 31 * hashCode + this.internetSettings().hashCode();
		}

		if (this.omniSTARSettings() != null)
		{
			hashCode = 31 * hashCode + this.omniSTARSettings().hashCode();
		}

		if (this.sbasSettings() != null)
		{
			hashCode = 31 * hashCode + this.sbasSettings().hashCode();
		}

		if (this.itrfEpochSettings() != null)
		{
			hashCode = 31 * hashCode + this.itrfEpochSettings().hashCode();
		}

		return hashCode;
	}

	@Override
	public boolean equals(Object obj)
	{
		// The class check comes first, so a null or foreign object is rejected before the identity
		// shortcut.
		if (obj == null || !this.getClass().equals(obj.getClass()))
		{
			return false;
		}

		if (obj == this)
		{
			return true;
		}

		RealtimeSettings other = (RealtimeSettings) obj;

		// Null-aware comparison: two nulls match, exactly one null does not, and otherwise the
		// part's own equals decides.
		boolean equalsInternet = this.internetSettings() == null
			? other.internetSettings() == null
			: this.internetSettings().equals(other.internetSettings());

		boolean equalsOmniSTAR = this.omniSTARSettings() == null
			? other.omniSTARSettings() == null
			: this.omniSTARSettings().equals(other.omniSTARSettings());

		boolean equalsSBAS = this.sbasSettings() == null
			? other.sbasSettings() == null
			: this.sbasSettings().equals(other.sbasSettings());

		boolean equalsITRFEpoch = this.itrfEpochSettings() == null
			? other.itrfEpochSettings() == null
			: this.itrfEpochSettings().equals(other.itrfEpochSettings());

		// rtcSettings() is compared without a null check because the constructor forbids null.
		return this.rtcSettings().equals(other.rtcSettings())
			&& equalsInternet
			&& equalsOmniSTAR
			&& equalsSBAS
			&& equalsITRFEpoch;
	}

	// </editor-fold>
}
