package welvavex.jssi.interfaces.gnss.positioning;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class GNSSObservationContainer {
	private List observations;
	
	public GNSSObservationContainer(Collection observations)
	{
		// Copying means later changes to the caller's collection don't affect lookups. A null
		// argument throws NullPointerException.
		this.observations = new ArrayList(observations);
	}

	/**
	 * Check if an observation is in the container
	 * @param type is the type of the requested observation
	 * @return True: Observation is contained in the container, False: Observation is not contained in the container
	 */
	public boolean hasObservation(GNSSObservationType type)
	{
		for (Iterator iterator = observations.iterator(); iterator.hasNext();) {
			IGNSSObservation observation = (IGNSSObservation) iterator.next();
			// Types are matched by identity, so only the shared constant instances match. The
			// first match wins.
			if(observation.getType() == type)
			{
				return true;	
			}
		}

		return false;
		
	}
	
	/**
	 * 
	 * @param type specifies the type of the observation
	 * @return Returns the observation based on the specified type.
	 */
	public IGNSSObservation getObservation(GNSSObservationTypeGeneric type)
	{
		// Java picks this overload for the GNSSObservationType constants, which are declared as
		// GNSSObservationTypeGeneric. It behaves the same as the other overload.
		for (Iterator iterator = observations.iterator(); iterator.hasNext();) {
			IGNSSObservation observation = (IGNSSObservation) iterator.next();
			if(observation.getType() == type)
			{
				return observation;	
			}
		}

		// Returns null when the type is absent, so test for null before casting.
		return null;
	}
	
	/**
	 * 
	 * @param type specifies the type of the observation
	 * @return Returns the observation based on the specified type.
	 */
	public IGNSSObservation getObservation(GNSSObservationType type)
	{
		for (Iterator iterator = observations.iterator(); iterator.hasNext();) {
			IGNSSObservation observation = (IGNSSObservation) iterator.next();
			if(observation.getType() == type)
			{
				return observation;	
			}
		}

		return null;
	}

	
}
