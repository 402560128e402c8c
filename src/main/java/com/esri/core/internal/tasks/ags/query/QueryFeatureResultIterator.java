/*
 * Walks an ArrayList of QueryFeature objects with a counter that only next advances. hasNext reads
 * the list size on every call.
 */
package com.esri.core.internal.tasks.ags.query;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicInteger;

class QueryFeatureResultIterator implements Iterator {

	private ArrayList features = null;

	AtomicInteger index = new AtomicInteger(0);

	@SuppressWarnings("unchecked")
	public QueryFeatureResultIterator(ArrayList features) {

		if (features == null)
			throw new RuntimeException("features cannot be null");
		this.features = features;
	}

	public int size() {
		return features.size();
	}

	@Override
	public boolean hasNext() {
		return index.get() < size();
	}

	@Override
	public QueryFeature next() {
		QueryFeature f = null;
		try {
			// If the get fails, for instance past the end, the exception is printed, the counter
			// stays where it was and null is returned.
			f = (QueryFeature) this.features.get(index.get());
			index.incrementAndGet();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return f;
	}

	@Override
	public void remove() {
		throw new UnsupportedOperationException();
	}
}
