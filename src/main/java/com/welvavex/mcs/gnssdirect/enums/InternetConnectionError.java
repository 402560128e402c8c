/*
 * Lists internet connection error codes, each with a fixed id from 0 to 8; the id and the lookup
 * method convert between the int code and the constant.
 */
package com.welvavex.mcs.gnssdirect.enums;

/**
 * Reason codes for internet connection errors.
 * 
 * 
 */
public enum InternetConnectionError
{
	NONE(0),
	NOT_AUTHORISED(1),
	INVALID_SETTINGS(2),
	CANNOT_OPEN_CONNECTION(3),
	SERVER_NOT_RESPONDING(4),
	NO_NETWORK_AVAILABLE(5),
	CONNECTION_DROPPED(6),
	WAITING_FOR_POSITION(7),
	UNKNOWN(8);

	private InternetConnectionError(int errorId)
	{
		mErrorId = errorId;
	}

	/**
	 * Compares through internetConnectionErrorId, so any id outside 0 to 8 gives null; UNKNOWN is
	 * matched only by id 8 and is never used as a fallback.
	 */
	public static InternetConnectionError fromInternetConnectionErrorId(int errorId)
	{
		for (InternetConnectionError error : InternetConnectionError.values())
		{
			if (error.internetConnectionErrorId() == errorId)
			{
				return error;
			}
		}
		return null;
	}
	
	public int internetConnectionErrorId()
	{
		return mErrorId;
	}

	private final int mErrorId;
}
