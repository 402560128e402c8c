package welvavex.jssi.internal;

import java.util.Date;

/**
 * An application's licence as the licence store hands it out: the application it is for, when it
 * expires and the drivers it allows.
 */
public interface License {

	Date getExpiryDate();

	String getApplicationId();

	/** Returns the drivers the licence allows; an empty set allows all. */
	DriverSet getDriverSet();
}
