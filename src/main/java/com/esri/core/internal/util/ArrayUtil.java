package com.esri.core.internal.util;

import java.util.List;

/**
 * Array util functions like join, string trim, etc.
 */
public class ArrayUtil {

	/**
	 * All isEmptyArray overloads treat null and zero-length arrays the same.
	 */
	public final static boolean isEmptyArray(Object[] array) {
		return array == null || array.length == 0;
	}

	public final static boolean isEmptyArray(int[] array) {
		return array == null || array.length == 0;
	}

	public final static boolean isEmptyArray(long[] array) {
		return array == null || array.length == 0;
	}

	public final static boolean isEmptyArray(double[] array) {
		return array == null || array.length == 0;
	}

	/**
	 * Joins the elements of the array using the separator string 
	 * @param array The array to join.
	 * @param separator separator string.
	 * @return joined string.
	 */
	public final static String arrayJoin(Object[] array, String separator) {

		// Null or empty input yields an empty string, not null.
		if (isEmptyArray(array))
			return "";

		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < array.length; ++i) {
			// The separator goes before every element except the first, e.g. {a, null, b} with ","
			// gives "a,null,b".
			sb.append(i == 0 ? "" : separator);
			sb.append(String.valueOf(array[i]));
		}
		return sb.toString();
	}

	/**
	 * Joins the elements of the array using the separator string 
	 * @param array The array to join. 
	 * @param separator separator string.
	 * @return joined string.
	 */
	public final static String arrayJoin(int[] array, String separator) {

		if (isEmptyArray(array))
			return "";

		int last = array.length - 1;
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i <= last; ++i) {
			sb.append(array[i]);
			// Stopping after the last element keeps a trailing separator off, e.g. {1,2,3} with
			// "-" gives "1-2-3".
			if (i == last)
				break;

			sb.append(separator);
		}

		return sb.toString();
	}

	/**
	 * Joins the elements of the array using the separator string 
	 * @param array The array to join. 
	 * @param separator separator string.
	 * @return joined string.
	 */
	public final static String arrayJoin(long[] array, String separator) {

		if (isEmptyArray(array))
			return "";

		int last = array.length - 1;
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i <= last; ++i) {
			sb.append(array[i]);
			if (i == last)
				break;

			sb.append(separator);
		}

		return sb.toString();
	}

	/** 
	 * Test if the string is null or zero-length, ignoring whitespaces
	 * @param str string to test.
	 * @return true if the string is null or zero-length, otherwise false.
	 */
	public final static boolean isEmptyString(String str) {
		// Whitespace-only strings such as "  " count as empty.
		return str == null || str.trim().length() < 1;
	}

	/**
	 * Converts list of Integer to int[]
	 * @param list list of Integer.
	 * @return array of int, or null if the list is null or empty
	 */
	public final static int[] toIntArray(List<Integer> list) {
		// Returns null, not an empty array, for null or empty input.
		if (list == null || list.size() == 0)
			return null;

		int count = list.size();
		int[] ret = new int[count];
		for (int i = 0; i < count; ++i) {
			// Auto-unboxing throws NullPointerException if the list holds a null element.
			ret[i] = list.get(i);
		}
		return ret;
	}
}
