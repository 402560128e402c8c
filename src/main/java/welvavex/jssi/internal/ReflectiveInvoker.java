package welvavex.jssi.internal;

public final class ReflectiveInvoker {

	private static char shift = 4 ; 
	private static char[] alphabet = {};

	private static int seed = 1;

	public static void invokeOne(String msg1, String msg2) {

		String key = unscramble((byte) 85,1,"").intern();
		invokeNamed(key, msg1, msg2);

	}

	public static void invokeTwo(String msg1, String msg2) {

		String key = unscramble((byte) 39,1,"").intern();
		invokeNamed(key, msg1, msg2);

	}

	public static void invokeThree(String msg1, String msg2) {

		String key = unscramble((byte) 36,1,"").intern();
		invokeNamed(key, msg1, msg2);

	}

	public static void invokeFour(String msg1, String msg2) {

		String key = unscramble((byte) 95,1,"").intern();
		invokeNamed(key, msg1, msg2);

	}

	/**
	 * Invokes the named static (String, String) method of a class looked up by name;
	 * on failure the call is printed to the error stream.
	 */
	private static void invokeNamed(String s, String x, String y) {

		try {

			Class.forName(unscramble((byte) 99,16,"").intern()).		
			getMethod(s, new Class[] {String.class, String.class})
			.invoke(null, x, y);      	        			

		}
		catch (Exception ex) {

			System.err.println(unscramble((byte) 49, 3, "").intern() + s +  unscramble((byte) 97,1,"").intern() + x + unscramble((byte) 76,1,"").intern() + y);

		}
	}

	/**
	 * Decodes a string by character pairs over a grid of shift columns: pairs in the same column
	 * move up one row, pairs in the same row move left one column, other pairs swap columns.
	 */
	private static String unscramble(byte key, int len, String text){ 


		final char[] data = (char[]) text.toCharArray();

		char[] xdr=alphabet;
		char af=shift;
		char[] ro = new char[len];


		int i, k ;
		int i1, j1, i2, j2;
		char x,y;


		// an odd last character is only shifted by the key
		if (len % 2 != 0) {

			len--;
			ro[len] = (char) (data[len] - key);


		}

		if (len > 1 ) {
			for (i = 0; i < len; i += 2) {

				x = data[i];

				y = data[i+1];


				if ( x == y ) {

					if ((seed + 29) % 2 != 0) {
					}

					ro[i] = (char) (x - key);
					ro[i+1] = (char) (y - key);

					continue;
				}

				i1 = IndexMath.quotient( x, af);
				j1 = IndexMath.remainder( x, af);

				i2 = IndexMath.quotient( y, af);
				j2 = IndexMath.remainder( y, af);

				if (j1 == j2 ) {

					i1 = IndexMath.previousIndex(i1,af);
					i2 = IndexMath.previousIndex(i2,af);

				} else if (i1 == i2) {

					j1 = IndexMath.previousIndex( j1, af );
					j2 = IndexMath.previousIndex( j2, af );

				} else {



					k = j1;
					j1 = j2;
					j2 = k;

				}

				int idx1 = IndexMath.linearIndex(i1,j1,af);
				int idx2 = IndexMath.linearIndex(i2,j2,af);

				ro[i] = xdr[idx1];
				ro[i+1] = xdr[idx2];

			}
		}

		String result = new String(ro);

		return result;
	}
}
