package org.achartengine.internal.model;

/** A value of a chart, as a tap on the chart gives it. */
public class ValueObject {

	private final double mValue;

	public ValueObject(double value) {
		mValue = value;
	}

	public double getValue() {
		return mValue;
	}
}
