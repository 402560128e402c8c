/*
 * Holds eight named direction presets as static DirectionPresetGeneric instances whose names are
 * built when the class loads, and toString returns that name. The static block first calls
 * initStatics to set the key and character table. It then builds each name from a start offset, a
 * salt and a length. The ranges run back to back, so each name starts where the previous one
 * ended: for example 2 + 7 = 9 and 9 + 5 = 14.
 */
package welvavex.jssi.interfaces.totalstation.joystick;

public class DirectionPreset
{
	public static DirectionPresetGeneric Up;
	public static DirectionPresetGeneric UpRight;
	public static DirectionPresetGeneric Right;
	public static DirectionPresetGeneric DownRight;
	public static DirectionPresetGeneric Down;
	public static DirectionPresetGeneric DownLeft;
	public static DirectionPresetGeneric Left;
	public static DirectionPresetGeneric UpLeft;

	protected DirectionPreset(final String name)
	{
		this.name = name;
	}

	private String name;

	@Override
	public String toString()
	{
		return name;
	}

	private static char[] encodedChars;

	static
	{
		// This must run before the decodeString calls, because they read encodedChars and xorKey,
		// which stay null and zero until initStatics sets them.
		initStatics();

		Up = new DirectionPresetGeneric(decodeString(0, (char)0x0, 2).intern());

		UpRight = new DirectionPresetGeneric(decodeString(2, (char)0x3970, 7).intern());

		Right = new DirectionPresetGeneric(decodeString(9, (char)0x8382, 5).intern());

		DownRight = new DirectionPresetGeneric(decodeString(14, (char)0xE4CF, 9).intern());

		Down = new DirectionPresetGeneric(decodeString(23, (char)0x9349, 4).intern());

		DownLeft = new DirectionPresetGeneric(decodeString(27, (char)0x0, 8).intern());

		Left = new DirectionPresetGeneric(decodeString(35, (char)0x0, 4).intern());

		UpLeft = new DirectionPresetGeneric(decodeString(39, (char)0x83F5, 6).intern());

	}

	private static long xorKey;

	private static String decodeString(final int start, final char xorSalt, final int length) {
		final char result[] = new char[length];
		for (int i = 0; i < length; i++) {
			// Each output char combines the stored char, the position times xorKey, and the
			// per-name salt. The result is a long, and the char cast keeps only its low 16 bits.
			result[i] = (char)(encodedChars[start+i] ^ (i * xorKey) ^ xorSalt);
		}
		return new String(result);
	}

	static void initStatics()
	{
		xorKey = 479060173503718342L;

		char[] tmp = {

		};
		encodedChars = tmp;
	}
}
