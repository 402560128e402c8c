package welvavex.jssi.interfaces.power;

/**
 * A concrete power source implementation.
 * We have a spezial interface for an external power source to expose
 * the property external state to the outside.
 * @see IPowerSource
 */
public interface IExternalPower extends IPowerSource {

	/**
	 * The state of an external power source.
	 * @return The state.
	 */
	public ExternalPowerState getExternalPowerState();
}
