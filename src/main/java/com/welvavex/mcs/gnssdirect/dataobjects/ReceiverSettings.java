package com.welvavex.mcs.gnssdirect.dataobjects;

import android.support.annotation.NonNull;

import com.welvavex.mcs.gnssdirect.enums.PositionFrequencyType;

/** Contains settings for user configurable receiver specific settings. */
public final class ReceiverSettings implements Cloneable
{
	// <editor-fold defaultstate="expanded" desc="Private members">
	                                                // --------------------------

	@NonNull
	private PositionFrequencyType mPositionFrequencyType = PositionFrequencyType.OneHz;

	// </editor-fold>

	// <editor-fold defaultstate="expanded" desc="Constructors">
	                                                // --------------------------

	/** Create a Receiver Settings instance with the default Position Frequency Type (One Hz). */
	public ReceiverSettings() { }

	/**
	 * Create a ReceiverSettings model object
	 * @param positionFrequencyType  The Position Frequency Type
	 */
	public ReceiverSettings(PositionFrequencyType positionFrequencyType)
	{
		// Null is rejected here and in the setter. That lets equals, hashCode and clone use the
		// type without checks.
		if (positionFrequencyType == null)
		{
			throw new IllegalArgumentException("Position Frequency must not be null.");
		}

		mPositionFrequencyType = positionFrequencyType;
	}

	// </editor-fold>

	// <editor-fold defaultstate="expanded" desc="Public properties">
	                                                // --------------------------

	public PositionFrequencyType positionFrequencyType()
	{
		return mPositionFrequencyType;
	}

	public void positionFrequencyType(PositionFrequencyType positionFrequencyType)
	{
		if (positionFrequencyType == null)
		{
			throw new IllegalArgumentException("Position Frequency must not be null.");
		}
		mPositionFrequencyType = positionFrequencyType;
	}

	// </editor-fold>

	// <editor-fold defaultstate="expanded" desc="Object Members">
	                                                // --------------------------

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

		ReceiverSettings other = (ReceiverSettings) obj;

		return this.positionFrequencyType().equals(other.positionFrequencyType());
	}

	@Override
	public int hashCode()
	{
		// The hash depends only on the type's id: 17 * 31 = 527 times the id, so id 2 gives 1054.
		// Equal types share an id, which keeps this consistent with equals.
		return 17 * 31 * this.positionFrequencyType().positionFrequencyTypeId();
	}

	@Override
	protected Object clone()
	{
		// The only field is an enum constant, so a new instance with the same type is a complete
		// copy.
		return new ReceiverSettings(mPositionFrequencyType);
	}

	// </editor-fold>
}
