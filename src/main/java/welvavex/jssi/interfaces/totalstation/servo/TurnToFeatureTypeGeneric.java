package welvavex.jssi.interfaces.totalstation.servo;

public class TurnToFeatureTypeGeneric extends TurnToFeatureType {
	public TurnToFeatureTypeGeneric(String s)
	    {
	        super(s);
	    }
}
