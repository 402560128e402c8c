package welvavex.jssi.interfaces.totalstation.joystick;

import welvavex.jssi.internal.CharMixer;

public class JoystickTurnType
{

	public static JoystickTurnTypeGeneric VariableDirection;
	public static JoystickTurnTypeGeneric PresetDirection;

	protected JoystickTurnType(final String name)
	{
		this.name = name;
	}

	private String name;

	@Override
	public String toString()
	{
		return name;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((name == null) ? 0 : name.hashCode());
		return result;
	}

	@Override
	public boolean equals(final Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		final JoystickTurnType other = (JoystickTurnType) obj;
		if (name == null) {
			if (other.name != null)
				return false;
		} else if (!name.equals(other.name))
			return false;
		return true;
	}

	private static char xorMask;
	private static int xorSalt;
	private static long xorKey;

	private static int baseOffset;
	private static int slotIndex;

	private static String decodeString(final int seed, final String cipher, final char mask, final String swaps, final String key)
	{
		final char[] keyChars = key != null ? key.toCharArray() : null;
		final char[] swapChars = swaps != null ? swaps.toCharArray() : null;
		final char[] cipherChars;
		if (cipher != null)
		{
			slotIndex = (baseOffset + 49) % 128;
			cipherChars = cipher.toCharArray();
		}
		else
		{
			cipherChars = null;
		}
		final char[] mixKey = keyChars.clone();
		final char[] mixSwaps = swapChars.clone();
		mixKey[0] ^= mask;
		mixSwaps[2] += (char) seed;
		final char[] decryptedChars = new char[cipherChars.length];
		for (int i = 0; i < decryptedChars.length; i++)
		{
			slotIndex = (baseOffset + 27) % 128;
			CharMixer.mixBlock(mixKey, mixSwaps, i);
			decryptedChars[i] = (char)(cipherChars[i] ^ mixKey[((i + 3) % 4)] ^ xorKey ^ xorSalt ^ xorMask);
		}
		return new String(decryptedChars);
	}

	static void initStatics()
	{
		xorMask = '\u0000';
		xorSalt = 0x00000000;
		xorKey = 1387769230073432472L;
	}

	static
	{
		initStatics();
		baseOffset = 0;
		slotIndex = 1;
		VariableDirection = new JoystickTurnTypeGeneric(decodeString(-1552573008, "", '\u5c69', "", "").intern());
		PresetDirection = new JoystickTurnTypeGeneric(decodeString(-911040279, "", '\u21dd', "", "").intern());
	}
}
