/*
 * Lists receiver operations with no stored id; fromPacketCode maps byte codes 0 to 3 onto the
 * constants in declaration order and returns null for any other byte.
 */
package com.welvavex.mcs.gnssdirect.enums;

/**
 * Receiver Operation Reason Codes
 * 
 * 
 */

public enum ReceiverOperationType
{
	NONE, INSTALL_OPTION, RESET, POWER_DOWN;

	public static ReceiverOperationType fromPacketCode(byte code)
	{
		switch (code)
		{
		case 0:
		{
			return NONE;
		}
		case 1:
		{
			return INSTALL_OPTION;
		}
		case 2:
		{
			return RESET;
		}
		case 3:
		{
			return POWER_DOWN;
		}
		default:
		{
			return null;
		}
		}
	}

}
