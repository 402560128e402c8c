package welvavex.jssi.interfaces;

import java.util.Collection;

/**
 * Provides a means to query a sensor interface and the interface types supported by that sensor.   
 */
public interface ISsiInterfaceProvider {

    /**
     * Retrieves the interface associated with the specified supported interface type.
     * @param interfaceType
     *         The selected interface.  
     *
     * @return 
     *        The interface matching the SsiInterfaceType.
     */
    ISsiInterface getInterface(SsiInterfaceType interfaceType);

    /**
     * Indicates whether the sensor supports the specified interface type.
     *
     * @param interfaceType
     *         The selected interface type.      
     * 
     * @return <b>true</b> if the interface is supported, otherwise <b>false</b>
     * 
     */
    boolean isInterfaceTypeSupported(SsiInterfaceType interfaceType);
    
    /**
     * Lists all supported interfaces own by the sensor.
     *
     * @return 
     *     A collection of all supported sensor interface types.
     */
    @SuppressWarnings("rawtypes")
	Collection listSupportedInterfaces();
}
