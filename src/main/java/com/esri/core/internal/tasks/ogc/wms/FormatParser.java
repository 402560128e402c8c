/*
 * Hands element names found inside a Format element to the capabilities handler, which stores them
 * as image formats.
 */
package com.esri.core.internal.tasks.ogc.wms;

import java.io.Serializable;

class FormatParser implements Serializable {
	private static final long serialVersionUID = 1L;

	final CapabilitiesHandler handler;

	FormatParser(CapabilitiesHandler capabilitiesHandler) {
		handler = capabilitiesHandler;
	}

	public void parse(String format) {
		handler.parseFormat(format);
	}
}
