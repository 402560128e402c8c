/*
 * Holds the options for a find request and turns them into the ordered string map that the find
 * task sends. Unset options are marked with sentinels: null references, NaN for the offset and -1
 * for precision. generateRequestParams reads these markers to decide which keys to leave out.
 * searchText must be set and non-empty before generateRequestParams is called, or it throws.
 * hashCode and equals compare the options field by field, so two parameter objects with the same
 * values match.
 */
package com.esri.core.internal.tasks.ags.find;

import com.esri.core.geometry.SpatialReference;
import com.esri.core.internal.tasks.TaskParameters;
import com.esri.core.map.LayerInfo;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

public class FindTaskParametersInternal extends TaskParameters {
	private static final long serialVersionUID = 1L;

	/**
	 * Both flags start as true and, like returnZ and returnM, are always sent as the literal
	 * strings "true" or "false".
	 */
	private boolean _containsSearchText = true;
	private boolean _returnGeometry = true;
	private SpatialReference _outputSpatialRef;
	private Map _layerDefs;
	private int[] _layerIds;
	/**
	 * NaN means "not set": generateRequestParams omits maxAllowableOffset while the value is NaN,
	 * and any other value is sent through Double.toString.
	 */
	private double _maxAllowableOffset = Double.NaN;
	/**
	 * Only values of 0 or above are sent, so -1 or any other negative leaves geometryPrecision out
	 * of the request.
	 */
	private int _geometryPrecision = -1;
	private String _searchText;
	private String[] _searchFields;
	private LayerInfo[] _dynamicLayers;
	private boolean _returnZ;
	private boolean _returnM;
	private String _gdbVersion;

	public String getSearchText() {
		return _searchText;
	}

	public void setSearchText(String searchText) {
		this._searchText = searchText;
	}

	public boolean isContainsSearchText() {
		return _containsSearchText;
	}

	public void setContainsSearchText(boolean containsSearchText) {
		this._containsSearchText = containsSearchText;
	}

	public String[] getSearchFields() {
		return _searchFields;
	}

	public void setSearchFields(String[] searchFields) {
		this._searchFields = searchFields;
	}

	public SpatialReference getOutputSpatialRef() {
		return _outputSpatialRef;
	}

	public void setOutputSpatialRef(SpatialReference outputSpatialRef) {
		this._outputSpatialRef = outputSpatialRef;
	}

	public Map getLayerDefs() {
		return _layerDefs;
	}

	public void setLayerDefs(Map layerDefs) {
		this._layerDefs = layerDefs;
	}

	public int[] getLayerIds() {
		return _layerIds;
	}

	public void setLayerIds(int[] layerIds) {
		this._layerIds = layerIds;
	}

	public boolean isReturnGeometry() {
		return _returnGeometry;
	}

	public void setReturnGeometry(boolean returnGeometry) {
		this._returnGeometry = returnGeometry;
	}

	public double getMaxAllowableOffset() {
		return _maxAllowableOffset;
	}

	public void setMaxAllowableOffset(double maxAllowableOffset) {
		this._maxAllowableOffset = maxAllowableOffset;
	}

	public int getGeometryPrecision() {
		return _geometryPrecision;
	}

	public void setGeometryPrecision(int geometryPrecision) {
		this._geometryPrecision = geometryPrecision;
	}

	public LayerInfo[] getDynamicLayers() {
		return _dynamicLayers;
	}

	public void setDynamicLayers(LayerInfo[] dynamicLayers) {
		this._dynamicLayers = dynamicLayers;
	}

	public boolean isReturnZ() {
		return _returnZ;
	}

	public void setReturnZ(boolean returnZ) {
		this._returnZ = returnZ;
	}

	public boolean isReturnM() {
		return _returnM;
	}

	public void setReturnM(boolean returnM) {
		this._returnM = returnM;
	}

	public String getGeodatabaseVersion() {
		return _gdbVersion;
	}

	public void setGeodatabaseVersion(String gdbVersion) {
		this._gdbVersion = gdbVersion;
	}

	/**
	 * Uses a LinkedHashMap so keys reach the request in the order they are put here.
	 */
	@Override
	public Map generateRequestParams() {
		LinkedHashMap<String, String> hashMap = new LinkedHashMap<String, String>();
		// Empty text is rejected the same way as null, before any other key is added.
		if (_searchText == null || _searchText.length() == 0) {
			throw new RuntimeException("Search text is required for the Find task");
		}
		hashMap.put("searchText", _searchText);
		hashMap.put("contains", _containsSearchText ? "true" : "false");
		// Fields are comma-joined, e.g. {"NAME","CITY"} gives "NAME,CITY". A zero-length array
		// adds no searchFields key at all.
		if (_searchFields != null) {
			if (_searchFields.length > 0) {
				StringBuilder sb = new StringBuilder();
				boolean begin = true;
				for(String f: _searchFields) {
					if (!begin) {
						sb.append(",");
					}
					else {
						begin = false;
					}
					sb.append(f);
				}
				hashMap.put("searchFields", sb.toString());
			}
		}
		if (_outputSpatialRef != null) {
			// Only the spatial reference's numeric ID is sent, not its full definition.
			hashMap.put("sr", (new Integer(_outputSpatialRef.getID())).toString());
		}
		if (_layerDefs != null) {
			if (!_layerDefs.isEmpty()) {
				StringBuilder strB = new StringBuilder();
				boolean begin = true;
				// Each entry becomes "key:value" and entries are joined with ";", e.g.
				// {0:"POP>100", 2:"TYPE='A'"} gives "0:POP>100;2:TYPE='A'". Keys must be Integer
				// and values String, or the casts throw ClassCastException.
				for (Object entryObj : _layerDefs.entrySet()) {
					Map.Entry entry = (Map.Entry) entryObj;
					if (!begin) {
						strB.append(";");
					} else {
						begin = false;
					}
					strB.append(((Integer) entry.getKey()).toString() + ":"
							+ (String) entry.getValue());
				}
				hashMap.put("layerDefs", strB.toString());
			}
		}
		// Ids are comma-joined, e.g. {1,3,5} gives "1,3,5". A null or empty array still sends
		// "layers" with an empty string, so the key is always present.
		if (_layerIds != null && _layerIds.length > 0) {
			StringBuilder layerDefsStr = new StringBuilder();
			boolean begin = true;
			for (int id : _layerIds) {
				if (!begin) {
					layerDefsStr.append(",");
				} else {
					begin = false;
				}
				layerDefsStr.append(id);
			}
			hashMap.put("layers", layerDefsStr.toString());
		} else {
			hashMap.put("layers", "");
		}
		hashMap.put("returnGeometry", _returnGeometry ? "true" : "false");
		if (!Double.isNaN(_maxAllowableOffset)) {
			hashMap.put("maxAllowableOffset", (new Double(_maxAllowableOffset)).toString());
		}
		if (_geometryPrecision > -1) {
			hashMap.put("geometryPrecision",
					(new Integer(_geometryPrecision)).toString());
		}
		if (_dynamicLayers != null && _dynamicLayers.length > 0) {
			// Wraps each layer's toJson output in a JSON array, e.g. two layers give
			// "[<json1>,<json2>]".
			StringBuilder sb = new StringBuilder("[");
			boolean begin = true;
			for (LayerInfo layer : _dynamicLayers) {
				if (!begin) {
					sb.append(",");
				} else {
					begin = false;
				}
				sb.append(layer.toJson());
			}
			sb.append(']');
			hashMap.put("dynamicLayers", sb.toString());
		}
		hashMap.put("returnZ", _returnZ ? "true" : "false");
		hashMap.put("returnM", _returnM ? "true" : "false");
		// Put even when the version is null, so the map then holds a null value under
		// "gdbVersion".
		hashMap.put("gdbVersion", _gdbVersion);
		return hashMap;
	}

	@Override
	public boolean validate() {
		return false;
	}

	/**
	 * Combines super.hashCode with each option using multiplier 31 and the same 1231/1237
	 * constants as Boolean.hashCode. The spatial reference contributes only its ID.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		result = prime * result + (_containsSearchText ? 1231 : 1237);
		result = prime * result + ((_gdbVersion == null) ? 0 : _gdbVersion.hashCode());
		result = prime * result + _geometryPrecision;
		result = prime * result + ((_layerDefs == null) ? 0 : _layerDefs.hashCode());
		result = prime * result + Arrays.hashCode(_layerIds);
		long temp;
		temp = Double.doubleToLongBits(_maxAllowableOffset);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		result = prime * result + ((_outputSpatialRef == null) ? 0 : _outputSpatialRef.getID());
		result = prime * result + (_returnGeometry ? 1231 : 1237);
		result = prime * result + (_returnM ? 1231 : 1237);
		result = prime * result + (_returnZ ? 1231 : 1237);
		result = prime * result + Arrays.hashCode(_searchFields);
		result = prime * result + ((_searchText == null) ? 0 : _searchText.hashCode());
		return result;
	}

	/**
	 * Checks super.equals and the exact class first, then compares each option, with arrays
	 * compared element-wise and null matching only null.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!super.equals(obj)) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		FindTaskParametersInternal other = (FindTaskParametersInternal) obj;
		if (_containsSearchText != other._containsSearchText) {
			return false;
		}
		if (_gdbVersion == null) {
			if (other._gdbVersion != null) {
				return false;
			}
		} else if (!_gdbVersion.equals(other._gdbVersion)) {
			return false;
		}
		if (_geometryPrecision != other._geometryPrecision) {
			return false;
		}
		if (_layerDefs == null) {
			if (other._layerDefs != null) {
				return false;
			}
		} else if (!_layerDefs.equals(other._layerDefs)) {
			return false;
		}
		if (!Arrays.equals(_layerIds, other._layerIds)) {
			return false;
		}
		// Compares bit patterns so that two unset (NaN) offsets count as equal, which a plain ==
		// would reject.
		if (Double.doubleToLongBits(_maxAllowableOffset) != Double
				.doubleToLongBits(other._maxAllowableOffset)) {
			return false;
		}
		if (_outputSpatialRef == null) {
			if (other._outputSpatialRef != null) {
				return false;
			}
		} else if (!_outputSpatialRef.equals(other._outputSpatialRef)) {
			return false;
		}
		if (_returnGeometry != other._returnGeometry) {
			return false;
		}
		if (_returnM != other._returnM) {
			return false;
		}
		if (_returnZ != other._returnZ) {
			return false;
		}
		if (!Arrays.equals(_searchFields, other._searchFields)) {
			return false;
		}
		if (_searchText == null) {
			if (other._searchText != null) {
				return false;
			}
		} else if (!_searchText.equals(other._searchText)) {
			return false;
		}
		return true;
	}
}
