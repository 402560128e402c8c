package welvavex.jssi.internal;

/**
 * A class containing helper functions to help us compute indexes in arrays
 * 
 */
public class IndexMath {

	public static int quotient(int a, int b){

		return a / b ;
	}
	public static int remainder(int a, int b){

		return a % b ;
	}

	/**
	 * Computes conversion of a matrix-ordered [0..m] x [0..n] -> [0..n*m]
	 * @param m number of elements per row
	 */
	public static int linearIndex(int x, int j, int m){

		return x * m + j;
	}

	/**
	 * @return previous index of j within a circular buffer of n elements
	 */
	public static int previousIndex(int j, int n){


		return (j+n-1) % n;
	}

	/*
	 * The forms that the hidden-string tables call: those strings are not decoded here, so each
	 * ends in the hidden-name failure.
	 */
	public static int row(int c, int salt) {
		throw HiddenNames.notDecoded(c, salt, 0);
	}

	public static int column(int c, int salt) {
		throw HiddenNames.notDecoded(c, salt, 1);
	}

	public static int shift(int column, int salt) {
		throw HiddenNames.notDecoded(column, salt, 2);
	}

	public static int cell(int row, int column, char salt) {
		throw HiddenNames.notDecoded(row, column, salt);
	}

	public static int cellIndex(int row, int column, int salt) {
		throw HiddenNames.notDecoded(row, column, salt);
	}

}
