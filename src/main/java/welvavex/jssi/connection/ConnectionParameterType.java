/*
 * Defines named connection parameter types, compared by name, whose names are built when the class
 * loads by decoding slices of a static char table. The static block sits above the constants
 * because static initializers run in textual order, so keyChars and keyMask are set before any
 * constant calls decode. The constants take contiguous slices: 0+13=13, 13+3=16, and so on up to
 * 131+14=145.
 */
package welvavex.jssi.connection;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ConnectionParameterType
{
	private static char[] keyChars;
	private static long keyMask;
	private static int seedIndex = 0;
	private static int scrambleState = 1;

	static
	{
		initTables();
	}

	private String name;

	protected ConnectionParameterType(String type)
	{
		name = type;
	}

	@Override
	public int hashCode()
	{
		// A null name gives 31, and otherwise the result is 31 plus the name's hash; this matches
		// equals, which also compares only the name.
		int result;
		result = 31;
		result = 31 + ((name == null) ? 0 : name.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj)
	{
		// Two types are equal when both names are null or the names are equal strings.
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		ConnectionParameterType other = (ConnectionParameterType) obj;
		if (name == null)
		{
			if (other.name != null)
				return false;
		}
		else if (!name.equals(other.name))
			return false;
		return true;
	}

	@Override
	public String toString()
	{
		return name;
	}

	/**
	 * The names are interned. Lookups such as ConnectionSettings.getParameter compare types with
	 * ==, which only matches these exact static instances.
	 */
	public static ConnectionParameterTypeGeneric SerialNumber = new ConnectionParameterTypeGeneric(decode(0, 13, (char) 0).intern());

	public static ConnectionParameterTypeGeneric Pin = new ConnectionParameterTypeGeneric(decode(13, 3, (char) 0xf905).intern());

	public static ConnectionParameterTypeGeneric RadioSettings = new ConnectionParameterTypeGeneric(decode(16, 14, (char) 0x4452).intern());

	public static ConnectionParameterTypeGeneric BluetoothSettings = new ConnectionParameterTypeGeneric(decode(30, 18, (char) 0).intern());

	public static ConnectionParameterTypeGeneric WifiSettings = new ConnectionParameterTypeGeneric(decode(48, 13, (char) 0x296a).intern());

	public static ConnectionParameterTypeGeneric TCPIPSettings = new ConnectionParameterTypeGeneric(decode(61, 15, (char) 0xfb10).intern());

	public static ConnectionParameterTypeGeneric USBSettings = new ConnectionParameterTypeGeneric(decode(76, 12, (char) 0).intern());

	public static ConnectionParameterTypeGeneric AndroidServiceSettings = new ConnectionParameterTypeGeneric(decode(88, 24, (char) 0xa7f3).intern());

	public static ConnectionParameterTypeGeneric DiagnosticSettings = new ConnectionParameterTypeGeneric(decode(112, 19, (char) 0).intern());

	public static ConnectionParameterTypeGeneric PowerSettings = new ConnectionParameterTypeGeneric(decode(131, 14, (char) 0x938b).intern());

	/*
	 * Returns a list of connection parameter types.
	 * USB, diagnostic and power settings are not included.
	 */
	public final static Collection listConnectionParameterTypes()
	{
		// A new list is built on each call, so callers may modify it without affecting other
		// callers. It holds seven entries in a fixed order.
		List ret = new ArrayList();
		ret.add(ConnectionParameterType.SerialNumber);
		ret.add(ConnectionParameterType.Pin);
		ret.add(ConnectionParameterType.RadioSettings);
		ret.add(ConnectionParameterType.BluetoothSettings);
		ret.add(ConnectionParameterType.WifiSettings);
		ret.add(ConnectionParameterType.TCPIPSettings);
		ret.add(ConnectionParameterType.AndroidServiceSettings);
		return ret;
	}

	static void initTables()
	{
		keyMask = -8521160987396204492L;
		keyChars = new char[] {};
	}

	// Decodes an obfuscated string from the key table.
	private static String decode(int start, int length, char startOffset)
	{
		// Each output char is keyChars[start + i] XOR (i * keyMask) XOR startOffset, cut to its
		// low 16 bits. For i = 0 the mask term is zero, so the result is just keyChars[start] ^
		// startOffset. The range start to start + length - 1 must lie inside keyChars.
		char[] chars = new char[length];
		for (int i = 0; i < length; i++)
		{
			int state = seedIndex + 103;
			scrambleState = state % 128;
			if (state % 2 == 0)
			{
				// Intentionally left empty
			}
			long key = (keyChars[start + i] ^ (i * keyMask)) ^ startOffset;
			chars[i] = (char) key;
		}

		return new String(chars);
	}
}
