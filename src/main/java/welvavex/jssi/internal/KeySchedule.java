package welvavex.jssi.internal;

/**
 * The key schedule of the block cipher (BlowfishBlock, CbcBlowfishInputStream) behind the code's
 * hidden strings. Those strings are not decoded, so no schedule is made: the shared instance,
 * whose key no file holds, stays null, and building one ends in an exception.
 */
public final class KeySchedule {

	/** The shared schedule that BlowfishBlock reads. */
	static final KeySchedule instance = null;

	/** The S-boxes of the shared schedule. */
	final int[][] tables;

	/** The subkeys, one a round and two more. */
	final int[] keySchedule;

	/** The S-boxes. */
	final int[][] sBoxes;

	KeySchedule(int[] keyArray, int rounds, boolean decrypt, boolean reverseArray) {
		throw new UnsupportedOperationException("The cipher of the hidden strings is not written: they are not decoded");
	}
}
