package com.esri.core.map;

import com.esri.core.geometry.Geometry;
import com.esri.core.geometry.SpatialReference;
import com.esri.core.internal.util.JsonUtil;

import java.io.IOException;
import java.io.StringWriter;

import org.codehaus.jackson.JsonGenerator;

/**
 * Queries that return tables will reference their data source by {@link DataSourceType#queryTable}. 
 * Layers whose source is a query table will have source.type equal to 
 * {@link DataSourceType#queryTable} and source.query equal to the query.
 * 
 */
public class QueryTableDataSource extends DataSource{
	private String _id;
	private String _query;
	private String _oidFields;
	private Geometry.Type _geometryType;
	private SpatialReference _spatialRef;
	
	public QueryTableDataSource() {
		super();
		
		// Fixes the type, so toJson writes "queryTable" as "type" unless setType is called later.
		super.setType(DataSourceType.queryTable);
	}

	public String getWorkspaceId(){
		return _id;
	}
	
	public void setWorkspaceId(String id){
		_id = id;
	}
	
	public String getQuery(){
		return _query;
	}
	
	public void setQuery(String query){
		_query = query;
	}
	
	public String getOidFields(){
		return _oidFields;
	}
	
	public void setOidFields(String fields){
		_oidFields = fields;
	}
	
	/**
	 * The queryTable geometryType property can be used to indicate the type of geometries stored in it.
	 * @return the geometry type
	 */
	public Geometry.Type getGeometryType(){
		return _geometryType;
	}
	
	public void setGeometryType(Geometry.Type geomType){
		_geometryType = geomType;
	}
	
	public SpatialReference getSpatialReference(){
		return _spatialRef;
	}
	
	public void setSpatialReference(SpatialReference spatialRef){
		_spatialRef = spatialRef;
	}
	
	@Override
	public String toJson(){
		StringWriter writer = new StringWriter();
		// The JSON is written in a fixed field order, and every field is written even when its
		// value is null.
		JsonGenerator jsonGen = JsonUtil.getJsonGenerator(writer);
		
		try{
			jsonGen.writeStartObject();
			jsonGen.writeFieldName("type");
			jsonGen.writeString(getType().toString());
			jsonGen.writeStringField("workspaceId", getWorkspaceId());
			jsonGen.writeStringField("query", _query);
			jsonGen.writeStringField("oidFields", _oidFields);
			// The geometry type goes through JsonUtil so that the service's string form is
			// written, not the enum name.
			jsonGen.writeStringField("geometryType", JsonUtil.toGeometryType(_geometryType));
			// The spatial reference text is written raw, so it appears as a nested object.
			jsonGen.writeFieldName("spatialReference");
			jsonGen.writeRawValue(JsonUtil.toSpatialReferenceJson(_spatialRef));
			jsonGen.writeEndObject();
			
			// Closing flushes the generator, so writer.toString() below sees the complete text.
			jsonGen.close();
		}
		catch(IOException exc){
			// writing to a StringWriter does not fail; whatever was written is returned
		}
		
		return writer.toString();
	}

	@Override
	public String toString() {
		return "QueryTableDataSource ["
				+ super.toString()
				+ ",id="
				+ _id
				+ ", query=" + _query + ", oidFields=" + _oidFields
				+ ", geometryType=" + _geometryType + ", spatialRef="
				+ _spatialRef + "]";
	}
}
