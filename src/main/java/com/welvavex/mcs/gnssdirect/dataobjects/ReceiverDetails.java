/*
 * Pairs a receiver's identifying information with its capabilities in one object whose references
 * cannot be reassigned after construction. Neither argument is checked, so either getter returns
 * null if null was passed. The referenced objects are shared, not copied.
 */
package com.welvavex.mcs.gnssdirect.dataobjects;

public final class ReceiverDetails
{
	// <editor-fold defaultstate="expanded" desc="Private parameters">
	                                                // --------------------------

	private final ReceiverInfo mInfo;
	private final ReceiverCapabilities mCapabilities;

	// </editor-fold>

	// <editor-fold defaultstate="expanded" desc="Constructors">
	                                                // --------------------------

	public ReceiverDetails(ReceiverInfo info, ReceiverCapabilities capabilities)
	{
		mInfo = info;
		mCapabilities = capabilities;
	}

	// </editor-fold>

	// <editor-fold defaultstate="expanded" desc="Public properties">
	                                                // --------------------------

	public ReceiverInfo getReceiverInfo()
	{
		return mInfo;
	}

	public ReceiverCapabilities getReceiverCapabilities()
	{
		return mCapabilities;
	}

	// </editor-fold>
}
