package welvavex.jssi.interfaces;

/**
 * Indicates the streaming state has changed.
 */
public interface IStreamingStateChangedListener  {

	/**
	 * Indicates the streaming state has changed.
	 * @param e the streaming state changed event argument
	 */
	void streamigStateChanged(StreamingStateChangedEvent e);
}
