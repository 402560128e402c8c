/*
 * Holds the metadata of one layer of a map or feature service and fills it from a JSON layer
 * description read with a Jackson streaming parser. fromJson walks the object's top-level keys
 * once. It stores scalar values directly, hands nested objects and arrays to the fromJson methods
 * of DrawingInfo, Field, FeatureType, FeatureTemplate, LayerRelationship, TimeInfo and others, and
 * skips unknown keys. After the walk it rewrites the display, global id, type id and object id
 * field names to the casing declared in the fields array. Getters expose the parsed values, and a
 * few setters let callers replace some of them later. equals and hashCode cover many of the
 * fields, but not all of them.
 */
package com.esri.core.ags;

import com.esri.core.geometry.Geometry;
import com.esri.core.geometry.MapGeometry;
import com.esri.core.geometry.SpatialReference;
import com.esri.core.internal.util.JsonUtil;
import com.esri.core.map.DrawingInfo;
import com.esri.core.map.EditFieldsInfo;
import com.esri.core.map.FeatureTemplate;
import com.esri.core.map.FeatureType;
import com.esri.core.map.Field;
import com.esri.core.map.LayerRelationship;
import com.esri.core.map.OwnershipBasedAccessControlForFeatures;
import com.esri.core.map.TimeInfo;
import com.esri.core.renderer.Renderer;

import java.io.IOException;
import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

/**
 * Contains the description and the restrictions associated with a layer in a
 * specified map service.
 */
public class LayerServiceInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	int id;
	String name;
	String type;
	boolean defaultVisibility;
	/**
	 * Stays -1 unless the JSON carries a parentLayerId key.
	 */
	int parentLayerId = -1;
	/**
	 * Holds boxed Integer ids. It stays null unless the JSON has a subLayerIds array.
	 */
	List subLayerIds;
	String geometryType;
	/**
	 * Maps lower-cased field names to Field objects, in the order of the JSON fields array.
	 */
	LinkedHashMap fields;
	String objectIdField;
	String globalIdField;
	String typeIdField;
	/**
	 * Maps FeatureType.getId() values to FeatureType objects, in the order they were read or
	 * added.
	 */
	LinkedHashMap featureTypes;
	/**
	 * Stays null unless the JSON has a templates array.
	 */
	List templates;
	boolean hasAttachments;
	String url;
	List relationships;
	TimeInfo timeInfo;    
	boolean isDataVersioned;
	boolean supportsRollbackOnFailureParameter;
	boolean supportsStatistics;
	boolean supportsAdvancedQueries;
	String definitionExpression;
	String displayField;
	/**
	 * Both constructors set the two scales to NaN, so a scale the JSON leaves out reads back as
	 * NaN rather than 0.
	 */
	double minScale;
	double maxScale;
    /**
     * Unlike minScale and maxScale, these are not set by the constructors, so they read 0.0 when
     * the JSON lacks them.
     */
    double effectiveMinScale;
    double effectiveMaxScale;	
	MapGeometry extent;
	SpatialReference spatialReference;
	DrawingInfo drawingInfo;
	/**
	 * fromJson never fills this. It is set only through setRenderer.
	 */
	Renderer renderer;
	EditFieldsInfo editFieldInfo;
    OwnershipBasedAccessControlForFeatures ownershipBasedAccessControlForFeatures;

	boolean allowGeometryUpdates;

	String currentVersion;
	String supportedQueryFormats;
	int maxRecordCount;
	/**
	 * Built from the raw capabilities string through the LayerServiceCapabilities constructor.
	 */
	LayerServiceCapabilities capabilities;	
	/**
	 * Filled from the JSON key enableZDefaults.
	 */
	boolean isZDefaultEnabled;	
	/**
	 * Filled from the JSON key zDefault.
	 */
	double defaultZ;
    boolean hasZ;
    boolean hasM;
    
    String copyrightText;
    String description;
    String serviceDescription;
	
    public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
	
	public String getVersion() {
		return currentVersion;
	}

	public int getMaxRecordCount() {
		return maxRecordCount;
	}

	public String getSupportedQueryFormats() {
		return supportedQueryFormats;
	}


	public LayerServiceCapabilities getCapabilities() {
		return capabilities;
	}

	
	/**
	 * Wraps the string in a new LayerServiceCapabilities object and replaces any earlier one.
	 */
	public void setCapabilities(String capabilities) {
		this.capabilities =new LayerServiceCapabilities(capabilities);
	}

	/**
	 * Used by fromJson when no instance is passed in. allowGeometryUpdates starts true, so only an
	 * explicit false in the JSON turns it off.
	 */
	LayerServiceInfo() {
		minScale = Double.NaN;
		maxScale = Double.NaN;
		renderer = null;
		fields = new LinkedHashMap();
		featureTypes = new LinkedHashMap();
		isZDefaultEnabled = false;
		defaultZ = 0.0;
		allowGeometryUpdates = true;
        hasZ = false;
        hasM = false;
	}

	/**
	 * Repeats the defaults of the no-argument constructor instead of delegating to it, so a change
	 * to the defaults has to be made in both places.
	 */
	LayerServiceInfo(String url) {
		this.url = url;
		minScale = Double.NaN;
		maxScale = Double.NaN;
		renderer = null;
		fields = new LinkedHashMap();
		featureTypes = new LinkedHashMap();
		isZDefaultEnabled = false;
		defaultZ = 0.0;
		allowGeometryUpdates = true;
        hasZ = false;
        hasM = false;
	}

	/**
	 * Parses into a freshly created instance.
	 */
	public static LayerServiceInfo fromJson(JsonParser jp)
			throws IOException, ClassNotFoundException, IllegalAccessException,
			InstantiationException, NoSuchMethodException,
			InvocationTargetException {

            return fromJson(jp, null);
      }

	/**
	 * The parser must sit where JsonUtil.isObjectStart accepts it. When retval is given, keys in
	 * the JSON overwrite its values and keys absent from the JSON leave its earlier values in
	 * place, so an instance built with a URL keeps that URL.
	 */
	public static LayerServiceInfo fromJson(JsonParser jp, LayerServiceInfo retval)
	        throws IOException, ClassNotFoundException, IllegalAccessException,
	            InstantiationException, NoSuchMethodException,
	            InvocationTargetException {
	

        // Returns null here even when a retval was passed in.
        if (!JsonUtil.isObjectStart(jp)) {
            return null;
        }

        // Collects fields separately. It becomes retval.fields only if a fields key appears, and
        // it drives the casing fix after the loop.
        LinkedHashMap fields = new LinkedHashMap();
        if(retval == null)
            retval = new LayerServiceInfo();
        
		// Each pass starts on a FIELD_NAME token. Every nested value is consumed whole by a
		// delegate parser, an inner loop or skipChildren, so the END_OBJECT that stops the loop
		// belongs to this object.
		while (jp.nextToken() != JsonToken.END_OBJECT) {
			String fieldname = jp.getCurrentName();
			jp.nextToken(); // move to value, or START_OBJECT/START_ARRAY

			if ("currentVersion".equals(fieldname)) {
				retval.currentVersion = jp.getText();
			} else if ("serviceDescription".equals(fieldname)) {
                retval.serviceDescription = jp.getText();
            } else if ("id".equals(fieldname)) {
				retval.id = jp.getIntValue();
			} else if ("type".equals(fieldname)) {
				retval.type = jp.getText();
			} else if ("name".equals(fieldname)) {
				retval.name = jp.getText();
			} else if ("definitionExpression".equals(fieldname)) {
				retval.definitionExpression = jp.getText();
			} else if ("defaultVisibility".equals(fieldname)) {
				retval.defaultVisibility = jp.getBooleanValue();
			} else if ("parentLayerId".equals(fieldname)) {
				retval.parentLayerId = jp.getIntValue();
			} else if ("maxRecordCount".equals(fieldname)) {
				retval.maxRecordCount = jp.getIntValue();
			} else if ("supportedQueryFormats".equals(fieldname)) {
				retval.supportedQueryFormats = jp.getText();
			} else if ("capabilities".equals(fieldname)) {
				// Replaces any capabilities object set earlier.
				retval.capabilities = new LayerServiceCapabilities(jp.getText());
			} else if ("subLayerIds".equals(fieldname)) {
				// A value that is not an array, such as JSON null, leaves subLayerIds as it was.
				if (jp.getCurrentToken() == JsonToken.START_ARRAY) {
					retval.subLayerIds = new ArrayList();
					while (jp.nextToken() != JsonToken.END_ARRAY) {
						retval.subLayerIds.add(Integer.valueOf(jp
								.getIntValue()));
					}
				}
			} else if ("extent".equals(fieldname)) {
				retval.extent = JsonUtil.parseMapGeometry(jp);
			} else if ("minScale".equals(fieldname)) {
                // Both scales go through the public setters, so an override of those setters also
                // sees the parsed values.
                retval.setMinScale(jp.getDoubleValue());
			} else if ("maxScale".equals(fieldname)) {
                retval.setMaxScale(jp.getDoubleValue());
			} else if ("effectiveMinScale".equals(fieldname)) {
                    retval.effectiveMinScale = jp.getDoubleValue();
                } else if ("effectiveMaxScale".equals(fieldname)) {
                    retval.effectiveMaxScale = jp.getDoubleValue();
			} else if ("displayField".equals(fieldname)) {
				retval.displayField = jp.getText();
			} else if ("drawingInfo".equals(fieldname)) {
				retval.drawingInfo = DrawingInfo.fromJson(jp);
			} else if ("geometryType".equals(fieldname)) {
				retval.geometryType = jp.getText();
			} else if ("objectIdField".equals(fieldname)) {
				retval.objectIdField = jp.getText();
			} else if ("globalIdField".equals(fieldname)) {
				retval.globalIdField = jp.getText();
			} else if ("typeIdField".equals(fieldname)) {
				retval.typeIdField = jp.getText();
			} else if ("allowGeometryUpdates".equals(fieldname)) {
				retval.allowGeometryUpdates = jp.getBooleanValue();
			} else if ("isDataVersioned".equals(fieldname)) {
                retval.isDataVersioned = jp.getBooleanValue();
            } else if ("supportsRollbackOnFailureParameter".equals(fieldname)) {
                retval.supportsRollbackOnFailureParameter = jp.getBooleanValue();
            } else if ("supportsStatistics".equals(fieldname)) {
                retval.supportsStatistics = jp.getBooleanValue();
            } else if ("supportsAdvancedQueries".equals(fieldname)) {
                retval.supportsAdvancedQueries = jp.getBooleanValue();
            } else if ("hasAttachments".equals(fieldname)) {
				retval.hasAttachments = jp.getBooleanValue();
            } else if ("fields".equals(fieldname)) {
                if (jp.getCurrentToken() == JsonToken.START_ARRAY) {
                    while (jp.nextToken() != JsonToken.END_ARRAY) {
                        // When a field's type is 80, its name overwrites objectIdField. An
                        // objectIdField key that appears later in the JSON overwrites it again, so
                        // whichever is read last wins.
                        Field f = Field.fromJson(jp);
                        // 80 is the object id field type
                        if (80 == f.getFieldType())
                            retval.objectIdField = f.getName();
                        // Two names that differ only in case share one key. The later Field
                        // replaces the earlier one and keeps the earlier position, because a
                        // LinkedHashMap keeps the original insertion order when a key is put
                        // again.
                        fields.put(f.getName().toLowerCase(), f);
                    }
                }
                //keys of the field map are lower-case field names
                retval.fields = fields;

            } else if ("types".equals(fieldname)) {
                // The map is replaced even when the value is not an array, which drops any entries
                // added by setSubTypes.
                retval.featureTypes = new LinkedHashMap();
                if (jp.getCurrentToken() == JsonToken.START_ARRAY) {
                    while (jp.nextToken() != JsonToken.END_ARRAY) {
                        FeatureType t = FeatureType.fromJson(jp);
                        retval.featureTypes.put(t.getId(), t);
                    }
                }
		} else if ("templates".equals(fieldname)) {
				// A non-array value leaves the templates list from any earlier parse in place.
				if (jp.getCurrentToken() == JsonToken.START_ARRAY) {
					retval.templates = new ArrayList();
					while (jp.nextToken() != JsonToken.END_ARRAY) {
						FeatureTemplate temp = FeatureTemplate.fromJson(jp);
						retval.templates.add(temp);
                    }
				}
			} else if ("editFieldsInfo".equals(fieldname)) {
				// Read from the JSON key editFieldsInfo.
				retval.editFieldInfo = com.esri.core.map.EditFieldsInfo
						.fromJson(jp);
            } else if ("ownershipBasedAccessControlForFeatures".equals(fieldname)) {
                    retval.ownershipBasedAccessControlForFeatures = OwnershipBasedAccessControlForFeatures
                            .fromJson(jp);
			} else if ("relationships".equals(fieldname)) {
				// A non-array value leaves the relationships list as it was.
				if (jp.getCurrentToken() == JsonToken.START_ARRAY) {
					retval.relationships = new ArrayList();
					while (jp.nextToken() != JsonToken.END_ARRAY) {
						LayerRelationship r = LayerRelationship.fromJson(jp);
						retval.relationships.add(r);
					}
				}
			} else if("timeInfo".equals(fieldname)){
                retval.timeInfo = TimeInfo.fromJson(jp);
            } else if ("zDefault".equals(fieldname)) {
				retval.defaultZ = jp.getDoubleValue();
			} else if ("enableZDefaults".equals(fieldname)) {
				retval.isZDefaultEnabled = jp.getBooleanValue();
            } else if ("hasZ".equals(fieldname)) {
                retval.hasZ = jp.getBooleanValue();
            } else if ("hasM".equals(fieldname)) {
                retval.hasM = jp.getBooleanValue();
            } else if ("copyrightText".equals(fieldname)){
                retval.copyrightText = jp.getText();
            } else if ("description".equals(fieldname)){
                retval.description = jp.getText();
            } else {
                // For an unknown key, skipChildren jumps past a whole nested object or array so
                // the loop stays at this level. For a scalar value it does nothing.
                jp.skipChildren();
            }
        }

        // use the declared field name casing for the referenced fields
        if(!fields.isEmpty())
        {
            // Runs only when this call read a non-empty fields array. For example, JSON
            // displayField "NAME" with a declared field "Name" looks up key "name" and ends as
            // "Name". A name with no matching field is kept as given.
            if(retval.displayField != null)
            {
                Field f = (Field)fields.get(retval.displayField.toLowerCase());
                if(f != null)
                    retval.displayField = f.getName();
            }
            if(retval.globalIdField != null)
            {
                Field f = (Field)fields.get(retval.globalIdField.toLowerCase());
                if(f != null)
                    retval.globalIdField = f.getName();
            }
            if(retval.typeIdField != null)
            {
                Field f = (Field)fields.get(retval.typeIdField.toLowerCase());
                if(f != null)
                    retval.typeIdField = f.getName();
            }
            if(retval.objectIdField != null)
            {
                Field f = (Field)fields.get(retval.objectIdField.toLowerCase());
                if(f != null)
                    retval.objectIdField = f.getName();
            }
        }

		return retval;
	}

    
    public String getCopyrightText() {
        return copyrightText;
    }

    
    public String getDescription() {
        return description;
    }

    
    public String getServiceDescription() {
        return serviceDescription;
    }

    public String getDisplayField() {
		return displayField;
	}

	public MapGeometry getExtent() {
		return extent;
	}

	public void setExtent(MapGeometry extent) {
		this.extent = extent;
	}

	public boolean isAllowGeometryUpdates() {
		return allowGeometryUpdates;
	}


	public boolean isDataVersioned()
	{
	    return isDataVersioned;
	}
	
    public boolean isSupportsRollbackOnFailureParameter() 
    { 
        return supportsRollbackOnFailureParameter; 
    }

    public boolean isSupportsStatistics()
    {
            return supportsStatistics;
    }

    public boolean isSupportsAdvancedQueries()
    {
            return supportsAdvancedQueries;
    }

	/**
	 * Returns a new array in field order. It is empty when no fields were read.
	 */
	public Field[] getFields() {
		return (Field[]) fields.values().toArray(
				new Field[fields.values().size()]);
	}

	/**
	 * Looks the name up as given, but fromJson stores lower-cased keys. getField("name") can find
	 * a field declared as "Name", while getField("Name") cannot.
	 */
	public Field getField(String fieldName) {
		return (Field) fields.get(fieldName);
	}

	/**
	 * Converts the stored geometry type string through JsonUtil.toGeometryType on each call.
	 */
	public Geometry.Type getGeometryType() {
		return JsonUtil.toGeometryType(geometryType);
	}

	public String getGlobalIdField() {
		return globalIdField;
	}

	public List getTemplates() {
		return templates;
	}

	public void setTemplates(List templates) {
		this.templates = templates;
	}

	/**
	 * Returns a new array in map order. It is empty when no types exist.
	 */
	public FeatureType[] getSubTypes() {
		return (FeatureType[]) featureTypes.values()
				.toArray(new FeatureType[0]);
	}

	/**
	 * Matches the argument against the map keys, which are FeatureType.getId() values. An empty
	 * map gives null, the same result a missing key gives.
	 */
	public FeatureType getSubType(String name) {
		return featureTypes.isEmpty() ? null : (FeatureType) featureTypes
				.get(name);
	}

	/**
	 * Adds to the current map rather than replacing it. A type whose id is already present
	 * replaces that entry and keeps its position.
	 */
	public void setSubTypes(FeatureType[] types) {
		for (FeatureType timeType : types) {
			featureTypes.put(timeType.getId(), timeType);
		}
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	/**
	 * Returns NaN when neither the JSON nor setMinScale supplied a value.
	 */
	public double getMinScale() {
		return minScale;
	}

	public double getMaxScale() {
		return maxScale;
	}

	public double getEffectiveMinScale() {
	    return effectiveMinScale;
	}

	public double getEffectiveMaxScale() {
	    return effectiveMaxScale;
	}
	        
	public String getObjectIdField() {
		return objectIdField;
	}

	public int getParentLayerId() {
		return parentLayerId;
	}

	public Renderer getRenderer() {
		return renderer;
	}

	/**
	 * Returns the stored list itself, or null when the JSON had no subLayerIds array.
	 */
	public List getSubLayerIds() {
		return subLayerIds;
	}

	public boolean hasZ()
    {
        return hasZ;
    }

    public boolean hasM()
    {
        return hasM;
    }

    public double getDefaultZ() {
		return defaultZ;
	}

	public boolean isDefaultZEnabled() {
		return isZDefaultEnabled;
	}
	
	public String getTypeIdField() {
		return typeIdField;
	}

	/**
	 * The URL comes from the constructor or setURL, never from the JSON.
	 */
	public String getURL() {
		return url;
	}

	public List getRelationShips() {
		return relationships;
	}

	public TimeInfo getTimeInfo() {
		return timeInfo;
	}

	public boolean isDefaultVisibility() {
		return defaultVisibility;
	}

	public boolean isHasAttachments() {
		return hasAttachments;
	}

	public DrawingInfo getDrawingInfo() {
		return drawingInfo;
	}

	public void setDrawingInfo(DrawingInfo drawingInfo) {
		this.drawingInfo = drawingInfo;
	}

	public void setURL(String url) {
		this.url = url;
	}

	public String getDefinitionExpression() {
		return definitionExpression;
	}

	@Override
	public String toString() {
		// Prints the literal text null for fields and featureTypes rather than their contents.
		return "Layers [id=" + id + ", name=" + name
				+ ", defaultVisibility=" + defaultVisibility
				+ ", parentLayerId=" + parentLayerId
				+ ", \n subLayerIds=" + subLayerIds + ",\n geometryType="
				+ geometryType + ",\n fields=" +"null"
                + ",\n objectIdField="
				+ objectIdField + ", globalIdField=" + globalIdField
				+ ", typeIdField=" + typeIdField + ",\n featureTypes="
                + "null"
                + ",\n hasAttachments="
				+ hasAttachments + ",\n definitionExpression="
				+ definitionExpression + "]";
	}

	@Override
	public int hashCode() {
		// Uses the usual multiply-by-31 fold over the same fields that equals compares, so keep
		// the two lists in step. For example, defaultVisibility true adds 1231 and false adds
		// 1237, as Boolean.hashCode does.
		final int prime = 31;

		int result = 1;
		result = prime * result + ((capabilities == null) ? 0 : capabilities.hashCode());
		result = prime * result + ((defaultVisibility == true) ? 1231 : 1237);
		result = prime * result + ((definitionExpression == null) ? 0 : definitionExpression.hashCode());
		result = prime * result + ((displayField == null) ? 0 : displayField.hashCode());
		result = prime * result + ((drawingInfo == null) ? 0 : drawingInfo.hashCode());
		result = prime * result + ((extent == null) ? 0 : extent.hashCode());
		result = prime * result + ((featureTypes == null) ? 0 : featureTypes.hashCode());
		result = prime * result + ((fields == null) ? 0 : fields.hashCode());
		result = prime * result + ((geometryType == null) ? 0 : geometryType.hashCode());
		result = prime * result + ((globalIdField == null) ? 0 : globalIdField.hashCode());
		result = prime * result + ((hasAttachments == true) ? 1231 : 1237);
        result = prime * result + ((allowGeometryUpdates == true) ? 1231 : 1237);
        result = prime * result + ((isDataVersioned == true) ? 1231 : 1237);
        result = prime * result + ((supportsAdvancedQueries == true) ? 1231 : 1237);
        result = prime * result + ((supportsRollbackOnFailureParameter == true) ?  1231 : 1237);
        result = prime * result + ((supportsStatistics == true) ? 1231 : 1237);
        result = prime * result + id;
		// Folds the 64 bits of each scale into an int by XOR of the high and low halves, as
		// Double.hashCode does. This keeps the hash consistent with the bitwise comparison in
		// equals.
		result = prime * result + (int) (Double.doubleToLongBits(maxScale) ^ (Double.doubleToLongBits(maxScale) >>> 32));
		result = prime * result + (int) (Double.doubleToLongBits(minScale) ^ (Double.doubleToLongBits(minScale) >>> 32));
		result = prime * result + ((name == null) ? 0 : name.hashCode());
		result = prime * result + ((objectIdField == null) ? 0 : objectIdField.hashCode());
		result = prime * result + parentLayerId;
		result = prime * result + ((renderer == null) ? 0 : renderer.hashCode());
		result = prime * result + ((spatialReference == null) ? 0 : spatialReference.hashCode());
		result = prime * result + ((subLayerIds == null) ? 0 : subLayerIds.hashCode());
		result = prime * result + ((templates == null) ? 0 : templates.hashCode());
		result = prime * result + ((type == null) ? 0 : type.hashCode());
		result = prime * result + ((typeIdField == null) ? 0 : typeIdField.hashCode());
		result = prime * result + ((url == null) ? 0 : url.hashCode());
        result = prime * result + ((timeInfo == null) ? 0 : timeInfo.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Requires the exact same runtime class, so a subclass instance never equals a plain
		// LayerServiceInfo.
		if (getClass() != obj.getClass())
			return false;
		LayerServiceInfo other = (LayerServiceInfo) obj;
		// From here to the end, every field that hashCode uses is compared. Fields such as
		// currentVersion, maxRecordCount, hasZ, hasM, defaultZ, relationships and the effective
		// scales do not affect equality.
		if (capabilities == null) {
			if (other.capabilities != null)
				return false;
		} else if (!capabilities.equals(other.capabilities))
			return false;
		if (defaultVisibility != other.defaultVisibility)
			return false;
        if (allowGeometryUpdates != other.allowGeometryUpdates)
            return false;
        if (isDataVersioned != other.isDataVersioned)
            return false;
        if(supportsAdvancedQueries!= other.supportsAdvancedQueries)
            return false;
        if(supportsRollbackOnFailureParameter != other.supportsRollbackOnFailureParameter)
            return false;
        if(supportsStatistics != other.supportsStatistics)
            return false;

		if (definitionExpression == null) {
			if (other.definitionExpression != null)
				return false;
		} else if (!definitionExpression.equals(other.definitionExpression))
			return false;
		if (displayField == null) {
			if (other.displayField != null)
				return false;
		} else if (!displayField.equals(other.displayField))
			return false;
		if (drawingInfo == null) {
			if (other.drawingInfo != null)
				return false;
		} else if (!drawingInfo.equals(other.drawingInfo))
			return false;
		if (extent == null) {
			if (other.extent != null)
				return false;
		} else if (!extent.equals(other.extent))
			return false;
		if (featureTypes == null) {
			if (other.featureTypes != null)
				return false;
		} else if (!featureTypes.equals(other.featureTypes))
			return false;
		if (fields == null) {
			if (other.fields != null)
				return false;
		} else if (!fields.equals(other.fields))
			return false;
		if (geometryType == null) {
			if (other.geometryType != null)
				return false;
		} else if (!geometryType.equals(other.geometryType))
			return false;
		if (globalIdField == null) {
			if (other.globalIdField != null)
				return false;
		} else if (!globalIdField.equals(other.globalIdField))
			return false;
		if (hasAttachments != other.hasAttachments)
			return false;
		if (id != other.id)
			return false;
		// Comparing the bit patterns makes two NaN scales equal, so two instances whose scales
		// were never set still match, while 0.0 and -0.0 differ.
		if (Double.doubleToLongBits(maxScale) != Double
				.doubleToLongBits(other.maxScale))
			return false;
		if (Double.doubleToLongBits(minScale) != Double
				.doubleToLongBits(other.minScale))
			return false;
		if (name == null) {
			if (other.name != null)
				return false;
		} else if (!name.equals(other.name))
			return false;
		if (objectIdField == null) {
			if (other.objectIdField != null)
				return false;
		} else if (!objectIdField.equals(other.objectIdField))
			return false;
		if (parentLayerId != other.parentLayerId)
			return false;
		if (renderer == null) {
			if (other.renderer != null)
				return false;
		} else if (!renderer.equals(other.renderer))
			return false;
		if (spatialReference == null) {
			if (other.spatialReference != null)
				return false;
		} else if (!spatialReference.equals(other.spatialReference))
			return false;
		if (subLayerIds == null) {
			if (other.subLayerIds != null)
				return false;
		} else if (!subLayerIds.equals(other.subLayerIds))
			return false;
		if (templates == null) {
			if (other.templates != null)
				return false;
		} else if (!templates.equals(other.templates))
			return false;
		if (type == null) {
			if (other.type != null)
				return false;
		} else if (!type.equals(other.type))
			return false;
		if (typeIdField == null) {
			if (other.typeIdField != null)
				return false;
		} else if (!typeIdField.equals(other.typeIdField))
			return false;
		if (url == null) {
			if (other.url != null)
				return false;
		} else if (!url.equals(other.url))
			return false;
        if (timeInfo == null) {
            if (other.timeInfo != null)
                return false;
        } else if (!timeInfo.equals(other.timeInfo))
            return false;
        return true;
	}

    public void setDefinitionExpression(String definitionExpression) {
        this.definitionExpression = definitionExpression;
    }

    public void setRenderer(Renderer renderer) {
        this.renderer = renderer;
    }

    /**
     * fromJson also calls this for the minScale key.
     */
    public void setMinScale(double minScale) {
        this.minScale = minScale;
    }

    /**
     * fromJson also calls this for the maxScale key.
     */
    public void setMaxScale(double maxScale) {
        this.maxScale = maxScale;
    }

    public EditFieldsInfo getEditFieldsInfo() {
        return editFieldInfo;
    }
    
    /**
     * Replaces the value parsed from the editFieldsInfo key.
     */
    public void setEditFieldInfo(EditFieldsInfo fieldInfo) {
        this.editFieldInfo = fieldInfo;
    }
    
    public OwnershipBasedAccessControlForFeatures getOwnershipBasedAccessControlForFeatures()
    {
        return ownershipBasedAccessControlForFeatures;
    }
    
    public void setOwnershipBasedAccessControlForFeatures(OwnershipBasedAccessControlForFeatures abOwner) {
        this.ownershipBasedAccessControlForFeatures = abOwner;
    }
    
}
