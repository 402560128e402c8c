package com.welvavex.mcs.gnssdirect.dataobjects;

import android.os.ParcelUuid;

/** This object contains single user permission instance. It provides user id as a ParcelUuid */
public final class UserPermission
{
	// <editor-fold defaultstate="expanded" desc="Private properties">
	                                                // --------------------------

	private final ParcelUuid mIdentifier;

	// </editor-fold>

	// <editor-fold defaultstate="expanded" desc="Constructors">
	                                                // --------------------------

	public UserPermission(ParcelUuid identifier)
	{
		// Stored without a null check. identifier() returns exactly what was passed in.
		mIdentifier = identifier;
	}

	// </editor-fold>

	// <editor-fold defaultstate="expanded" desc="Public properties">
	                                                // --------------------------

	public ParcelUuid identifier()
	{
		return mIdentifier;
	}

	// </editor-fold>
}
