/*
 * Holds the receiver settings and the real-time settings that together make up a receiver
 * configuration. Either field may be unset. In that case the getters return a newly built default
 * object instead of null. clone, equals and hashCode all go through those getters, so an unset
 * field behaves like its default.
 */
package com.welvavex.mcs.gnssdirect.dataobjects;

public final class ReceiverConfiguration implements Cloneable
{
	// <editor-fold defaultstate="expanded" desc="Private parameters">
	                                                // --------------------------

	private ReceiverSettings mReceiverSettings;
	private RealtimeSettings mRealtimeSettings;

	// </editor-fold>

	// <editor-fold defaultstate="expanded" desc="Public properties">
	                                                // --------------------------

	public ReceiverSettings receiverSettings()
	{
		// The default object is created anew on each call and not stored, so changes made to it
		// are lost; use the setter to keep them.
		return mReceiverSettings == null ? new ReceiverSettings() : mReceiverSettings;
	}

	public void receiverSettings(ReceiverSettings receiverSettings)
	{
		mReceiverSettings = receiverSettings;
	}

	public RealtimeSettings realtimeSettings()
	{
		return mRealtimeSettings == null ? new RealtimeSettings() : mRealtimeSettings;
	}

	public void realtimeSettings(RealtimeSettings realTimeSettings)
	{
		mRealtimeSettings = realTimeSettings;
	}

	// </editor-fold>

	// <editor-fold defaultstate="expanded" desc="Object members">
	                                                // --------------------------

	@Override
	protected Object clone()
	{
		// Copies go through the getters, so a clone of an unset configuration holds explicit
		// default objects rather than nulls.
		ReceiverConfiguration clone = new ReceiverConfiguration();
		clone.receiverSettings((ReceiverSettings) this.receiverSettings().clone());
		clone.realtimeSettings((RealtimeSettings) this.realtimeSettings().clone());

		return clone;
	}

	@Override
	public boolean equals(final Object obj)
	{
		if (obj == null || !this.getClass().equals(obj.getClass()))
		{
			return false;
		}

		if (this == obj)
		{
			return true;
		}

		ReceiverConfiguration other = (ReceiverConfiguration) obj;

		// The getters never return null, so both conditions hold, and the result comes down to
		// comparing the two settings with their own equals.
		if (this.receiverSettings() != null || other.receiverSettings() == null)
		{
			if (this.realtimeSettings() != null || other.realtimeSettings() == null)
			{
				boolean equalsReceiverSettings = this.receiverSettings() == null ? other.receiverSettings() == null :
					this.receiverSettings().equals(other.receiverSettings());

				boolean equalsRealtimeSettings = this.realtimeSettings() == null ? other.realtimeSettings() == null :
					this.realtimeSettings().equals(other.realtimeSettings());

				return equalsRealtimeSettings && equalsReceiverSettings;
			}
		}

		return false;
	}

	@Override
	public int hashCode()
	{
		// Seed 17, then realtime settings, then receiver settings, each folded in as hash = 31 *
		// hash + part. Swapping this order changes every value.
		int hashCode = 17;
		if (this.realtimeSettings() != null)
		{
			hashCode = 31 * hashCode + this.realtimeSettings().hashCode();
		}

		if (this.receiverSettings() != null)
		{
			hashCode = 31 * hashCode + this.receiverSettings().hashCode();
		}

		return hashCode;
	}

	// </editor-fold>
}
