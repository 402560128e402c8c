/*
 * Contract for layers that expose a popup definition, layer URL and editing flags.
 */
package com.esri.core.portal;

public interface WebMapPopupResource {
	WebMapPopupInfo getWebMapPopupInfo();
	String getUrl();
	boolean isEditingEnabled();
	boolean isFederated(String portalUrl);
}
