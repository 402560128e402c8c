package welvavex.jssi.interfaces.totalstation.communicationquality;

import welvavex.jssi.interfaces.ISsiInterface;

/**
 * Interface to check the quality of the link to a sensor.
 *
 <p><b>Usage:</b>
<pre>
    // (Sensor variable "WelvavexCore.Sensors.Sensor s" reflects an instance of a ITotalStation)
    ISsiCommunicationQuality communicationQuality = (ISsiCommunicationQuality)s.getSsiInterface(ISsiCommunicationQuality.class);
    for (int i =0; i < 10; i++)
    {
        // Perform some usual communication to the peer
        // For example: send command through raw data interface...
        //Read response...

        // In regular time intervals, call CheckCommunicationQuality method with actual quality of link
        communicationQuality.CheckCommunicationQuality(54);
    }
</pre>
 *
 *
 */
public interface ISsiCommunicationQuality extends ISsiInterface {
    /**
     * Adds an event handler to listen to the <see cref="LinkQuality"/> event, which is going to be rised
     * when CheckCommunicationQuality method is called.
     *
     * <p><b>Exceptions</b>
     * <ul>
     * <li>This method throws an exception when the device is not accessible.</li>
     * <li>This method throws an exception when the device has run into a timeout.</li>
     * </ul>
     *
     * @param listener Event listener to add.
     * @see LinkQualityEvent
     */
    void addLinkQualityListener(ILinkQualityListener listener);

    /**
     * Removes an event handler to listen to the <see cref="LinkQuality"/> event, which is going to be rised
     * when CheckCommunicationQuality method is called.
     *
     * <p><b>Exceptions</b>
     * <ul>
     * <li>This method throws an exception when the device is not accessible.</li>
     * <li>This method throws an exception when the device has run into a timeout.</li>
     * </ul>
     *
     * @param listener Event listener to remove.
     * @see LinkQualityEvent
     */
    void removeLinkQualityListener(ILinkQualityListener listener);

    /**
     * Checks the actual quality of communication link via sensor protocol.
     *
     * <p><b>Exceptions</b>
     * <ul>
     * <li>This method throws an exception when the device is not accessible.</li>
     * <li>This method throws an exception when the device has run into a timeout.</li>
     * </ul>
     *
     * @param quality Actual communication link quality (from 0 to 100, where 0 means no link, 100 means perfect link quality)
     */
    void CheckCommunicationQuality(double quality);
}
