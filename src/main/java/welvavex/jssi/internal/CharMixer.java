package welvavex.jssi.internal;

/**
 * This class lets you perform char mixing
 * 
 */
public class CharMixer  {

	private final static int p = 32718;
	private final static int q = 65535;

	public static void mixBlock(char[] ro, char[] key, int j) {

		char x, y;

		x = (char) ((ro[j%4] * p + key[(j+2)%4]) % q); 

		y = (char) ((ro[(j+3)%4] * p  + key[(j+2)%4]) / q);

		key[(j+3)%4] = y;

		ro[(j+3)%4] = x;

	}

	/** The form that the hidden-string tables call: not decoded here. */
	public static void step(char[] key, char[] state, int j) {
		throw HiddenNames.notDecoded(key.length, state.length, j);
	}

}
