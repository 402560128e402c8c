package welvavex.jssi.internal;

/**
 * This class does TEA decryption
 * 
 */

public class TeaCipher { 

	/**
	 * Deciphers v[0] and v[1] in place using 16 rounds of a 16-bit TEA variant.
	 *
	 * @param v Input block made up of two 16-bit words
	 */

	public static void decipherBlock( char v[], char k0, char k1, char k2, char k3)	{

		char y = v[0];
		char z = v[1];
		char sum = 0xe370;
		char delta = 0x9e37;

		for (int i = 0; i < 16 ; i++) {

			z -= ((y << 4) + k2) ^ (y + sum) ^ ((y >>> 5) + k3);
			y -= ((z << 4) + k0) ^ (z + sum) ^ ((z >>> 5) + k1);

			sum -= delta;

		}

		v[1] = z;
		v[0] = y;

	}

	/** The form that the hidden-string tables call: not decoded here. */
	public static void decrypt(char v[], char k0, char k1, char k2, char k3) {
		throw HiddenNames.notDecoded(v.length, 0, 0);
	}

}
