package com.esri.core.internal.util;

import com.esri.core.geometry.Polyline;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Helpers for network analysis results.
 */
public class NAUtil {

	private static final Pattern NUMBER = Pattern.compile("[+-][0-9a-v]+");

	/**
	 * Decodes the "compressedGeometry" of a route direction into a polyline. The text is a run of
	 * signed base-32 integers ('+' or '-', then digits 0-9 and a-v). The first is the coordinate
	 * multiplier; a 0 there starts the newer form, which goes on with a version, flags (1: z values
	 * follow, 2: m values follow), the xy multiplier and then the z and m multipliers that the flags
	 * name, and which ends its xy part at '|'. Then come x, y pairs, each the difference from the
	 * pair before, in units of 1/multiplier. For example "+1+a+k+1-2" is (10, 20), (11, 18).
	 */
	public static Polyline decompressGeometry(String compressedGeometry) {
		if (compressedGeometry == null || compressedGeometry.length() == 0)
			return null;
		List<Long> numbers = new ArrayList<Long>();
		Matcher matcher = NUMBER.matcher(compressedGeometry.split("\\|")[0]);
		while (matcher.find())
			numbers.add(Long.parseLong(matcher.group(), 32));
		double multiplier = numbers.get(0);
		int i = 1;
		if (multiplier == 0) {
			long flags = numbers.get(2);
			multiplier = numbers.get(3);
			i = 4 + (int) (flags & 1) + (int) (flags >> 1 & 1);
		}
		Polyline polyline = new Polyline();
		long x = 0, y = 0;
		for (int first = i; i + 1 < numbers.size(); i += 2) {
			x += numbers.get(i);
			y += numbers.get(i + 1);
			if (i == first)
				polyline.startPath(x / multiplier, y / multiplier);
			else
				polyline.lineTo(x / multiplier, y / multiplier);
		}
		return polyline;
	}
}
