package engine;

import com.esri.core.runtime.LicenseImpl;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in for the native engine's licence, as the engine is without a key: the level stays the
 * developer level (0), no licence string, licence info or client id is accepted (1, invalid), no
 * licence info is made and nothing expires, since nothing was licensed.
 */
@Implements(LicenseImpl.class)
public class ShadowLicenseImpl {

	private static final int INVALID = 1;

	@Implementation
	protected int nativeGetLicenseLevel() {
		return 0;
	}

	@Implementation
	protected int nativeIsLicenseStringValid(String licenseString) {
		return INVALID;
	}

	@Implementation
	protected int nativeIsLicenseInfoValid(String licenseInfo) {
		return INVALID;
	}

	@Implementation
	protected boolean nativeIsClientIdValid(String appId) {
		return false;
	}

	@Implementation
	protected String nativeGenerateLicenseInfo(boolean hideBranding, long days) {
		return null;
	}

	@Implementation
	protected long nativeGetExpiry() {
		return 0;
	}
}
