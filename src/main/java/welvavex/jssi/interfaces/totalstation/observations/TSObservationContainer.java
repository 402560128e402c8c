/*
 * Holds a snapshot of total station observations and looks them up by observation type. The
 * constructor copies the given collection, so later changes to it don't affect lookups; each
 * lookup scans in order, matches types by reference and stops at the first hit.
 */
package welvavex.jssi.interfaces.totalstation.observations;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class TSObservationContainer {

    private List observations = null;
	
	public TSObservationContainer(Collection collection) {
		observations = new ArrayList(collection);
	}

    public boolean hasObservation (TSObservationType type){
    	
    	for (Iterator it = observations.iterator(); it.hasNext();) {
			ITSObservation observation = (ITSObservation) it.next();
			if (observation.getType()==type)
				return true;
		}
    	
    	return false;
    } 
    
    /**
     * Same linear scan as the TSObservationType overload; this one is chosen at compile time when
     * the argument's static type is TSObservationTypeGeneric.
     */
    public ITSObservation getObservation (TSObservationTypeGeneric tsObservationType){
    	
    	for (Iterator it = observations.iterator(); it.hasNext();) {
			ITSObservation observation = (ITSObservation) it.next();
			if (observation.getType()==tsObservationType)
				return observation;
		}
    	
    	// Returns null when no observation has that type, so callers must check the result.
    	return null;    	
    }
    
    public ITSObservation getObservation (TSObservationType type){
    	
    	for (Iterator it = observations.iterator(); it.hasNext();) {
			ITSObservation observation = (ITSObservation) it.next();
			if (observation.getType()==type)
				return observation;
		}
    	
    	return null;    	
    }
}
