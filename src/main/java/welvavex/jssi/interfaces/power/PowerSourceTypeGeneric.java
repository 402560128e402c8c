package welvavex.jssi.interfaces.power;

/**
 * Convenience class.
 */
public class PowerSourceTypeGeneric extends PowerSourceType {

	/**
	 * Creates a power source type with the given name.
	 * @param name The name of the power source type.
	 */
	public PowerSourceTypeGeneric(String name) {
		super(name);
	}
}
