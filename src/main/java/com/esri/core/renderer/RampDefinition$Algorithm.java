package com.esri.core.renderer;

public enum RampDefinition$Algorithm {
	HSV("esriHSVAlgorithm"),
	CIELab("esriCIELabAlgorithm"),
	LabLCh("esriLabLChAlgorithm");

	String _value;

	RampDefinition$Algorithm(String value) {
		_value = value;
	}

	public String getValue() {
		return _value;
	}

	/**
	 * Returns the wire value, not the constant name.
	 */
	@Override
	public String toString() {
		return _value;
	}

	/**
	 * Null or unknown input returns null, with no fallback. Matching is case-sensitive.
	 */
	public static RampDefinition$Algorithm fromString(String algorithm) {

		RampDefinition$Algorithm rampDefinitionAlgorithm = null;

		if ("esriHSVAlgorithm".equals(algorithm))
			rampDefinitionAlgorithm = RampDefinition$Algorithm.HSV;
		else if ("esriCIELabAlgorithm".equals(algorithm))
			rampDefinitionAlgorithm = RampDefinition$Algorithm.CIELab;
		else if ("esriLabLChAlgorithm".equals(algorithm))
			rampDefinitionAlgorithm = RampDefinition$Algorithm.LabLCh;

		return rampDefinitionAlgorithm;
	}
}
