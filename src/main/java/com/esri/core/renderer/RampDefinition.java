package com.esri.core.renderer;

import com.esri.core.internal.util.JsonUtil;

import org.codehaus.jackson.JsonGenerator;

/**
 * Two colours and the algorithm used to blend between them.
 */
public class RampDefinition {
    private int _fromColor;
    private int _toColor;
    private RampDefinition$Algorithm _algorithm;

    public RampDefinition(int fromColor, int toColor, RampDefinition$Algorithm algorithm) {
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

    public RampDefinition$Algorithm getAlgorithm() {
        return _algorithm;
    }

    public void setAlgorithm(RampDefinition$Algorithm value) {
        _algorithm = value;
    }

    protected void toJson(JsonGenerator jsonGenerator) {
        JsonUtil.setColorValue(jsonGenerator, "fromColor", _fromColor);
        JsonUtil.setColorValue(jsonGenerator, "toColor", _toColor);
        // _algorithm must be non-null here, or this throws NullPointerException.
        jsonGenerator.writeStringField("algorithm", _algorithm.getValue());
    }

    @Override
    public String toString() {
        return "RampDefinition [fromColor=" + _fromColor + ", toColor=" + _toColor + ", Algorithm=" + _algorithm + "]";
    }
}
