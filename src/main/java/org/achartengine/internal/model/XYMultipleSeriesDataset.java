/*
 * Holds the XY series a chart draws, in the order they were added; getSeriesAt(i) returns the i-th
 * series added.
 */
package org.achartengine.internal.model;

import java.util.ArrayList;
import java.util.List;

/** The series an XY chart draws. */
public class XYMultipleSeriesDataset {

	private final List<XYSeries> mSeries = new ArrayList<XYSeries>();

	public void addSeries(XYSeries series) {
		mSeries.add(series);
	}

	public int getSeriesCount() {
		return mSeries.size();
	}

	public XYSeries getSeriesAt(int index) {
		return mSeries.get(index);
	}
}
