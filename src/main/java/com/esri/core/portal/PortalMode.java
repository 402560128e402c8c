/*
 * Maps the portal tenancy modes to their lowercase wire strings. getByValue does a case-sensitive
 * lookup, for example "multitenant" gives MULTI_TENANT, and any unknown string or null gives null.
 */
package com.esri.core.portal;

import java.util.EnumSet;
import java.util.Iterator;

/**
 * Defines the mode of a portal:  single-tenant mode and multi-tenant mode.
 */
public enum PortalMode {	
    SINGLE_TENANT("singletenant"),
    MULTI_TENANT("multitenant");
	
	String mode;
	
	PortalMode(String mode) {
		this.mode = mode;
	}
	
	@Override
	public String toString() {
		return mode;
	}

	static PortalMode getByValue(String value) {
		
		EnumSet<PortalMode> allOf = EnumSet.allOf(PortalMode.class);
		Iterator<PortalMode> it = allOf.iterator();
		while (it.hasNext()) {
			PortalMode curMode = it.next();
			if (curMode.toString().equals(value)) {
				return curMode;
			}
		}
		return null;
	}
}
