/*
 * Reduces a Uri to its scheme and host, dropping any port and path.
 */
package com.esri.core.internal.util;

import android.net.Uri;

public class UrlUtils {
	
	public static String getPortalUrl(Uri referrer){
		return referrer.getScheme() + "://" + referrer.getHost();
	}
}
