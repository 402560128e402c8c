/*
 * Carries a classification definition and an optional where clause for a generate-renderer
 * request. validate reports whether the required definition is present, and generateRequestParams
 * serializes the fields into request keys.
 */
package com.esri.core.internal.tasks.ags.generaterenderer;

import com.esri.core.internal.tasks.TaskParameters;
import com.esri.core.renderer.ClassificationDefinition;

import java.util.LinkedHashMap;
import java.util.Map;

public class GenerateRendererTaskParametersInternal extends TaskParameters {
	private static final long serialVersionUID = 1L;

	/**
	 * Required by validate. The setter accepts null, which makes validate return false.
	 */
	private ClassificationDefinition _classificationDef; // required
	private String _where;

	public GenerateRendererTaskParametersInternal(
			ClassificationDefinition classificationDef) {
		this._classificationDef = classificationDef;
	}

	public void setClassificationDef(
			ClassificationDefinition classificationDef) {
		this._classificationDef = classificationDef;
	}

	public ClassificationDefinition getClassificationDef() {
		return _classificationDef;
	}

	public void setWhere(String where) {
		this._where = where;
	}

	public String getWhere() {
		return _where;
	}

	@Override
	public boolean validate() {
		return _classificationDef != null;
	}

	/**
	 * Always puts "f"="json" first. classificationDef is added only when set, as its toJson text,
	 * and where is added only when it is non-null and non-empty, so "" and null behave alike.
	 */
	@Override
	public Map generateRequestParams() {
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("f", "json");
		if (_classificationDef != null) {
			params.put("classificationDef", _classificationDef.toJson());
		}
		if (_where != null && _where.length() > 0) {
			params.put("where", _where);
		}
		return params;
	}

	@Override
	public String toString() {
		return "GenerateRendererTaskParametersInternal [Classification Definition="
				+ _classificationDef + ", Where=" + _where + "]";
	}
}
