package com.esri.core.tasks.ags;

import com.esri.core.internal.tasks.ags.generaterenderer.GenerateRendererTaskParametersInternal;
import com.esri.core.renderer.ClassificationDefinition;

/**
 * Parameters used to generate a Renderer.
 */
public class GenerateRendererTaskParameters{
	ClassificationDefinition classificationDefinition;
	private GenerateRendererTaskParametersInternal _params;
	
	public GenerateRendererTaskParameters(ClassificationDefinition classificationDefinition){
		// All getters and setters delegate to this internal object, which holds the classification
		// definition.
		_params = new GenerateRendererTaskParametersInternal(classificationDefinition);
	}
	
	/**
	 * Sets the ClassificationDefinition used to define the classification.
	 * @param classificationDef the ClassificationDefinition used to define the classification.
	 */
	public void setClassificationDef(ClassificationDefinition classificationDef){
		_params.setClassificationDef(classificationDef);
	}
	
	/**
	 * Gets the ClassificationDefinition used to define the classification.
	 * @return the ClassificationDefinition used to define the classification 
	 */
	public ClassificationDefinition getClassificationDef(){
		return _params.getClassificationDef();
	}
	
	/***
	 * Sets a representation of a SQL WHERE clause.
	 * @param where a string describing the query.
	 */
	public void setWhere(String where){
		_params.setWhere(where);
	}
	
	/**
	 * Gets a representation of a SQL WHERE clause.
	 * @return a string describing the query.
	 */
	public String getWhere(){
		return _params.getWhere();
	}
	
	/**
	 * Returns the internal object itself for the task to pass to GenerateRendererTaskInternal.
	 */
	GenerateRendererTaskParametersInternal getParams(){
		return _params;
	}
}
