/*
 * Lists the reasons a geocode operation can fail and turns an integer code into one of them by
 * declaration position.
 */
package com.esri.core.tasks.geocode;

enum Reason {
	FILE_NOT_FOUND, UNSUPPORTED_FILE_FORMAT, UNSUPPORTED_SPATIAL_REFERENCE,

	UNSUPPORTED_PROJECTION_TRANSFORMATION, GEOCODER_CREATION,
	INTERSECTIONS_NOT_SUPPORTED, UNINITIALIZED_GEOCODE_TASK,

	INVALID_LOCATOR_PROPERITES, REQUIRED_FIELD_MISSING, CANNOT_READ_ADDRESS, INTERNAL_ERROR,

	REVERSE_GEOCODING_NOT_SUPPORTED;
	
	/**
	 * The code is an ordinal index, so 0 gives FILE_NOT_FOUND; negative or too-large codes return
	 * null, and reordering constants changes every mapping.
	 */
	static Reason fromInteger(int n) {
		Reason[] reasons = Reason.values();
		if (n >= 0 && n < reasons.length)
			return reasons[n];
		return null;
	}
}
