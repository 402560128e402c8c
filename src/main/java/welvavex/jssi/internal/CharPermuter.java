package welvavex.jssi.internal;

/**
 * This permuter puts the characters whose bit is set in the supplied long into the first 4 cells, in order.
 * The other characters fill in the cells starting at position 4; once those are full, they go to the front as well.
 */
public class CharPermuter	{


	public static char[] permute(long bits, char[] input) {

		char[] output = new char[input.length];

		int c1 = 0, c2 = 4, i=0 ;
		long n = 0;
		int p = 0;
		boolean bit =  false;
		for (; i < input.length; i++) {
			n = bits >>> i;
			p = (int) n;
			bit = (p & 1) == 1;
			if (bit & c1 < 4 || c2 >= output.length) {
				output[c1++] = input[i];
			} else {
				output[c2++] = input[i];
			}
		}

		return output;

	}

}
