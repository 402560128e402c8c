package org.achartengine.internal.model;

/** A value with its category, and its share of the total (NaN where the chart has no total). */
public class CategoryValue extends ValueObject {

	private final String mCategory;

	private final double mPercentage;

	public CategoryValue(String category, double value, double percentage) {
		super(value);
		mCategory = category;
		mPercentage = percentage;
	}

	public String getCategory() {
		return mCategory;
	}

	/** The share of the total, as a fraction: 0.25 for a quarter. */
	public double getPercentage() {
		return mPercentage;
	}
}
