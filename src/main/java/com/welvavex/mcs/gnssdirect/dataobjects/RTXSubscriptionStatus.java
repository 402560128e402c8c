package com.welvavex.mcs.gnssdirect.dataobjects;

import android.support.annotation.NonNull;

import java.util.Iterator;
import java.util.List;

/**
 * RTXSubscriptionStatus - This class represents RTX Subscription status.
 */
public final class RTXSubscriptionStatus {
	/** Instance variable(s). */
	private List mSubscriptions;
	
	/**
	 * Constructor.
	 * 
	 * @param subscriptions {@code List<RTXSubscription>} of subscriptions
	 */
	public RTXSubscriptionStatus(@NonNull final List subscriptions) {
		// Null is rejected so that iterator() never fails on the list. An empty list is accepted
		// and gives an empty iterator. The list is kept by reference.
		if (subscriptions == null) {
			throw new IllegalArgumentException();
		}
		mSubscriptions = subscriptions;
	}
	
	/**
	 * Returns the {@code List<RTXSubscription>} of subscriptions.
	 * 
	 * @return list of subscriptions
	 */
	public List subscriptions() {
		return mSubscriptions;
	}
	
	/**
	 * Returns the iterator of this class.
	 * {@code Iterator<RTXSubscription>}
	 * @return the iterator of this class
	 */
	public Iterator iterator() {
		return mSubscriptions.iterator();
	}
}
