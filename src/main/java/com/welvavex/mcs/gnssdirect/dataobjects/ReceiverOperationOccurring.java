package com.welvavex.mcs.gnssdirect.dataobjects;

/** Describes which receiver operation is occurring and if the current application initiated that operation */
public final class ReceiverOperationOccurring
{
	// <editor-fold defaultstate="expanded" desc="Properties">
	                                                // --------------------------

	private final ReceiverOperation mOperation;
	private final boolean mIsOriginator;

	// </editor-fold>

	// <editor-fold defaultstate="expanded" desc="Public properties">
	                                                // --------------------------

	public ReceiverOperationOccurring(ReceiverOperation operation, boolean isOriginator)
	{
		// Fixed at construction. The operation is not checked and may be null, so callers of
		// operation() must allow for that.
		mOperation = operation;
		mIsOriginator = isOriginator;
	}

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
