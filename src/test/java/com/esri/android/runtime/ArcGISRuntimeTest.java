/*
 * Checks that a client ID, a license string and a null LicenseInfo each give
 * LicenseResult.INVALID. The license level must still be DEVELOPER afterwards.
 */
package com.esri.android.runtime;

import static org.junit.Assert.assertEquals;

import com.esri.core.portal.LicenseInfo;
import com.esri.core.runtime.LicenseLevel;
import com.esri.core.runtime.LicenseResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ArcGISRuntimeTest {

	@Test
	public void withoutAKeyNothingIsLicensed() {
		assertEquals(LicenseResult.INVALID, ArcGISRuntime.setClientId("someClientId"));
		// The string has the comma-separated shape of a license but is not a valid one, so
		// setLicense must reject it too.
		assertEquals(LicenseResult.INVALID, ArcGISRuntime.License.setLicense("runtimestandard,101,rux00000,none,XXXXXXX"));
		assertEquals(LicenseResult.INVALID, ArcGISRuntime.License.setLicense((LicenseInfo) null));
		assertEquals(LicenseLevel.DEVELOPER, ArcGISRuntime.License.getLicenseLevel());
	}
}
