/*
 * Represents one named parameter of a geoprocessing job together with the URL where its value can
 * be read, and parses a JSON object of such entries into an array. Each entry maps a name either
 * straight to a URL string or to an object carrying paramUrl.
 */
package com.esri.core.tasks.ags.geoprocessing;

import com.esri.core.internal.util.JsonUtil;
import com.esri.core.io.EsriServiceException;

import java.util.ArrayList;

import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

/**
 * Holds a GPJobParameter as returned by the Job Service
 */
public class GPJobParameter {

	private String paramName;
	private String paramURL;

	public GPJobParameter() {
	}

	public void setParamName(String paramName) {
		this.paramName=paramName;
	}

	public void setParamURL(String paramURL) {
		this.paramURL=paramURL;
	}

	public String getParamName(){
		return paramName;
	}

	public String getParamURL(){
		return paramURL;
	}

	public static GPJobParameter[] fromJson(JsonParser jp){
		try {

		if(!JsonUtil.isObjectStart(jp))
			throw new EsriServiceException("Unable to parse the Response for this GPJobParameter.");

		ArrayList<GPJobParameter>jobParametersList = new ArrayList<GPJobParameter>();
		while (jp.nextToken() != JsonToken.END_OBJECT) {
			GPJobParameter jobParameterObj = new GPJobParameter();       
			// Each loop pass starts on a field name. The entry is added only when a URL is found,
			// so an object whose first field is not paramUrl is skipped and yields no entry.
			jobParameterObj.paramName = jp.getCurrentName();
			jp.nextToken();
			if(jp.getCurrentToken()==JsonToken.START_OBJECT) {    		
				jp.nextToken();
				if("paramUrl".equals(jp.getCurrentName())) {
					jp.nextToken();
					jobParameterObj.paramURL = jp.getText(); 
					jobParametersList.add(jobParameterObj);
					// Steps onto the inner object's closing brace, so the outer loop's nextToken
					// moves to the next field name.
					jp.nextToken();
				}
				else
					while (jp.getCurrentToken() == JsonToken.FIELD_NAME) {
						jp.nextToken();
						jp.skipChildren();
						jp.nextToken();
					}
			}
			else {
				jobParameterObj.paramURL = jp.getText();
				jobParametersList.add(jobParameterObj);
			}

		}    	
		return jobParametersList.toArray(new GPJobParameter[0]);
		} catch (Throwable ex) {
			throw JsonUtil.sneakyThrow(ex);
		}
	}

}
