/*
 * Holds map service metadata read from a JSON service description and derives a few values from it
 * on request. The static fromJson walks one JSON object with a Jackson streaming parser. It stores
 * each known key in a package-private field, hands nested values such as layers, tables, tile info
 * and time info to their own fromJson methods, and skips unknown keys. Most getters return the
 * stored fields, but the spatial reference and initial extent getters combine several fields and
 * may project the initial extent into another spatial reference. Equality and hashing cover the
 * descriptive fields, extents, layers, tables, tile info, URL and time info.
 */
package com.esri.core.ags;

import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.GeometryEngine;
import com.esri.core.geometry.MapGeometry;
import com.esri.core.geometry.SpatialReference;
import com.esri.core.internal.util.JsonUtil;
import com.esri.core.internal.value.MapServiceError;
import com.esri.core.io.EsriServiceException;
import com.esri.core.map.TimeInfo;

import java.io.IOException;
import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

/**
 * Includes the metadata information pertaining to the map service.
 */
public class MapServiceInfo implements Serializable {

	/**
	 * Fixed version identifier for Java serialization; changing it makes previously serialized
	 * instances unreadable.
	 */
	private static final long serialVersionUID = 1L;
	String serviceDescription;
	String mapName;
	String description;
	String copyrightText;
	/**
	 * Raw list of LayerServiceInfo entries in the order of the JSON layers array; it stays null
	 * when the key is absent, and getMapServiceLayerInfos then returns null.
	 */
	List layer;
	/**
	 * Raw list of Table entries from the JSON tables array; it stays null when the key is absent,
	 * and getTables then returns null.
	 */
	List table;
	SpatialReference spatialReference;
	boolean singleFusedMapCache;
	TileInfo tileInfo;
	/**
	 * Stored without its spatial reference, which is kept in initialExtentSpatialReference so
	 * getInitialExtent can project between the two.
	 */
	Envelope initialExtent;
	SpatialReference initialExtentSpatialReference;
	/**
	 * Kept together with its spatial reference; getFullExtent strips the reference, and
	 * getInitialExtent uses it as a projection target when the map has no spatial reference of its
	 * own.
	 */
	MapGeometry fullExtent;
	String units;
	String supportedImageFormatTypes;
	TimeInfo timeInfo;
	/**
	 * NaN marks a scale the JSON omitted or gave as null, because fromJson only assigns non-null
	 * values.
	 */
	double minScale = Double.NaN;
	double maxScale = Double.NaN;
	String url;
	/**
	 * Built from the capabilities string by substring matching; null when the JSON has no
	 * capabilities key.
	 */
	MapServiceCapabilities capabilities;
	boolean exportTilesAllowed = false;
	int maxExportTilesCount = 0;
	/**
	 * Stays 0 when the JSON has no maxRecordCount key.
	 */
	int maxRecords;
	boolean dynamicLayersSupported;
	boolean hasVersionedData = false;
	private String currentVersion;

	/**
	 * Package-private; fromJson passes the service URL in here before any field is parsed, and
	 * getSpatialReference later reads that URL.
	 */
	MapServiceInfo(String url) {
		this.url = url;
	}

	/**
	 * Returns a description of the service as provided by the service provider.
	 */
	public String getServiceDescription() {
		return serviceDescription;
	}

	/**
	 * Returns the name of the map as provided by the publisher.
	 */
	public String getMapName() {
		return mapName;
	}

	/**
	 * Returns the textual descriptive of the document as provided by the
	 * publisher.
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * Returns the copyright text provided by the publisher.
	 */
	public String getCopyrightText() {
		return copyrightText;
	}

	/**
	 * Returns an array of map service layer resources.
	 */
	public LayerServiceInfo[] getMapServiceLayerInfos() {
		// A zero-length typed array makes toArray return a LayerServiceInfo array sized to the
		// list, so the caller gets a separate array that holds the same element references.
		return layer == null ? null : (LayerServiceInfo[]) layer.toArray(new LayerServiceInfo[0]);
	}

	/**
	 * Returns an array of all the map service tables.
	 */
	public Table[] getTables() {
		return table == null ? null : (Table[]) table.toArray(new Table[0]);
	}

	/**
	 * Returns the native spatial reference of the map.
	 */
	public SpatialReference getSpatialReference() {
		// Uses the tile info's spatial reference only when no top-level spatialReference was
		// parsed, tile info exists and the URL ends in imageserver in any letter case. For
		// example, a URL ending in /ImageServer whose only reference is inside tileInfo returns
		// that reference, while the same JSON under a MapServer URL returns null.
		return (spatialReference == null) && (tileInfo != null) && (url.toLowerCase().endsWith("imageserver")) ? tileInfo.getSpatialReference()
				: spatialReference;
	}

	public boolean isSingleFusedMapCache() {
		return singleFusedMapCache;
	}

	public TileInfo getTileInfo() {
		return tileInfo;
	}

	/**
	 * Returns the initial map extent of the map service as provided by the
	 * publisher.
	 */
	public Envelope getInitialExtent() {
		// A null or empty extent is returned as is, with no projection attempted.
		if (initialExtent == null || initialExtent.isEmpty())
			return initialExtent;

		// The target is the map's own spatial reference when known, otherwise the full extent's.
		// Projection happens only when the initial extent has its own reference and
		// JsonUtil.compareSpatialReference finds it different from the target.
		if (spatialReference != null) {
			if (initialExtentSpatialReference != null && !JsonUtil.compareSpatialReference(spatialReference, initialExtentSpatialReference)) {
				// Example: the map is in one projection and the initial extent arrived in another,
				// so the extent is projected into the map's reference. The projected result is
				// returned and the stored field is not reassigned.
				return (Envelope) GeometryEngine.project(initialExtent, initialExtentSpatialReference, spatialReference);
			}
		} else {
			if (fullExtent != null && fullExtent.getSpatialReference() != null && initialExtentSpatialReference != null
					&& !JsonUtil.compareSpatialReference(fullExtent.getSpatialReference(), initialExtentSpatialReference)) {
				return (Envelope) GeometryEngine.project(initialExtent, initialExtentSpatialReference, fullExtent.getSpatialReference());
			}
		}

		// Reached when the references match, when the initial extent has no reference, or when no
		// target reference is known.
		return initialExtent;
	}

	/**
	 * Returns the full extent of the map service as provided by the publisher.
	 */
	public Envelope getFullExtent() {
		// Returns only the geometry of the stored MapGeometry, without its spatial reference.
		return fullExtent == null ? null : (Envelope) fullExtent.getGeometry();
	}

	public SpatialReference getInitialExtentSpatialReference() {
		// Falls back to the map's spatial reference when the initial extent had none.
		return initialExtentSpatialReference == null ? spatialReference : initialExtentSpatialReference;
	}

	// Sets the spatial reference of the initial extent
	public void setInitialExtentSpatialReference(SpatialReference initialExtentSpatialReference) {
		this.initialExtentSpatialReference = initialExtentSpatialReference;
	}

	/**
	 * Returns the units of the measure used for the map service.
	 */
	public String getUnits() {
		return units;
	}

	public String getUrl() {
		return url;
	}

	void setUrl(String url) {
		this.url = url;
	}

	public String getSupportedImageFormatTypes() {
		return supportedImageFormatTypes;
	}

	public int getMaximumRecordCount() {
		return maxRecords;
	}

	public boolean isDynamicLayersSupported() {
		return dynamicLayersSupported;
	}

	public boolean isExportTilesAllowed() {
		return exportTilesAllowed;
	}

	public int getMaxExportTilesCount() {
		return maxExportTilesCount;
	}

	public TimeInfo getTimeInfo() {
		return timeInfo;
	}

	public double getMinScale() {
		return minScale;
	}

	public double getMaxScale() {
		return maxScale;
	}

	public boolean hasVersionedData() {
		return this.hasVersionedData;
	}

	public void setHasVersionedData(boolean hasVersionedData) {
	  this.hasVersionedData = hasVersionedData;
	}

	/**
	 * Parses one JSON object describing the service and returns null when the parser is not at an
	 * object start. Fields missing from the JSON keep their defaults, for example false flags, 0
	 * counts and NaN scales.
	 */
	public static MapServiceInfo fromJson(JsonParser jp, String serviceUrl) throws IOException, ClassNotFoundException, IllegalAccessException,
			InstantiationException, NoSuchMethodException, InvocationTargetException {

		if (!JsonUtil.isObjectStart(jp)) {
			return null;
		}
		MapServiceInfo value = new MapServiceInfo(serviceUrl);
		// The loop ends on the object's END_OBJECT, so each value branch must leave the parser on
		// the last token of its value, or the next key would be misread.
		while (jp.nextToken() != JsonToken.END_OBJECT) {
			String name = jp.getCurrentName();
			// Moves from the field name onto its value, so every branch below reads the value at
			// the current token.
			jp.nextToken();
			if ("currentVersion".equals(name)) {
				value.currentVersion = jp.getText();
			} else if ("serviceDescription".equals(name)) {
				value.serviceDescription = jp.getText();
			} else if ("mapName".equals(name)) {
				value.mapName = jp.getText();
			} else if ("description".equals(name)) {
				value.description = jp.getText();
			} else if ("copyrightText".equals(name)) {
				value.copyrightText = jp.getText();
			} else if ("spatialReference".equals(name)) {
				value.spatialReference = SpatialReference.fromJson(jp);
			} else if ("singleFusedMapCache".equals(name)) {
				value.singleFusedMapCache = jp.getBooleanValue();
			} else if ("units".equals(name)) {
				value.units = jp.getText();
			} else if ("exportTilesAllowed".equals(name)) {
				value.exportTilesAllowed = jp.getBooleanValue();
			} else if ("supportedImageFormatTypes".equals(name)) {
				value.supportedImageFormatTypes = jp.getText();
			} else if ("fullExtent".equals(name)) {
				value.fullExtent = JsonUtil.parseMapGeometry(jp);
			} else if ("initialExtent".equals(name)) { // MapGeometry
				// The initial extent is split into its geometry, cast to Envelope, and its spatial
				// reference in separate fields; a null parse result leaves both unset.
				MapGeometry pGeom = JsonUtil.parseMapGeometry(jp);

				if (pGeom != null) {
					value.initialExtent = (Envelope) pGeom.getGeometry();
					value.initialExtentSpatialReference = pGeom.getSpatialReference();
				}
			} else if ("layers".equals(name)) { // class
				// The list is created only when the value is an array, so an empty array yields an
				// empty list and getMapServiceLayerInfos returns a zero-length array rather than
				// null.
				if (jp.getCurrentToken() == JsonToken.START_ARRAY) {
					value.layer = new ArrayList();
					// Each nextToken moves onto the next element, which is passed to
					// LayerServiceInfo.fromJson with the parser positioned on it.
					while (jp.nextToken() != JsonToken.END_ARRAY) {
						value.layer.add(LayerServiceInfo.fromJson(jp));
					}
				}
			} else if ("tables".equals(name)) { // class
				if (jp.getCurrentToken() == JsonToken.START_ARRAY) {
					value.table = new ArrayList();
					while (jp.nextToken() != JsonToken.END_ARRAY) {
						value.table.add(Table.fromJson(jp));
					}
				}
			} else if ("tileInfo".equals(name)) { // class
				value.tileInfo = TileInfo.fromJson(jp);
			} else if ("capabilities".equals(name)) {
				// Any substring match counts; for example, "Map,Query,Data" sets all three flags
				// in MapServiceCapabilities.
				value.capabilities = new MapServiceCapabilities(jp.getText());
			} else if ("maxRecordCount".equals(name)) {
				value.maxRecords = jp.getIntValue();
			} else if ("maxExportTilesCount".equals(name)) {
				value.maxExportTilesCount = jp.getIntValue();
			} else if ("supportsDynamicLayers".equals(name)) {
				value.dynamicLayersSupported = jp.getBooleanValue();
			} else if ("timeInfo".equals(name)) { // class
				value.timeInfo = TimeInfo.fromJson(jp);
			} else if ("minScale".equals(name)) {
				// A JSON null leaves the NaN default in place instead of calling getDoubleValue on
				// a null token.
				if (jp.getCurrentToken() != JsonToken.VALUE_NULL) {
					value.minScale = jp.getDoubleValue();
				}
			} else if ("maxScale".equals(name)) {
				if (jp.getCurrentToken() != JsonToken.VALUE_NULL) {
					value.maxScale = jp.getDoubleValue();
				}
			} else if ("hasVersionedData".equals(name)) {
				value.hasVersionedData = jp.getBooleanValue();
			} else if ("error".equals(name)) {
				MapServiceError error = MapServiceError.fromJson(jp);
				// Thrown from inside the loop, so the partially filled instance is discarded
				// together with everything parsed before the error key.
				throw new EsriServiceException(error.getCode(), error.getDetails());
			} else {
				// Consumes a whole nested object or array for unknown keys, so the loop's next
				// token is the following key.
				jp.skipChildren();
			}
		}
		return value;
	}

	@Override
	public String toString() {
		// Labels the output MapServer and lists layers and tables through the array getters, so an
		// absent list prints as null. Capabilities, scales, record limits and versioning are left
		// out.
		return "MapServer [serviceDescription=" + serviceDescription + ", mapName=" + mapName + ", description=" + description + ", copyrightText="
				+ copyrightText + ", layers=" + Arrays.toString(this.getMapServiceLayerInfos()) + ", tables=" + Arrays.toString(this.getTables())
				+ ", spatialReference=" + spatialReference + ", singleFusedMapCache=" + singleFusedMapCache + ", tileInfo=" + tileInfo
				+ ", initialExtent=" + initialExtent + ", fullExtent=" + fullExtent + ", units=" + units + ", supportedImageFormatTypes="
				+ supportedImageFormatTypes + ", timeInfo=" + timeInfo + ",exportTilesAllowed=" + exportTilesAllowed + ",maxExportTilesCount="
				+ maxExportTilesCount + "]";
	}

	@Override
	public int hashCode() {
		// Standard 31-multiplier combination, with booleans mapped to 1231/1237 as
		// Boolean.hashCode does. Only fields that equals also compares are mixed in, so equal
		// instances hash the same; export tile settings, capabilities, scales, record limit and
		// version do not affect the hash.
		final int prime = 31;
		int result = 1;
		result = prime * result + ((copyrightText == null) ? 0 : copyrightText.hashCode());
		result = prime * result + ((description == null) ? 0 : description.hashCode());
		result = prime * result + ((fullExtent == null) ? 0 : fullExtent.hashCode());
		result = prime * result + ((initialExtent == null) ? 0 : initialExtent.hashCode());
		result = prime * result + ((layer == null) ? 0 : layer.hashCode());
		result = prime * result + ((mapName == null) ? 0 : mapName.hashCode());
		result = prime * result + ((serviceDescription == null) ? 0 : serviceDescription.hashCode());
		result = prime * result + (singleFusedMapCache ? 1231 : 1237);
		result = prime * result + ((spatialReference == null) ? 0 : spatialReference.hashCode());
		result = prime * result + ((supportedImageFormatTypes == null) ? 0 : supportedImageFormatTypes.hashCode());
		result = prime * result + ((table == null) ? 0 : table.hashCode());
		result = prime * result + ((tileInfo == null) ? 0 : tileInfo.hashCode());
		result = prime * result + ((units == null) ? 0 : units.hashCode());
		result = prime * result + ((url == null) ? 0 : url.hashCode());
		result = prime * result + ((timeInfo == null) ? 0 : timeInfo.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		// Compares field by field with null-safe checks and requires the exact same runtime class,
		// so a subclass instance never equals a MapServiceInfo.
		if (this == obj)
			return true;
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		MapServiceInfo other = (MapServiceInfo) obj;
		if (copyrightText == null) {
			if (other.copyrightText != null)
				return false;
		} else if (!copyrightText.equals(other.copyrightText))
			return false;
		if (description == null) {
			if (other.description != null)
				return false;
		} else if (!description.equals(other.description))
			return false;
		if (fullExtent == null) {
			if (other.fullExtent != null)
				return false;
		} else if (!fullExtent.equals(other.fullExtent))
			return false;
		if (initialExtent == null) {
			if (other.initialExtent != null)
				return false;
		} else if (!initialExtent.equals(other.initialExtent))
			return false;
		if (layer == null) {
			if (other.layer != null)
				return false;
		} else if (!layer.equals(other.layer))
			return false;
		if (mapName == null) {
			if (other.mapName != null)
				return false;
		} else if (!mapName.equals(other.mapName))
			return false;
		if (serviceDescription == null) {
			if (other.serviceDescription != null)
				return false;
		} else if (!serviceDescription.equals(other.serviceDescription))
			return false;
		if (singleFusedMapCache != other.singleFusedMapCache)
			return false;
		if (spatialReference == null) {
			if (other.spatialReference != null)
				return false;
		} else if (!spatialReference.equals(other.spatialReference))
			return false;
		if (supportedImageFormatTypes == null) {
			if (other.supportedImageFormatTypes != null)
				return false;
		} else if (!supportedImageFormatTypes.equals(other.supportedImageFormatTypes))
			return false;
		if (table == null) {
			if (other.table != null)
				return false;
		} else if (!table.equals(other.table))
			return false;
		if (tileInfo == null) {
			if (other.tileInfo != null)
				return false;
		} else if (!tileInfo.equals(other.tileInfo))
			return false;
		if (units == null) {
			if (other.units != null)
				return false;
		} else if (!units.equals(other.units))
			return false;
		if (url == null) {
			if (other.url != null)
				return false;
		} else if (!url.equals(other.url))
			return false;
		// export tile settings are only compared when a time info is present
		if (timeInfo == null) {
			if (other.timeInfo != null)
				return false;
		} else {
			if (!timeInfo.equals(other.timeInfo))
				return false;
			// Example: two instances with equal time info but exportTilesAllowed true and false
			// are unequal, while with both time infos null they are equal whatever their export
			// settings.
			if (exportTilesAllowed != other.exportTilesAllowed)
				return false;
			if (maxExportTilesCount != other.maxExportTilesCount)
				return false;
		}

		return true;
	}

	/**
	 * Null when the JSON had no capabilities key.
	 */
	public MapServiceCapabilities getCapabilities() {
		return capabilities;
	}

	/**
	 * Raw text of the currentVersion value as the parser returned it; null when the key is absent.
	 */
	public String getCurrentVersion() {
		return currentVersion;
	}
}
