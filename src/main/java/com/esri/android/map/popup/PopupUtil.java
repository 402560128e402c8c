package com.esri.android.map.popup;

import android.content.Context;

/**
 * A Popup utility class
 */
public class PopupUtil {

	/**
	 * Convert dp value to pixel value based on the screen density of an Android device
	 *
	 * @param context
	 * @param dps
	 * @return the rounded pixel value
	 */
	public static int convertDpInPixels(Context context, int dps) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncation rounds non-negative values to nearest. For example, 3 dp at
		// density 1.5 gives 4.5 + 0.5, which is 5 px.
		int pixels = (int) (dps * scale + .5f);
		return pixels;
	}
}
