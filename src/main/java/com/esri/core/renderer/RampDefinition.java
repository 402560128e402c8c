/*
 * Holds a two-color ramp, made of a start color, an end color and an interpolation algorithm, and
 * writes them as fields into a JSON object the caller has opened. The nested Algorithm enum maps
 * each algorithm to its wire string and back.
 */
package com.esri.core.renderer;

import com.esri.core.internal.util.JsonUtil;

import org.codehaus.jackson.JsonGenerator;

public class RampDefinition {
    /**
     * Colors are stored as ints and handed to JsonUtil.setColorValue on output.
     */
    private int _fromColor;
    private int _toColor;
    private Algorithm _algorithm;

    public RampDefinition(int fromColor, int toColor, Algorithm algorithm) {
        _fromColor = fromColor;
        _toColor = toColor;
        _algorithm = algorithm;
    }

    public int getFromColor() {
        return _fromColor;
    }

    public void setFromColor(int value) {
        _fromColor = value;
    }

    public int getToColor() {
        return _toColor;
    }

    public void setToColor(int value) {
        _toColor = value;
    }

    public Algorithm getAlgorithm() {
        return _algorithm;
    }

    public void setAlgorithm(Algorithm value) {
        _algorithm = value;
    }

    /**
     * Writes fields only, with no braces. _algorithm must be non-null here because getValue is
     * called on it.
     */
    protected void toJson(JsonGenerator jsonGenerator) {
        try {
        JsonUtil.setColorValue(jsonGenerator, "fromColor", _fromColor);
        JsonUtil.setColorValue(jsonGenerator, "toColor", _toColor);
        jsonGenerator.writeStringField("algorithm", _algorithm.getValue());
        } catch (Throwable ex) {
            // Rethrows generator IOExceptions unchecked.
            throw JsonUtil.sneakyThrow(ex);
        }
    }

    @Override
    public String toString() {
        return "RampDefinition [fromColor=" + _fromColor + ", toColor=" + _toColor + ", Algorithm=" + _algorithm + "]";
    }

public enum Algorithm {
	HSV("esriHSVAlgorithm"),
	CIELab("esriCIELabAlgorithm"),
	LabLCh("esriLabLChAlgorithm");

	/**
	 * Wire string sent as "algorithm".
	 */
	String _value;

	Algorithm(String value) {
		_value = value;
	}

	public String getValue() {
		return _value;
	}

	@Override
	public String toString() {
		return _value;
	}

	/**
	 * Unlike NormalizationType.fromString, unknown or null text gives null instead of a default.
	 * For example, fromString("esriHSVAlgorithm") returns HSV and fromString("hsv") returns null.
	 */
	public static Algorithm fromString(String algorithm) {

		Algorithm rampDefinitionAlgorithm = null;

		if ("esriHSVAlgorithm".equals(algorithm))
			rampDefinitionAlgorithm = Algorithm.HSV;
		else if ("esriCIELabAlgorithm".equals(algorithm))
			rampDefinitionAlgorithm = Algorithm.CIELab;
		else if ("esriLabLChAlgorithm".equals(algorithm))
			rampDefinitionAlgorithm = Algorithm.LabLCh;

		return rampDefinitionAlgorithm;
	}
}
}
