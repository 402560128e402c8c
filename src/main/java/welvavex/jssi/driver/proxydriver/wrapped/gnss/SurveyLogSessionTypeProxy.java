/*
 * A type-safe enum for a native survey-log session type. All five constants use the
 * single-argument constructor, so with swigNext starting at 0 they are numbered 0 through 4 in
 * declaration order. swigValues lists them in that order, so swigToEnum's index lookup finds each
 * of them directly. Names come from decodeString, which reads tables that initDecodeTables fills,
 * and swigNext is reset to 0 once the array is built.
 */
package welvavex.jssi.driver.proxydriver.wrapped.gnss;

public final class SurveyLogSessionTypeProxy {
	private static short[] shortTable;
	private static byte[] byteTable;
	private static int offset;
	private static int xorKey;
	private static int offsetOffset;
	private static int stateSlot;
	private static int nextState;
	public static final SurveyLogSessionTypeProxy SurveyLogSessionType_StaticSingle;
	public static final SurveyLogSessionTypeProxy SurveyLogSessionType_ScheduledStaticSingle;
	public static final SurveyLogSessionTypeProxy SurveyLogSessionType_FastStatic;
	public static final SurveyLogSessionTypeProxy SurveyLogSessionType_Check;
	public static final SurveyLogSessionTypeProxy SurveyLogSessionType_Continue;
	private static SurveyLogSessionTypeProxy[] swigValues;
	private static int swigNext;

	static
	{
	// This sets offsetOffset, xorKey, offset and byteTable, which every decodeString call below
	// reads.
	initDecodeTables();
	stateSlot = 0;
	nextState = 1;
	SurveyLogSessionType_StaticSingle = new SurveyLogSessionTypeProxy (decodeString ((byte) 0, -782398895, (short) 0, -1579370096, -27).intern());
	SurveyLogSessionType_ScheduledStaticSingle = new SurveyLogSessionTypeProxy (decodeString ((byte) 0, -782398862, (short) 0, -1579370096, -27).intern());
	SurveyLogSessionType_FastStatic = new SurveyLogSessionTypeProxy (decodeString ((byte) 0, -782398820, (short) 0, -1579370096, -27).intern());
	SurveyLogSessionType_Check = new SurveyLogSessionTypeProxy (decodeString ((byte) 0, -782398789, (short) 0, -1579370096, -27).intern());
	SurveyLogSessionType_Continue = new SurveyLogSessionTypeProxy (decodeString ((byte) 0, -782398763, (short) 0, -1579370096, -27).intern());
	swigValues = new SurveyLogSessionTypeProxy[] { SurveyLogSessionType_StaticSingle, SurveyLogSessionType_ScheduledStaticSingle, SurveyLogSessionType_FastStatic, SurveyLogSessionType_Check, SurveyLogSessionType_Continue };
	swigNext = 0;
	}

	public final int swigValue() {
		return swigValue;
	}

	public final String toString() {
		return swigName;
	}

	public static SurveyLogSessionTypeProxy swigToEnum(int swigValue) {
		// The range check comes before indexing, so negative or large values skip straight to the
		// scan.
		if (swigValue < swigValues.length && swigValue >= 0) {
			stateSlot = (nextState + 57) % 128;
			if (swigValues[swigValue].swigValue == swigValue)
				return swigValues[swigValue];
		}
		for (int i = 0; i < swigValues.length; i++)
			if (swigValues[i].swigValue == swigValue)
				return swigValues[i];
		throw new IllegalArgumentException(decodeString ((byte) 0, -782398915, (short) 0, -1579370101, -27).intern() + SurveyLogSessionTypeProxy.class + decodeString ((byte) 0, -782398907, (short) 0, -1579370147, -27).intern() + swigValue);
	}

	private SurveyLogSessionTypeProxy(String swigName) {
		this.swigName = swigName;
		swigValue = swigNext++;
	}

	private SurveyLogSessionTypeProxy(String swigName, int swigValue) {
		this.swigName = swigName;
		this.swigValue = swigValue;
		swigNext = swigValue+1;
	}

	private SurveyLogSessionTypeProxy(String swigName, SurveyLogSessionTypeProxy swigEnum) {
		this.swigName = swigName;
		this.swigValue = swigEnum.swigValue;
		swigNext = this.swigValue+1;
	}

	private final String swigName;
	private final int swigValue;

	// Decodes a string from the byte (or short) table; each character is derived from the previous one
	private static java.lang.String decodeString (byte key, int offset, short key2, int offset2, final int length)
	{
		StringBuilder sRet = new StringBuilder();
		// Each call here passes length -27, and with offsetOffset 26 that gives jMax = -1. This
		// selects the branch that reads the real length from the table.
		int jMax = length + offsetOffset;
		boolean fromTable = jMax == -1;
		if (fromTable)
		{
			stateSlot = (nextState + 59) % 128;
			if (byteTable != null)
			{
				stateSlot = (nextState + 83) % 128;
				// The table entry sits at the static offset plus the per-call offset, adjusted by
				// offsetOffset.
				jMax = (byte) (byteTable [SurveyLogSessionTypeProxy.offset + offset] + offsetOffset);
			}
			else
			{
				jMax = (short) (shortTable [SurveyLogSessionTypeProxy.offset + offset] + offsetOffset);
			}
		}
		if (jMax > 0)
		{
			nextState = (stateSlot + 115) % 128;
			// index starts at the last table cell of this string, and the loop walks backward from
			// it.
			int index = (fromTable ? 1 : 0) + offset + jMax - 2 + SurveyLogSessionTypeProxy.offset;
			// The first character comes only from the keys. Each later one adds the adjusted table
			// entry to the character before it.
			char cBuf = (char) (xorKey + offset2);
			sRet.append (cBuf);
			for (int j = 1; j < jMax; j++)
			{
				stateSlot = (nextState + 109) % 128;
				if (byteTable != null)
				{
					nextState = (stateSlot + 125) % 128;
					// The table entry plus key2 is cut to a byte, XORed with key and added to the
					// previous character, then cut to a char.
					cBuf = (char) (((byte) (byteTable [index--] + key2) ^ key) + cBuf);
				}
				else
				{
					cBuf = (char) (((short) (shortTable [index--] + key2) ^ key) + cBuf);
				}
				sRet.append (cBuf);
			}
		}
		return sRet.toString();
	}

	static void initDecodeTables()
	{
		offsetOffset = 26;
		xorKey = 1579370179;
		offset = 782398915;
		byteTable = new byte [] {};
	}
	
}
