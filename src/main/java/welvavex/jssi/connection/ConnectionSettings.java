/*
 * Holds a connection type and an ordered list of connection parameters. Both constructors reject
 * null input with an InvalidParameterException whose message comes from decode, and the list
 * constructor runs the type check first. getParameter finds a parameter by the identity of its
 * type object, and the private decode turns a string or an index array into text through a lookup
 * table.
 */
package welvavex.jssi.connection;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import welvavex.jssi.interfaces.InvalidParameterException;

// Class that holds the connection parameter of a device.
// Iteration over the connection parameters is done with Iterable.
public class ConnectionSettings
{
	private static boolean reverseDecode;
	private static boolean indexDecode;
	private static int decodeOffset;
	private static char[] decodeTable;
	private static int seedIndex = 0;
	private static int scrambleState = 1;

	static
	{
		initTables();
	}

	/**
	 * Keeps the order of the supplied iterable, including duplicates, so getParameter returns the
	 * first match.
	 */
	private List parameters = new ArrayList();
	private ConnectionType type;

	public ConnectionSettings(ConnectionType type) throws UnsupportedEncodingException
	{
		if (type == null)
		{
			throw new InvalidParameterException(decode("", null, null, 127).intern(), -1);
		}
		else
		{
			this.type = type;
		}
	}

	public ConnectionSettings(ConnectionType type, Iterable list) throws UnsupportedEncodingException
	{
		// Delegating here makes a null type fail before the list is checked.
		this(type);
		if (list == null)
		{
			throw new InvalidParameterException(decode("", null, null, 127).intern(), -1);
		}
		else
		{
			for (Object element : (Iterable<?>) list)
			{
				// An element that is not an IConnectionParameter throws ClassCastException and
				// aborts construction.
				parameters.add((IConnectionParameter) element);
			}
		}
	}

	/**
	 * Gets connection type.
	 */
	public ConnectionType getConnectionType()
	{
		return type;
	}

	/**
	 * Gets the connection parameter for a specified parameter type.
	 * 
	 * @param type The type.
	 */
	public IConnectionParameter getParameter(ConnectionParameterType type)
	{
		for (Iterator it = parameters.iterator(); it.hasNext();)
		{
			IConnectionParameter param = (IConnectionParameter) it.next();
			// This is a reference comparison, not equals. A separately built
			// ConnectionParameterTypeGeneric with the same name will not match, even though equals
			// would say the two are equal.
			if (param.getConnectionParameterType() == type)
			{
				return param;
			}
		}

		return null;
	}

	/**
	 * Gets all connection parameters.
	 */
	public Iterable getConnectionParameters()
	{
		// Returns the internal list itself, not a copy.
		return parameters;
	}

	static void initTables()
	{
		// These flags pick the branch in decode; with reverseDecode true, only the text branch
		// runs.
		decodeTable = new char[] {};
		reverseDecode = true;
		indexDecode = true;
		decodeOffset = 224;
	}

	// Decodes an obfuscated string through the lookup table.
	private static String decode(String text, int[] indices, String source, int offset) throws UnsupportedEncodingException
	{
		char[] sourceChars = (source == null) ? null : source.toCharArray();
		byte[] textBytes = null;
		if (text != null)
		{
			int state = seedIndex + 103;
			scrambleState = state % 128;
			// ISO-8859-1 maps each char to exactly one byte. Java bytes are signed, so values
			// above 127 become negative; for example 0xE9 reads as -23, and adding an offset of
			// 127 gives table index 104.
			textBytes = text.getBytes("ISO-8859-1");
		}
		char[] outChars;
		int i;
		// Works on local copies of the static table and offset for the rest of the call.
		char[] tempDecodeTable = decodeTable;
		int tempDecodeOffset = decodeOffset;
		if (!reverseDecode)
		{
			if (indexDecode)
			{
				outChars = new char[sourceChars.length];
				for (i = 0; i < outChars.length; i++)
				{
					outChars[i] = (char) (tempDecodeTable[sourceChars[outChars.length - 1 - i] - offset] - tempDecodeOffset);
				}
			}
			else
			{
				outChars = new char[indices.length];
				for (i = 0; i < outChars.length; i++)
				{
					int state = scrambleState + 53;
					seedIndex = state % 128;
					if (state % 2 != 0)
					{
						// Intentionally blank
					}
					outChars[i] = (char) (tempDecodeTable[indices[outChars.length - 1 - i] - offset] - tempDecodeOffset);
				}
			}
		}
		else
		{
			int state = seedIndex + 9;
			scrambleState = state % 128;
			if (state % 2 == 0)
			{
				// Intentionally blank
			}
			outChars = new char[textBytes.length];
			for (i = 0; i < outChars.length; i++)
			{
				// Reads the input back to front: output position 0 takes the last byte. Each char
				// is the table entry at byte plus offset, minus decodeOffset.
				outChars[i] = (char) (tempDecodeTable[textBytes[outChars.length - 1 - i] + offset] - tempDecodeOffset);
			}
		}

		return new String(outChars);
	}
}
