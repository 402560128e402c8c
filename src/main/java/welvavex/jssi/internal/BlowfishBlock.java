package welvavex.jssi.internal;

/**
 * This class performs a Blowfish decryption on 2 int words (64 bits in total)
 * 
 */
public class BlowfishBlock {

	/**
	 * This method computes Blowfish decryption of the supplied array, in place:
	 * 
	 * @param data a block of 4 chars holding 2 32-bit words, high half first.
	 * @param pbox the P-array; it is reversed for the rounds and restored afterwards.
	 * @return an array holding deciphered words.
	 */
	public static int[] processBlock(final char[] data, int[] pbox, boolean enc) {

		int xL = (data[0] << 16) + data[1];
		int xR = (data[2] << 16) + data[3];

		reverseArray(pbox);

		for (int i=0; i<16; i++) {

			xL ^= pbox[i];
			xR ^= feistel(xL);

			int t = xL; xL = xR; xR = t;

		}

        int t = xL; xL = xR; xR = t;
        xR ^= pbox[16];
        xL ^= pbox[17];
        int[] result = new int[] { xL, xR };
		data[0] = (char) (xL >>> 16); data[1] = (char) xL;
		data[2] = (char) (xR >>> 16); data[3] = (char) xR;
      
        reverseArray(pbox);
       

		return result;

	}


	private static void reverseArray(int[] A) {

		for (int i = 0; i < A.length / 2; i++) {
			int temp = A[i];
			A[i] = A[A.length - i - 1];
			A[A.length - i - 1] = temp;
		}

	}

	private static int feistel(int x) {


		KeySchedule ks = KeySchedule.instance;

		int a = (ks.tables[0][x >>> 24]	+ ks.tables[1][(x >>> 16) & 0xFF] 
				 ^ ks.tables[2][(x >>> 8) & 0xFF])
				 + ks.tables[3][x & 0xFF]; 

				return a;
	}

}
