package welvavex.jssi.interfaces.totalstation.servo;

public class TurnToParameterTypeGeneric extends TurnToParameterType {

	public TurnToParameterTypeGeneric(String s) {
		super(s);
	}
}
