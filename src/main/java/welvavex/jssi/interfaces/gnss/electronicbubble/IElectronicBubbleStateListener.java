package welvavex.jssi.interfaces.gnss.electronicbubble;

/**
 *  This interface is used to handle electronic bubble state updates.
*/
public interface IElectronicBubbleStateListener {

	/**
	 * @param event contains an {@link ElectronicBubbleState}
	 */
	void onElectronicBubbleStateUpdate(ElectronicBubbleStateUpdateEvent event);
}
