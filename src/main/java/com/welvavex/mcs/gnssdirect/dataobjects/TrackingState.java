/*
 * Keeps the latest SatelliteDetails for each satellite in a HashMap keyed by SVID, and lets
 * callers add, look up and iterate over them. Storing details for an SVID that is already present
 * replaces the earlier entry, so count() gives the number of distinct satellites.
 */
package com.welvavex.mcs.gnssdirect.dataobjects;

import android.support.annotation.NonNull;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/** A map of all the satellites we are tracking for given satellite information */
public final class TrackingState implements Iterable<SatelliteDetails>
{
	// <editor-fold defaultstate="expanded" desc="Private properties">
	                                                // --------------------------

	private Map mSatelliteDetails = new HashMap<SVID, SatelliteDetails>();

	// </editor-fold>

	// <editor-fold defaultstate="expanded" desc="Public properties">
	                                                // --------------------------

	public int count()
	{
		return mSatelliteDetails.size();
	}

	// </editor-fold>

	// <editor-fold defaultstate="expanded" desc="Public methods">
	                                                // --------------------------

	public void setDetails(@NonNull SatelliteDetails details)
	{
		if (details == null)
		{
			throw new IllegalArgumentException();
		}

		// The key is details.id(), so replacement depends on SVID equals and hashCode matching on
		// both PRN and system.
		mSatelliteDetails.put(details.id(), details);
	}

	public boolean containsKey(@NonNull SVID id)
	{
		if (id == null)
		{
			throw new IllegalArgumentException();
		}

		return mSatelliteDetails.containsKey(id);
	}

	public SatelliteDetails getDetails(SVID id)
	{
		if (mSatelliteDetails == null)
		{
			throw new IllegalStateException();
		}

		if (id == null)
		{
			throw new IllegalArgumentException();
		}

		// Returns null when no details were stored for that SVID.
		return (SatelliteDetails) mSatelliteDetails.get(id);
	}

	// </editor-fold>

	// <editor-fold defaultstate="expanded" desc="Iterable<SatelliteDetails> interface">
	                                                // --------------------------

	@Override
	public Iterator<SatelliteDetails> iterator()
	{
		// Walks the map's values in HashMap order, which is unspecified. Adding a new satellite
		// during iteration makes the iterator throw ConcurrentModificationException.
		return (Iterator<SatelliteDetails>) mSatelliteDetails.values().iterator();
	}

	// </editor-fold>
}
