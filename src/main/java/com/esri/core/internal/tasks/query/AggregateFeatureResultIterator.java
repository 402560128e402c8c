/*
 * Steps through a list of attribute maps by position, handing each element back as a Map; removal
 * is unsupported.
 */
package com.esri.core.internal.tasks.query;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

class AggregateFeatureResultIterator implements Iterator {

	private ArrayList features = null;
	/**
	 * Position of the next element; it only moves after a lookup succeeds, so hasNext stays false
	 * once it reaches the list size.
	 */
	AtomicInteger index = new AtomicInteger(0);

	public AggregateFeatureResultIterator (ArrayList features) {
		if (features == null)
			throw new RuntimeException ("features cannot be null");
		this.features = features;
	}

	public int size () {
		return features.size ();
	}

	public boolean hasNext () {    
		return index.get() < size ();
	}


	public Map next () {    
		Map map = null;
		try	{
			map = (Map) features.get (index.get());
			index.incrementAndGet();
		} catch (Exception e) {
			e.printStackTrace ();
		} 
		return map;
	}

	public void remove () {
		throw new UnsupportedOperationException ();
	}
}
