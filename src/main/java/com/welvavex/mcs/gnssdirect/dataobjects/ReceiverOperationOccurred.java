package com.welvavex.mcs.gnssdirect.dataobjects;

/** This class defines which operation has occurred and whether we initialized that operation, or if someone elses initialized that
 * operation */
public final class ReceiverOperationOccurred
{
	// <editor-fold defaultstate="expanded" desc="Private parameters">
	                                                // --------------------------

	private final ReceiverOperation mOperation;
	private final boolean mIsOriginator;

	// </editor-fold>

	// <editor-fold defaultstate="expanded" desc="Constructors">
	                                                // --------------------------

	public ReceiverOperationOccurred(ReceiverOperation operation, boolean isOriginator)
	{
		// Both values are fixed at construction. The operation is not checked and may be null. The
		// flag is true only when this side started the operation.
		mOperation = operation;
		mIsOriginator = isOriginator;
	}

	// </editor-fold>

	// <editor-fold defaultstate="expanded" desc="Public properties">
	                                                // --------------------------

	public ReceiverOperation operation()
	{
		return mOperation;
	}

	public boolean isOriginator()
	{
		return mIsOriginator;
	}

	// </editor-fold>
}
