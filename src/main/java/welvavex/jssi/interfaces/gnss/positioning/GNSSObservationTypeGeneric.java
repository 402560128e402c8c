package welvavex.jssi.interfaces.gnss.positioning;

/** 
 * This class represents a generic type of observation.
**/
public class GNSSObservationTypeGeneric extends GNSSObservationType {
	
}
