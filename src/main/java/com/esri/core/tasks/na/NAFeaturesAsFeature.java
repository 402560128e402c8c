package com.esri.core.tasks.na;

import com.esri.core.geometry.Point;
import com.esri.core.geometry.SpatialReference;
import com.esri.core.internal.util.JsonUtil;
import com.esri.core.map.Graphic;

import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.JsonGenerator;

/**
 * Implementation to specify a set of point location as features for the
 * Locations parameter of Route and Closest Facility tasks.
 * 
 * You may use the {@link #setFeatures(Graphic[]) setFeatures} methods to define
 * stops (or incidents) using inline features.
 * 
 * Optionally, you may specify a URL to use to reference stops (or incidents).
 * 
 */
public class NAFeaturesAsFeature implements NAFeatures {

	/**
	 * May hold the caller's own list. Null is tolerated, and the add methods recreate it.
	 */
	private List mFeatures = new ArrayList();
	private boolean hasZ = false;
	/**
	 * Null means the field is left out of the JSON.
	 */
	private Boolean doNotLocateOnRestrictedElements = null;
	private boolean compressedRequest = false;
	private String url = null;
	private SpatialReference spatialRef = null;

	/**
	 * Constructor.
	 * 
	 */
	public NAFeaturesAsFeature() {
		super();
	}

	/**
	 * Constructor.
	 * 
	 * @param url
	 *            the URL of the feature service. If this parameter is not
	 *            empty, the features are ignored.
	 */
	public NAFeaturesAsFeature(String url) {
		super();
		this.url = url;
	}

	/**
	 * Constructor.
	 * 
	 * @param url
	 *            the URL of the feature service. If this parameter is not
	 *            empty, the features are ignored.
	 * @param hasZ
	 *            if there is Z coordinate in graphics.
	 * @param doNotLocateOnRestrictedElements
	 *            if no location on restricted elements.
	 */
	public NAFeaturesAsFeature(String url, boolean hasZ,
			boolean doNotLocateOnRestrictedElements) {
		super();
		this.url = url;
		this.hasZ = hasZ;
		this.doNotLocateOnRestrictedElements = doNotLocateOnRestrictedElements;
	}

	/**
	 * Constructor.
	 * 
	 * @param features
	 *            the (initial) set of features.
	 */
	public NAFeaturesAsFeature(List features) {
		super();
		// The list is kept by reference, so setFeatures and clearFeatures empty the caller's list
		// too.
		this.mFeatures = features;
	}

	/**
	 * Constructor.
	 * 
	 * @param features
	 *            the features.
	 * @param hasZ
	 *            if there is Z coordinate in graphics.
	 * @param doNotLocateOnRestrictedElements
	 *            if no location on restricted elements.
	 */
	public NAFeaturesAsFeature(List features, boolean hasZ,
			boolean doNotLocateOnRestrictedElements) {
		super();
		this.mFeatures = features;
		this.hasZ = hasZ;
		this.doNotLocateOnRestrictedElements = doNotLocateOnRestrictedElements;
	}

	/**
	 * Adds a graphic to the set of locations features.
	 * 
	 * @param feature
	 *            the graphic.
	 */
	public void addFeature(Graphic feature) {
		if (feature != null) {
			if (mFeatures == null)
				mFeatures = new ArrayList();

			mFeatures.add(feature);
		}
	}

	/**
	 * Adds a stop graphic to the set of features.
	 * 
	 * @param barrier
	 *            the stop graphic.
	 */
	public void addFeature(StopGraphic barrier) {
		addFeature((Graphic) barrier);
	}

	/**
	 * Adds the specified graphics to the set of features.
	 * 
	 * @param features
	 *            the graphics.
	 */
	public void addFeatures(Graphic[] features) {
		if (features != null) {
			if (mFeatures == null)
				mFeatures = new ArrayList();
			for (Graphic graphic : features) {
				// Null graphics in the array are skipped silently.
				if (graphic != null)
					mFeatures.add(graphic);
			}

		}
	}

	/**
	 * Adds the specified stop graphics to the set of features.
	 * 
	 * @param barriers
	 *            the stop graphics.
	 */
	public void addFeatures(StopGraphic[] barriers) {
		addFeatures((Graphic[]) barriers);
	}

	/**
	 * Returns all features.
	 * 
	 */
	public List getFeatures() {
		return mFeatures;
	}

	/**
	 * Sets the specified stops as features, replacing the current set. A new
	 * list is created if there is none.
	 * 
	 */
	public void setFeatures(Graphic[] stops) {
		// A null array leaves an empty set.
		if (mFeatures == null)
			mFeatures = new ArrayList();
		else
			mFeatures.clear();

		addFeatures(stops);
	}

	/**
	 * Sets the specified stop graphics as features, replacing the current set.
	 * A new list is created if there is none.
	 * 
	 */
	public void setFeatures(StopGraphic[] barriers) {
		setFeatures((Graphic[]) barriers);
	}

	/**
	 * Clears all the features.
	 */
	public void clearFeatures() {
		if (mFeatures != null)
			mFeatures.clear();
	}

	/**
	 * Retrieves the spatial reference for the geometries in the layer. Returns
	 * null if this value has yet to be set.
	 */
	public SpatialReference getSpatialReference() {
		return spatialRef;
	}

	/**
	 * Sets the spatial reference for the features. A null value is ignored.
	 */
	public void setSpatialReference(SpatialReference sr) {
		// Because null is ignored, the spatial reference cannot be reset once it is set.
		if (sr != null)
			this.spatialRef = sr;
	}

	/**
	 * The point feature service URL.
	 */
	public String getURL() {
		return url;
	}

	/**
	 * The point feature service URL.
	 */
	public void setURL(String url) {
		this.url = url;
	}

	/**
	 * Indicates Z coordinate is in graphics(features)
	 */
	public boolean isHasZ() {
		return hasZ;
	}

	/**
	 * Indicates Z coordinate is in graphics(features)
	 */
	public void setHasZ(boolean hasZ) {
		this.hasZ = hasZ;
	}

	/**
	 * Indicates if no stops should be located on restricted elements
	 */
	public Boolean isDoNotLocateOnRestrictedElements() {
		return doNotLocateOnRestrictedElements;
	}

	/**
	 * Indicates if no stops should be located on restricted elements
	 */
	public void setDoNotLocateOnRestrictedElements(
			Boolean doNotLocateOnRestrictedElements) {
		this.doNotLocateOnRestrictedElements = doNotLocateOnRestrictedElements;
	}

	/**
	 * Indicates if use compressed request.
	 */
	public boolean isCompressedRequest() {
		return compressedRequest;
	}

	/**
	 * Indicates if use compressed request.
	 */
	public void setCompressedRequest(boolean compressedRequest) {
		this.compressedRequest = compressedRequest;
	}

	/**
	 * Returns the JSON string of this object.
	 * 
	 * @see NAFeatures#toJson()
	 */
	@Override
	public String toJson() {
		String rst;
		// The compressed form is "x,y[,z];..." with the trailing ';' removed. For example, (1,2)
		// and (3,4) without Z give "1.0,2.0;3.0,4.0". url, spatialRef and
		// doNotLocateOnRestrictedElements are not written. Every geometry must be a Point.
		if (compressedRequest) {
			StringBuilder formatedPoints = new StringBuilder();
			if (mFeatures != null) {
				for (Object item : mFeatures) {
					Graphic feature = (Graphic) item;
					Point point = (Point) feature.getGeometry();
					formatedPoints.append(point.getX());
					formatedPoints.append(',');
					formatedPoints.append(point.getY());
					if (hasZ) {
						formatedPoints.append(',');
						formatedPoints.append(point.getZ());
					}
					formatedPoints.append(';');
				}
			}
			// An empty or null list yields "".
			if (formatedPoints.length() > 0) {
				formatedPoints.deleteCharAt(formatedPoints.length() - 1);
			}
			rst = formatedPoints.toString();
		} else {
			StringWriter writer = new StringWriter();
			JsonGenerator g = JsonUtil.getJsonGenerator(writer);
			try {
				g.writeStartObject();
				g.writeStringField("type", "features");

				// A non-empty url takes precedence, and then hasZ and the features are not
				// written.
				if ((url != null) && (url.length() > 0))
					g.writeStringField("url", url);
				else {
					g.writeStringField("hasZ", Boolean.toString(hasZ));
					// This IllegalArgumentException is not caught below and reaches the caller.
					if ((mFeatures == null) || (mFeatures.size() <= 0))
						throw new IllegalArgumentException(
								"Must specify a url or at least one feature");

					g.writeArrayFieldStart("features");
					for (int i = 0; i < mFeatures.size(); i++) {
						String feat = JsonUtil.graphicToJson(
								(Graphic) mFeatures.get(i), spatialRef);
						// Each feature's JSON is inserted as a raw value, not as an escaped
						// string.
						g.writeRawValue(feat);
					}
					g.writeEndArray();

				}

				// Write additional options
				if (this.doNotLocateOnRestrictedElements != null)
					g.writeStringField(
							"doNotLocateOnRestrictedElements",
							this.doNotLocateOnRestrictedElements.toString());

				g.writeEndObject();

				g.close();
				rst = writer.toString();
			} catch (IOException e1) {
				// A generator failure returns null instead of throwing.
				return null;
			}
		}
		return rst;
	}

	/**
	 * Allows <code>NAFeaturesAsFeature</code> instances to be used
	 * in hashing functions, such as those found on a
	 * <code>HashMap</code>.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// compressedRequest is left out of both hashCode and equals.
		result = prime * result + ((doNotLocateOnRestrictedElements == null) ? 0 : doNotLocateOnRestrictedElements.hashCode());
		result = prime * result + (hasZ ? 1231 : 1237);
		result = prime * result + ((mFeatures == null) ? 0 : mFeatures.hashCode());
		result = prime * result + ((spatialRef == null) ? 0 : spatialRef.hashCode());
		result = prime * result + ((url == null) ? 0 : url.hashCode());
		return result;
	}

	/**
	 * Allows <code>NAFeaturesAsFeature</code> instances to be compared for
	 * equality.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		NAFeaturesAsFeature other = (NAFeaturesAsFeature) obj;
		if (doNotLocateOnRestrictedElements == null ? other.doNotLocateOnRestrictedElements != null
				: !doNotLocateOnRestrictedElements.equals(other.doNotLocateOnRestrictedElements))
			return false;
		if (hasZ != other.hasZ)
			return false;
		if (mFeatures == null) {
			if (other.mFeatures != null)
				return false;
		} else if (!mFeatures.equals(other.mFeatures))
			return false;
		if (spatialRef == null) {
			if (other.spatialRef != null)
				return false;
		} else if (!spatialRef.equals(other.spatialRef))
			return false;
		if (url == null) {
			if (other.url != null)
				return false;
		} else if (!url.equals(other.url))
			return false;
		return true;
	}
}
