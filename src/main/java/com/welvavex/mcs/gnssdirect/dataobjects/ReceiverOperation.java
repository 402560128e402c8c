package com.welvavex.mcs.gnssdirect.dataobjects;

import com.welvavex.mcs.gnssdirect.enums.ReceiverOperationType;

/** This class contains information regarding what operation is be performed on the receiver */
public final class ReceiverOperation
{
	// <editor-fold defaultstate="expanded" desc="Private properties">
	                                                // --------------------------

	private final ReceiverOperationType mType;

	// </editor-fold>

	// <editor-fold defaultstate="expanded" desc="Constructors">
	                                                // --------------------------

	public ReceiverOperation(ReceiverOperationType type)
	{
		// The type is stored unchecked, so type() may return null. It cannot change after
		// construction.
		mType = type;
	}

	// </editor-fold>

	// <editor-fold defaultstate="expanded" desc="Public properties">
	                                                // --------------------------

	public ReceiverOperationType type()
	{
		return mType;
	}

	// </editor-fold>
}
