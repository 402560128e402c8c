package org.achartengine.internal.model;

import java.util.ArrayList;
import java.util.List;

/** A titled series of values, each with a category name. */
public class CategorySeries {

	private final String mTitle;

	private final List<String> mCategories = new ArrayList<String>();

	private final List<Double> mValues = new ArrayList<Double>();

	public CategorySeries(String title) {
		mTitle = title;
	}

	/** Adds a value whose category is its position, counted from 1. */
	public void add(double value) {
		add(String.valueOf(mValues.size() + 1), value);
	}

	public void add(String category, double value) {
		mCategories.add(category);
		mValues.add(value);
	}

	public int getItemCount() {
		return mValues.size();
	}

	public double getValue(int index) {
		return mValues.get(index);
	}

	public String getCategory(int index) {
		return mCategories.get(index);
	}

	/** The values as points at x = 1..n, under the same title. */
	public XYSeries toXYSeries() {
		XYSeries series = new XYSeries(mTitle);
		for (int i = 0; i < mValues.size(); i++) {
			series.add(i + 1, mValues.get(i));
		}
		return series;
	}
}
