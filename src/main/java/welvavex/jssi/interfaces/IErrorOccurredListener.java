package welvavex.jssi.interfaces;

import java.util.EventListener;

/**
 * Indicates an error has occurred in the sensor.
 */
public interface IErrorOccurredListener extends EventListener {

    /**
     * Called when an error has occurred in the sensor.
     * 
     * @param errorEvent
     * The error event.
     * 
     */
    void errorOccurred(SensorErrorEvent errorEvent);
}
