/*
 * Exposes process-wide licensing as static calls, each delegating to one shared LicenseImpl, so a
 * license, level, expiry or client ID set through any call is seen by all callers.
 */
package com.esri.android.runtime;

import com.esri.core.internal.util.NativeLoaderFactory;
import com.esri.core.portal.LicenseInfo;
import com.esri.core.runtime.LicenseImpl;
import com.esri.core.runtime.LicenseLevel;
import com.esri.core.runtime.LicenseResult;

import java.util.Date;

public class ArcGISRuntime {
	
	public static class License {
		private static LicenseImpl sLicenseImpl = new LicenseImpl();
		// Native code must be initialized before the license implementation is used.
		static {
			NativeLoaderFactory.getLoader().initialize();
		}
		public static LicenseLevel getLicenseLevel() {
			return sLicenseImpl.getLicenseLevel();
		}
		public static LicenseResult setLicense(String licString) {
			return sLicenseImpl.setLicense(licString);
		}
		public static LicenseResult setLicense(LicenseInfo licenseInfo) {
			return sLicenseImpl.setLicense(licenseInfo);
		}
		public static Date getExpiry() {
			return sLicenseImpl.getExpiry();
		}
		/**
		 * Package-private, so the outer setClientId is the public route; the ID is validated
		 * before it is stored.
		 */
		static LicenseResult setClientId(String clientID) {
			return sLicenseImpl.validateAndSetClientID(clientID);
		}
	}

	/**
	 * Forwarding through License means the first call here also loads that class and runs its
	 * native initialization.
	 */
	public static LicenseResult setClientId(String clientID) {
		return License.setClientId(clientID);
	}
}
