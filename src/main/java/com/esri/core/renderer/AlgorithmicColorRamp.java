/*
 * Describes an "algorithmic" color ramp. Its two end colors and its algorithm live in one
 * RampDefinition, which every getter and setter reads or writes. JSON output writes the base ramp
 * fields before the definition's fields.
 */
package com.esri.core.renderer;

import com.esri.core.internal.util.JsonUtil;
import com.esri.core.renderer.RampDefinition.Algorithm;

import org.codehaus.jackson.JsonGenerator;
import org.codehaus.jackson.JsonNode;

public class AlgorithmicColorRamp extends ColorRamp {
	private RampDefinition _rampDef;

	public AlgorithmicColorRamp(int fromColor, int toColor, Algorithm algorithm) {
		super("algorithmic");
		_rampDef = new RampDefinition(fromColor, toColor, algorithm);
	}

	/**
	 * Keeps the given definition as is, so later setter calls also change that object for anyone
	 * else holding it.
	 */
	public AlgorithmicColorRamp(RampDefinition rampDef) {
		super("algorithmic");
		_rampDef = rampDef;
	}

	public AlgorithmicColorRamp(JsonNode node) {
		super(node);

		// Uses 0 for each color the node lacks.
		int fromClr = JsonUtil.getColorValue(node, "fromColor", 0);
		int toClr = JsonUtil.getColorValue(node, "toColor", 0);
		Algorithm algor = Algorithm.fromString(JsonUtil.getStringValue(node,
				"algorithm"));

		_rampDef = new RampDefinition(fromClr, toClr, algor);
	}

	public int getFromColor() {
		return _rampDef.getFromColor();
	}

	public void setFromColor(int color) {
		_rampDef.setFromColor(color);
	}

	public int getToColor() {
		return _rampDef.getToColor();
	}

	public void setToColor(int color) {
		_rampDef.setToColor(color);
	}

	public Algorithm getAlgorithm() {
		return _rampDef.getAlgorithm();
	}

	public void setAlgorithm(Algorithm algorithm) {
		_rampDef.setAlgorithm(algorithm);
	}

	/**
	 * Both parts write into the same open JSON object, base fields first.
	 */
	protected void toJson(JsonGenerator writer) {
		super.toJson(writer);
		_rampDef.toJson(writer);
	}

	public String toString() {
		return "AlgorithmicColorRamp [rampDefinition=" + _rampDef + ","
				+ super.toString() + "]";
	}

}
