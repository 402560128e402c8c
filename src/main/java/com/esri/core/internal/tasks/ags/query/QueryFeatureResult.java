/*
 * Exposes a list of QueryFeature objects as a FeatureResult. The fields, display field, object id
 * field and transfer-limit flag are stored through superclass setters. The constructors chain, so
 * the five-argument form runs every setter.
 */
package com.esri.core.internal.tasks.ags.query;

import com.esri.core.map.FeatureResult;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 
 *          Feature result containing QueryFeatures.
 */
public class QueryFeatureResult extends FeatureResult {

	private ArrayList features = null;

	@SuppressWarnings("unchecked")
	QueryFeatureResult(ArrayList features, List fields) {
		this.features = features;
		this.setFields(fields);
	}

	@SuppressWarnings("unchecked")
	QueryFeatureResult(ArrayList features, String displayFieldName, String idFieldName, ArrayList fields) {

		this(features, fields);
		this.setDisplayFieldName(displayFieldName);
		this.setObjectIdFieldName(idFieldName);
	}

	@SuppressWarnings("unchecked")
	QueryFeatureResult(ArrayList features, String displayFieldName, String idFieldName, ArrayList fields,
			boolean trimmed) {
		this(features, displayFieldName, idFieldName, fields);
		this.setExceededTransferLimit(trimmed);

	}

	@SuppressWarnings("unchecked")
	@Override
	public Iterator iterator() {
		// Each call returns a fresh iterator starting at the first feature. A null list makes the
		// iterator constructor throw.
		return new QueryFeatureResultIterator(features);
	}

	@Override
	public long featureCount() {
		return features.size();
	}
}
