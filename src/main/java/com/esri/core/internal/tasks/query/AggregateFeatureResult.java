/*
 * Wraps the attribute maps, fields and transfer-limit flag built by QueryResultParser as a
 * FeatureResult; every iterator call walks the same list through a new
 * AggregateFeatureResultIterator.
 */
package com.esri.core.internal.tasks.query;

import com.esri.core.map.FeatureResult;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AggregateFeatureResult extends FeatureResult {

	private ArrayList features = null;

	public AggregateFeatureResult(ArrayList features,ArrayList fields, boolean exceededTransferLimit) {
		this.features = features;
		setFields(fields);
		setExceededTransferLimit(exceededTransferLimit);
	}

    public Iterator iterator() {
    	return new AggregateFeatureResultIterator(features);
	}

    public long featureCount() {
    	return features.size();
    }
    
    /**
     * Lets code in this package replace the fields after construction.
     */
    void setFeatureFields(List fields) {
    	setFields(fields);
    }
   
}
