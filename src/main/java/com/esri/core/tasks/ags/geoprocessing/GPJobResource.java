/*
 * Models a geoprocessing job as reported by the job service: its ID, status, input and output
 * parameter links, and messages. fromJson reads one JSON object field by field, dispatching on the
 * field name and skipping anything it does not recognize. It is the only place the fields are
 * filled, since the class has no setters. JobStatus maps between the enum and the service's status
 * strings.
 */
package com.esri.core.tasks.ags.geoprocessing;

import com.esri.core.internal.util.JsonUtil;
import com.esri.core.io.EsriServiceException;

import java.util.ArrayList;

import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

/**
 * Holds a GPJobResource as returned by the Job Service
 */

public class GPJobResource{

	private String jobID;
	private JobStatus jobStatus;
	private GPJobParameter[] inputParameters;
	private GPJobParameter[] outputParameters;
	private GPMessage[] messages;
	
	/**
	 * Each constant carries the exact string the service uses; value returns that string, and
	 * fromString maps it back to the constant.
	 */
	public enum JobStatus {
		CANCELLED("esriJobCancelled"),
		CANCELLING("esriJobCancelling"),
		DELETED("esriJobDeleted"),
		DELETING("esriJobDeleting"),
		EXECUTING("esriJobExecuting"),
		FAILED("esriJobFailed"),
		NEW_JOB("esriJobNew"),
		SUBMITTED("esriJobSubmitted"),
		SUCCEEDED("esriJobSucceeded"),
		TIMED_OUT("esriJobTimedOut"),
		WAITING("esriJobWaiting");
    	
    	private String enumValue;
		
		public String value(){
			return enumValue;
		}

		JobStatus(String enumValue) {
	        this.enumValue=enumValue;
	    }
		
		/**
		 * Compares against each known string in turn. For example, "esriJobSucceeded" yields
		 * SUCCEEDED, while null or any unlisted string yields null, so callers of getJobStatus
		 * must expect null.
		 */
		public static JobStatus fromString(String jobStatus) {
	        return "esriJobCancelled".equals(jobStatus) ? CANCELLED
	        		: "esriJobCancelling".equals(jobStatus) ? CANCELLING 
	        		: "esriJobDeleted".equals(jobStatus) ? DELETED
	        		: "esriJobDeleting".equals(jobStatus) ? DELETING
	        		: "esriJobExecuting".equals(jobStatus) ? EXECUTING
	        		: "esriJobFailed".equals(jobStatus) ? FAILED
	        		: "esriJobNew".equals(jobStatus) ? NEW_JOB
	        		: "esriJobSubmitted".equals(jobStatus) ? SUBMITTED
	        		: "esriJobSucceeded".equals(jobStatus) ? SUCCEEDED
	        	    : "esriJobTimedOut".equals(jobStatus) ? TIMED_OUT
	        	    : "esriJobWaiting".equals(jobStatus) ? WAITING
	        		: null;
	    }
	};

	public GPJobResource() {
	}

	public String getJobID(){
		return this.jobID;
	}

	public JobStatus getJobStatus(){
		return this.jobStatus;	
	}

	public GPJobParameter[] getInputParameters(){
		return this.inputParameters;	
	}

	public GPJobParameter[] getOutputParameters(){
		return this.outputParameters;	
	}

	public GPMessage[] getMessages(){
		return this.messages;	
	}


	public static GPJobResource fromJson(JsonParser jp){
		try {

		if(!JsonUtil.isObjectStart(jp))
			throw new EsriServiceException("Unable to parse the Response for this GPJobResource.");

		GPJobResource jobResource = new GPJobResource();

		// After nextToken the parser sits on the field's value. Each branch reads or skips that
		// value and leaves the parser on the value's last token.
		while (jp.nextToken() != JsonToken.END_OBJECT) {
			String fieldName = jp.getCurrentName();
			jp.nextToken();

			if("jobId".equals(fieldName)) {
				jobResource.jobID = jp.getText();    	        
			}

			else if("jobStatus".equals(fieldName)) {
				jobResource.jobStatus = JobStatus.fromString(jp.getText());
			}

			else if("results".equals(fieldName)){
				// The object form is passed to GPJobParameter.fromJson. The array form expects
				// each element to be an object whose first field names the parameter and holds its
				// URL as a string, and it skips any other element.
				if(jp.getCurrentToken()==JsonToken.START_OBJECT)
					jobResource.outputParameters=GPJobParameter.fromJson(jp);
				else if(jp.getCurrentToken()==JsonToken.START_ARRAY){
					ArrayList<GPJobParameter> opresults = new ArrayList<GPJobParameter>();
					while (jp.nextToken() != JsonToken.END_ARRAY){
						if(jp.getCurrentToken()==JsonToken.START_OBJECT){
							jp.nextToken();
							GPJobParameter paramObj = new GPJobParameter();
							paramObj.setParamName(jp.getCurrentName());
							jp.nextToken();
							paramObj.setParamURL(jp.getText());
							// Moves to the element's closing brace so the array loop continues
							// with the next element.
							jp.nextToken();
							opresults.add(paramObj);
						}
						else
							jp.skipChildren();
					}
					jobResource.outputParameters = opresults.toArray(new GPJobParameter[0]);
				}
			}

			else if("inputs".equals(fieldName)){
				if(jp.getCurrentToken()==JsonToken.START_OBJECT)
					jobResource.inputParameters=GPJobParameter.fromJson(jp);
				else if(jp.getCurrentToken()==JsonToken.START_ARRAY){
					// Each array element is parsed as a GPJobParameter object and replaces the
					// previous result, so only the last element's parameters are kept.
					while (jp.nextToken() != JsonToken.END_ARRAY)
						jobResource.inputParameters=GPJobParameter.fromJson(jp);
				}
			}

			else if("messages".equals(fieldName)) {				
				if(jp.getCurrentToken()==JsonToken.START_ARRAY) {
					ArrayList<GPMessage> messageList = new ArrayList<GPMessage>();
					while (jp.nextToken() != JsonToken.END_ARRAY){       
						messageList.add(GPMessage.fromJson(jp));
					}
					jobResource.messages = messageList.toArray(new GPMessage[0]);
				}    
				else {
					jp.skipChildren();
				}    				    	
			}

			else{
				jp.skipChildren();
			}  
		}

		return jobResource;
		} catch (Throwable ex) {
			throw JsonUtil.sneakyThrow(ex);
		}
	}
}
