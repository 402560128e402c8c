package com.esri.core.internal.tasks;

import java.io.Serializable;
import java.util.Map;

/***
 * @hide
 * Class for holding request parameters to the task service.
 * Require subclass to implement validate and generateRequestParams method.
 *
 */
public abstract class TaskParameters implements Serializable {
	
	/**
	 * Tasks hold these parameters and are Serializable. Subclass fields must be serializable for a
	 * task to serialize.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * @return true if this parameters are valid.
	 */
	public abstract boolean validate();
	
	/***
	 * generateRequestParams() should return what request parameters are present in this Object result.
	 * Every key/value should be converted to what parameters names are defined with Services 
	 * and encoded properly for use as request parameters
	 */
	public abstract Map generateRequestParams();
}
