package welvavex.jssi.interfaces.gnss.electronicbubble;

/**
 * Gets events only while streaming started through ISsiElectronicBubble is running.
 */
public interface ITiltValuesListener {
	
	/**
	 * @param event contains {@link TiltValues}.
	 * @see ISsiElectronicBubble#beginStartStreamingTiltValues(welvavex.jssi.interfaces.AsyncCallback)
	 */
	void onTiltValuesUpdate(TiltValuesUpdateEvent event);

}
