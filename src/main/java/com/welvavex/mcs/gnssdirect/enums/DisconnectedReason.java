/*
 * Lists disconnection reasons, each tied to a fixed integer id from 0 to 5; reasonId gives the id
 * and fromDisconnectReasonId maps it back by scanning values().
 */
package com.welvavex.mcs.gnssdirect.enums;

/**
 * DisconnectedReason codes for disconnections
 * 
 * 
 * 
 */
public enum DisconnectedReason
{
	UNKNOWN(0),
	NORMAL(1),
	TIMEOUT_OCCURRED(2),
	RECEIVER_RESET(3),
	RECEIVER_POWER_DOWN(4),
	SERVER_ERROR(5);

	private DisconnectedReason(int disconnectId)
	{
		mDisconnectId = disconnectId;
	}
	
	/**
	 * An unmatched id such as 9 gives null; UNKNOWN is returned only for id 0.
	 */
	public static DisconnectedReason fromDisconnectReasonId(int disconnectId)
	{
		for (DisconnectedReason reason : DisconnectedReason.values())
		{
			if (reason.mDisconnectId == disconnectId)
			{
				return reason;
			}
		}
		return null;
	}
	public int reasonId()
	{
		return mDisconnectId;
	}

	private final int mDisconnectId;
}
