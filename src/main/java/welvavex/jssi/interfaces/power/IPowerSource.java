package welvavex.jssi.interfaces.power;

/**
 * Abstract real power source representation with polymorphic method
 * to implement detailed handling of power sources.
 */
public interface IPowerSource {

	/**
	 * Get the {@link PowerSourceType} of the object in order to determine which concrete interface
	 * needs to be used to parse further information.
	 * @return This object's {@link PowerSourceType}.
	 * @see PowerSourceType
	 */
	public PowerSourceType getPowerSourceType();
}
