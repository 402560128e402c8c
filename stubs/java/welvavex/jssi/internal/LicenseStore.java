package welvavex.jssi.internal;

/**
 * Stand-in for the licence store that ApplicationLicenseImpl looks licences up in. Where the
 * real store gets its licences is in no file; this one holds none, so every look-up finds no
 * licence and the licence check refuses.
 */
public final class LicenseStore {

	/** Returns the licence for a serial number or feature key: always none. */
	public License getLicense(String key) {
		return null;
	}
}
