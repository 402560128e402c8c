/*
 * Signals a tracking measurement that failed one or more checks, holding three independent flags
 * that are fixed at construction. getMessage appends one text fragment to the base message for
 * each flag that is set, in the fixed order tilt, target distance, target lost, so up to three
 * fragments can follow. Each fragment comes from decodeString, which rebuilds characters from the
 * static fields that initStaticTables sets in the static initializer before any message can be
 * built.
 */
package welvavex.jssi.interfaces.totalstation.observations;

import welvavex.jssi.interfaces.SsiException;

public class InvalidTrackingObservationsException extends SsiException {

	private static byte encodedBytes[];
	private static short encodedShorts[];
	private static int charOffset;
	private static int byteOffset;
	private static int indexBase;
	private static final long serialVersionUID = 1L;
	private static int flagCounter;
	private static int toggleState;
	private boolean isTiltOutOfRange;
	private boolean isWrongTargetDistance;
	private boolean isTargetLostOnMeasurement;

	static {
		initStaticTables();
		flagCounter = 0;
		toggleState = 1;
	}
	
	public InvalidTrackingObservationsException(
			boolean isTiltOutOfRange, 
			boolean isWrongTargetDistance, 
			boolean isTargetLostOnMeasurement, 
			String msg,
			int type) {
		super(msg, type);
		this.isTiltOutOfRange = isTiltOutOfRange;
		this.isWrongTargetDistance = isWrongTargetDistance;
		this.isTargetLostOnMeasurement = isTargetLostOnMeasurement;
	}
	
	public boolean isTiltOutOfRange() {
		return isTiltOutOfRange;
	}

	public boolean isWrongTargetDistance() {
		return isWrongTargetDistance;
	}

	public boolean isTargetLostOnMeasurement() {
		return isTargetLostOnMeasurement;
	}
	
	@Override
	public String getMessage() {
		// Fragments are concatenated onto this base text; with all three flags false the base
		// message is returned unchanged.
		String msg = super.getMessage();
		
		if (isTiltOutOfRange()) {
			toggleState = (flagCounter + 109) % 128;
			msg = msg + decodeString((byte) -119, -157849372, (short) 0, -1660656287, -101).intern();
		}
		if (isWrongTargetDistance()) {
			toggleState = (flagCounter + 37) % 128;
			msg = msg + decodeString((byte) 71, -157849350, (short) 0, -1660656287, -101).intern();
		}
		if (isTargetLostOnMeasurement()) {
			toggleState = (flagCounter + 65) % 128;
			msg = msg + decodeString((byte) -120, -157849325, (short) 0, -1660656287, -101).intern();
		}
		
		return msg;
	}

	/**
	 * Builds a string of length lengthKey + byteOffset, or, when that sum is -1, of a length read
	 * from the table at indexBase + index (encodedBytes if non-null, else encodedShorts). The
	 * first character is charOffset + charKey; each following one adds the table entry, shifted by
	 * offset and XORed with seed, to the previous character. A length of zero or less gives an
	 * empty string.
	 */
	private static String decodeString(byte seed, int index, short offset, int charKey, int lengthKey) {
		StringBuilder builder = new StringBuilder();
		int length = lengthKey + byteOffset;
		// a length of -1 means the real length is stored in the table
		boolean lengthFromTable = length == -1;
		if (lengthFromTable) {
			flagCounter = (toggleState + 101) % 128;
			if (encodedBytes == null) {
				length = (short) (encodedShorts[indexBase + index] + byteOffset);
			} else {
				flagCounter = (toggleState + 109) % 128;
				length = (byte) (encodedBytes[indexBase + index] + byteOffset);
			}
		}
		if (length > 0) {
			toggleState = (flagCounter + 71) % 128;
			// The walk starts at the last entry of the run and moves back toward index; for length
			// 3 not taken from the table it reads indexBase + index + 1, then indexBase + index,
			// while a table-given length starts one later so the length entry itself is skipped.
			int tableIndex = indexBase + (index + length - 2) + (lengthFromTable ? 1 : 0);
			char currentChar = (char) (charOffset + charKey);
			builder.append(currentChar);
			for (int i = 1; i < length; i++) {
				toggleState = (flagCounter + 11) % 128;
				if (encodedBytes != null) {
					currentChar = (char) (((byte) (encodedBytes[tableIndex] + offset) ^ seed) + currentChar);
				} else {
					currentChar = (char) (((short) (encodedShorts[tableIndex] + offset) ^ seed) + currentChar);
				}
				tableIndex--;
				builder.append(currentChar);
			}
		}
		return builder.toString();
	}

	static void initStaticTables() {
		byteOffset = 100;
		charOffset = 1660656319;
		indexBase = 157849372;
		encodedBytes = new byte[] {};
	}
}
