package welvavex.jssi.interfaces.power;

/**
 * The event object indicating some power source event has been raised.
 * @see ICurrentPowerSourceChangedListener
 */
public class PowerSourceEvent {

	private IPowerSource powerSource;

	/**
	 * Constuctor.
	 * @param powerSource The affected {@link IPowerSource}.
	 */
	public PowerSourceEvent(IPowerSource powerSource) {
		this.powerSource = powerSource;
	}

	/**
	 * Get the affected {@link IPowerSource}.
	 * @return The affected {@link IPowerSource}.
	 */
	public IPowerSource getPowerSource() {
		return this.powerSource;
	}
}
