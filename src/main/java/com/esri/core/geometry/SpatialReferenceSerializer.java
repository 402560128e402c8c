package com.esri.core.geometry;

import java.io.ObjectStreamException;
import java.io.Serializable;

/**
 * The serialized form of a SpatialReference: its well-known ID, or its WKT when it has none.
 */
final class SpatialReferenceSerializer implements Serializable {

	private static final long serialVersionUID = 1L;

	private int mWkid;
	private String mWkt;

	void setSpatialReferenceByValue(SpatialReference sr) {
		mWkid = sr.getID();
		mWkt = mWkid > 0 ? null : sr.getText();
	}

	Object readResolve() throws ObjectStreamException {
		if (mWkid > 0)
			return SpatialReference.create(mWkid);
		return mWkt != null ? SpatialReference.create(mWkt) : SpatialReference.createLocal();
	}
}
