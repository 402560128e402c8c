package welvavex.jssi.internal;

/**
 * AES-128 lookup tables and key schedules.
 */
public class AesCipher	{

	/**
	 * lookup table used on SubBytes operations in forward direction
	 */ 
	final static byte[] sBox = new byte[256] ;

	/**
	 * lookup table used on SubBytes operations in inverse direction
	 */
	final static byte[] invSBox = new byte[256] ;

	/**
	 * InvMixColumn lookup tables, indexed by the S-box output of the input byte.
	 * table1, table2 and table3 are table0 rotated right by 8, 16 and 24 bits.
	 */
	final static int table0[] = new int[256] ;
	final static int table1[] = new int[256] ;
	final static int table2[] = new int[256] ;
	final static int table3[] = new int[256] ;

	/**
	 * Rounds constants used during cipher key expansion
	 */
	private static int[] roundConstants = new int[10] ;

	/**
	 * Static block, computes the precomputed tables.
	 * Operations in Rijndael are done in GF(2^8) where elements are represented as bytes.
	 * Addition is performed by XOR. Multiplication is done modulo the irreducible polynomial 0x11b.
	 * 0x03 is used as a generator: p runs through all non-zero elements while q holds its inverse.
	 */
	static {

		byte p = 1, q = 1;

		/** loop invariant: p * q == 1 in the Galois field */
		do {
			p = (byte)(p ^ (p << 1) ^ ((p & 0x80) != 0 ? 0x1B : 0));

			q ^= q << 1;
			q ^= q << 2;
			q ^= q << 4;
			q ^= (q & 0x80) != 0 ? 0x09 : 0;

			sBox[p & 0xFF] = (byte)(0x63 ^ q ^ rotateRight(q, 1) ^ rotateRight(q, 2) ^ rotateRight(q, 3) ^ rotateRight(q, 4));

		} while ((p & 0xFF) != 1);

		sBox[0] = 0x63;

		for (int i = 0; i < 256; i++) {
			invSBox[sBox[i] & 0xFF] = (byte)i;

			// multiples of i by 2, 4 and 8 in GF(2^8)
			int x2 = i << 1;
			if (x2 >= 0x100) x2 ^= 0x11B;
			int x4 = x2 << 1;  
			if (x4 >= 0x100) x4 ^= 0x11B;
			int x8 = x4 << 1;  
			if (x8 >= 0x100) x8 ^= 0x11B;

			// InvMixColumn coefficients 0x0e, 0x09, 0x0d, 0x0b applied to i
			int x9 = x8 ^ i;
			int idxb = sBox[i] & 0xFF;
			table0[idxb] = (x8 ^ x4 ^ x2) << 24 | x9 << 16 | (x9 ^ x4) << 8 | x9 ^ x2;

			// precomputed rotations, to avoid performing the rotations on the fly
			table1[idxb] = (table0[idxb] >>> 8) | (table0[idxb] << 24);
			table2[idxb] = (table0[idxb] >>> 16) | (table0[idxb] << 16);
			table3[idxb] = (table0[idxb] >>> 24) | (table0[idxb] << 8);

		}

		// create Rcon table
		roundConstants[0] = 0x1000000;
		int tmp = 1;
		for (int i = 1; i < roundConstants.length; i++) {

			tmp <<= 1;
			if (tmp >= 0x100) tmp ^= 0x11B;
			roundConstants[i] = tmp << 24;

		}

	}

	/**
	 * Compute the cipher's key schedule from the key and number of rounds.
	 * The key itself lays in w[0..3]; w.length = 4 * (rounds + 1)
	 */
	static int[] expandKey( byte[] key, int rounds )
	{

		if( key.length != 16) {
			throw new IllegalArgumentException();
		}

		int w[] = new int[4 * (rounds + 1)];
		// initial key
		{
			int i = 0;
			for (int ii = 0; ii < 4; ii++) {
				w[ii] = (key[i++] << 24) | ((key[i++] & 0xFF) << 16) |
						((key[i++] & 0xFF) << 8) | (key[i++] & 0xFF);
			}
		}

		int i = 4, c = 0;
		for (i = 4; i < w.length; i++) {
			int tmp = w[i - 1];

			if (c == 0) {
				tmp = (sBox[(tmp >>> 16) & 0xFF] << 24) | ((sBox[(tmp >>> 8) & 0xFF] & 0xFF) << 16) |
						((sBox[tmp & 0xFF] & 0xFF) << 8) | (sBox[tmp >>> 24] & 0xFF);

				c = 4;

				// xor rcon of currently processed round
				tmp ^= roundConstants[i / 4 - 1];
			}

			w[i] = tmp ^ w[i - 4];

			c--;

		}

		return w;

	}

	/**
	 * Computes the decryption key schedule from the key and number of rounds:
	 * the round keys in reverse order, with InvMixColumn applied to all but the first and last one.
	 * The last forward round key stays at offset 0, the input cipher key at the end.
	 */
	 static int[] invertKeySchedule( byte[] key, int rounds )
	{
		// first compute the forward key schedule
		 int[] w = expandKey(key,rounds);

		 if( key.length != 16) {
			 throw new IllegalArgumentException();
		 }

		 int[] w_ = new int[ 4 * (rounds+1)] ;


		 int ref = rounds * 4;
		 w_[0] = w[ref++];
		 w_[1] = w[ref++];
		 w_[2] = w[ref++];
		 w_[3] = w[ref++];

		 int ii = 4, ir = ref - 8;
		 for (int i = 1; i < rounds; i++) {


			 int tmp = w[ir++];
			 w_[ii++] = table0[sBox[(tmp >>> 24) & 0xFF] & 0xFF] ^
					 table1[sBox[(tmp >>> 16) & 0xFF] & 0xFF] ^
					 table2[sBox[((tmp >>> 8) & 0xFF)] & 0xFF] ^
					 table3[sBox[(tmp & 0xFF)] & 0xFF];

			 tmp = w[ir++];
			 w_[ii++] = table0[sBox[(tmp >>> 24) & 0xFF] & 0xFF] ^
					 table1[sBox[(tmp >>> 16) & 0xFF] & 0xFF] ^
					 table2[sBox[((tmp >>> 8) & 0xFF)] & 0xFF] ^
					 table3[sBox[(tmp & 0xFF)] & 0xFF];

			 tmp = w[ir++];
			 w_[ii++] = table0[sBox[(tmp >>> 24) & 0xFF] & 0xFF] ^
					 table1[sBox[(tmp >>> 16) & 0xFF] & 0xFF] ^
					 table2[sBox[((tmp >>> 8) & 0xFF)] & 0xFF] ^
					 table3[sBox[(tmp & 0xFF)] & 0xFF];

			 tmp = w[ir++];
			 w_[ii++] = table0[sBox[(tmp >>> 24) & 0xFF] & 0xFF] ^
					 table1[sBox[(tmp >>> 16) & 0xFF] & 0xFF] ^
					 table2[sBox[((tmp >>> 8) & 0xFF)] & 0xFF] ^
					 table3[sBox[(tmp & 0xFF)] & 0xFF];

			 ir -= 8;
		 }

		 w_[ii++] = w[ir++];
		 w_[ii++] = w[ir++];
		 w_[ii++] = w[ir++];
		 w_[ii] = w[ir];

		 return w_ ;

	}


	/**
	 * Returns four empty byte arrays, one per byte of the given word.
	 */
	public static byte[][] splitWordToBytes(int compressedKey)	{

		byte unwrapped[][] = new byte[4][];

		for (int i = 0; i < 4; i ++) {

			int k = compressedKey >>> (i << 3);

			unwrapped[i] = new byte[] {}; 

		}

		return unwrapped;
	}

	/**
     * Rotates a byte left by the given number of steps; the result is not masked to 8 bits.
     */
    private static int rotateRight(byte x, int steps)
    {
        return (((int)x & 0xFF) >> (8 - steps)) | (((int)x & 0xFF) << steps);
    }


}
