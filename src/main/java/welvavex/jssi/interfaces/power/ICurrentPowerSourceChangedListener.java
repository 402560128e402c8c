package welvavex.jssi.interfaces.power;

/**
 * Interface for handling a {@link PowerSourceEvent}.
 * A client must implement this interface and register his implementation using
 * {@link ISsiPower#addCurrentPowerSourceChangedListener(ICurrentPowerSourceChangedListener)} to receive
 * power source events.
 * @see PowerSourceEvent
 */
public interface ICurrentPowerSourceChangedListener {

	/**
	 * Raised when the current power source changed.
	 * @param e The {@link PowerSourceEvent}.
	 */
	public void onCurrentPowerSourceChanged(PowerSourceEvent e);
}
