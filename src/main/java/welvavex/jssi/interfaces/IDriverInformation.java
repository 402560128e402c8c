package welvavex.jssi.interfaces;

import java.util.UUID;

/**
 * Provides static properties of an SSI driver.
*/
public interface IDriverInformation {
    /**
     * Gets the display name of the SSI sensor driver. It is an identifier that should be suitable
     * to be displayed on a user interface.
     * 
     * @return The display name of vendor specific SSI sensor driver.
     */
    String getDisplayName();

    /**
     * Gets the unique identifier of an SSI sensor driver. This identifier
     * can be used to reference the driver by its unique ID.
     * 
     * @return The unique identifier of the vendor specific SSI sensor driver.
     */
    UUID getUniqueId();

    /**
     * Gets the name of the SSI license that is required to use the driver.
     *
     * @return The name of the SSI license that is required to use the driver.
     */
    String getLicenseName();

    /**
     * Gets the copyright information associated with the SSI sensor driver.
     * 
     * @return The copyright information associated with the SSI sensor driver.
     */
    String getCopyright();

    /**
     * Gets the SSI driver version.
     * 
     * @return The SSI driver version.
     */
    String getVersion();

    /**
     * Gets the class that implements the SSI sensor driver. 
     * 
     * @return The class that implements the SSI sensor driver.
     */
    Class getDriverClass();

}
