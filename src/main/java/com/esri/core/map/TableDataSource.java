/*
 * Describes a table-type data source by a workspace id, a data source name and a version, and
 * turns them into JSON or a readable string. The constructor sets the inherited type to table, the
 * setters fill the three strings, and toJson and toString read them back.
 */
package com.esri.core.map;

import com.esri.core.internal.util.JsonUtil;

import java.io.StringWriter;

import org.codehaus.jackson.JsonGenerator;

public class TableDataSource extends DataSource {
	private String _id;
	private String _dataSourceName;
	private String _version;
	
	/**
	 * Marks the inherited type as table, which toJson writes as its first field.
	 */
	public TableDataSource(){
		setType(DataSourceType.table);
	}
	
	public String getWorkspaceId() {
		return _id;
	}
	
	public void setWorkspaceId(String id) {
		_id = id;
	}
	
	public String getDataSourceName(){
		return _dataSourceName;
	}
	
	public void setDataSourceName(String sName){
		_dataSourceName = sName;
	}
	
	public String getVersion(){
		return _version;
	}
	
	public void setVersion(String sVersion){
		_version = sVersion;
	}
	
	/**
	 * Writes one flat object with the fields type, workspaceId, dataSourceName and version, in
	 * that order. The generator is closed before the writer is read so that all output is flushed
	 * into the returned string.
	 */
	@Override
	public String toJson() {
		try {
		StringWriter writer = new StringWriter();
		JsonGenerator jsonGen = JsonUtil.getJsonGenerator(writer);
		jsonGen.writeStartObject();
		
		jsonGen.writeFieldName("type");
		jsonGen.writeString(getType().toString());
		
		jsonGen.writeFieldName("workspaceId");
		jsonGen.writeString(getWorkspaceId());
		
		jsonGen.writeFieldName("dataSourceName");
		jsonGen.writeString(getDataSourceName());
		
		jsonGen.writeFieldName("version");
		jsonGen.writeString(getVersion());
		
		jsonGen.writeEndObject();
		
		jsonGen.close();
		return writer.toString();
		} catch (Throwable ex) {
			throw JsonUtil.sneakyThrow(ex);
		}
	}
	
	@Override
	public String toString(){
		StringBuilder sTableDS = new StringBuilder();
		sTableDS.append("TableDataSource [");
		sTableDS.append(super.toString());
		sTableDS.append(", id=");
		sTableDS.append(_id);
		sTableDS.append(", dataSourceName=");
		sTableDS.append(_dataSourceName);
		sTableDS.append(", version=");
		sTableDS.append(_version);
		sTableDS.append("]");
		return sTableDS.toString();
	}
}
