package welvavex.jssi.interfaces;

/**
 * Provides properties that identify the license that was applied to a running application.
 */
public interface IApplicationLicense {

    /**
     * Gets the serial number of the device that was targeted by the license.
     */
    String getHostSerialNumber();

    /**
     * Gets the identifier of the application that was targeted by the license.
     */
    String getApplicationId();

    /**
     * Indicates whether the advanced version of 
     * the total station interface
     * is allowed to be used by the holder of the license.
     * 
     */
    boolean IsTotalStationAdvancedAllowed();

    /**
     * Indicates whether the advanced version of 
     * the GNSS interface
     * is allowed to be used by the holder of the license.
     * 
     */
    boolean IsGNSSAdvancedAllowed();

    /**
     * Indicates whether the sensor driver with the specified name is allowed by this license.
     * 
     * @param driverName
     *            information about the driver.
     * @return <code>true</code> if the driver is allowed, <code>false</code> if not.
     */
    boolean isSensorDriverAllowed(String driverName);

}
