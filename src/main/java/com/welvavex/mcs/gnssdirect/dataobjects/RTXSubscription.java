package com.welvavex.mcs.gnssdirect.dataobjects;

import com.welvavex.mcs.gnssdirect.enums.RTXSubscriptionType;

import java.util.Date;

/**
 * RTXSubscription - This class represents an RTX Subscription.
 */
public final class RTXSubscription {
	/** Instance variable(s). */
	private final RTXSubscriptionType mType;
	private final Date mStartDate;
	private final Date mEndDate;
	
	/**
	 * Constructor.
	 * 
	 * @param type the type of the subscription
	 * @param startDate the start data of the subscription (UTC)
	 * @param endDate the end date of the subscription (UTC)
	 */
	public RTXSubscription(final RTXSubscriptionType type, final Date startDate, final Date endDate) {
		// No argument is checked. java.util.Date is mutable and is stored and returned by
		// reference, so changing a returned Date changes this subscription.
		mType = type;
		mStartDate = startDate;
		mEndDate = endDate;
	}
	
	/**
	 * Returns the type of the subscription.
	 * 
	 * @return type of the subscription
	 */
	public RTXSubscriptionType type() {
		return mType;
	}
	
	/**
	 * Returns the start date of the subscription.
	 * 
	 * @return the start date of the subscription (UTC)
	 */
	public Date startDate() {
		return mStartDate;
	}
	
	/**
	 * Returns the end date of the subscription.
	 * 
	 * @return the end date of the subscription
	 */
	public Date endDate() {
		return mEndDate;
	}
}
