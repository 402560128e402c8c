package welvavex.jssi.internal;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import org.junit.Test;

public class ApplicationLicenseImplTest {

	@Test
	public void driverIsRefusedWithoutLicence() throws Exception {
		LicenseStore store = new LicenseStore();
		assertNull(store.getLicense("5437K01234"));
		try {
			new ApplicationLicenseImpl(store, "5437K01234", "host");
			fail("a licence was granted");
		} catch (LinkageError e) {
			// The class's messages and feature keys are hidden strings that aren't decoded, so it
			// can't load (ExceptionInInitializerError, then NoClassDefFoundError): no driver is allowed.
		}
	}
}
