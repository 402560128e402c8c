/*
 * Lists connection failure reasons, each tied to a fixed integer id; reasonId gives that id and
 * fromConnectFailedReasonId maps an id back by a linear search over values().
 */
package com.welvavex.mcs.gnssdirect.enums;

/**
 * Reason codes for connection failures
 * 
 * 
 * 
 */
public enum ConnectFailedReason
{
	UNKNOWN(0),
	FAILED_TO_OPEN(1),
	FAILED_TO_CONNECT(2),
	TIMEOUT_OCCURRED(3),
	BAD_URI(4),
	SERVER_ERROR(5);

	private ConnectFailedReason(int failureId)
	{
		mFailureId = failureId;
	}
	
	/**
	 * An id with no match, such as 6 or -1, gives null rather than UNKNOWN.
	 */
	public static ConnectFailedReason fromConnectFailedReasonId(int failureId)
	{
		for (ConnectFailedReason reason : ConnectFailedReason.values())
		{
			if (reason.mFailureId == failureId)
			{
				return reason;
			}
		}
		return null;
	}
	
	public int reasonId()
	{
		return mFailureId;
	}

	private final int mFailureId;
}
