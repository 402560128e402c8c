package welvavex.jssi.interfaces;

import java.util.List;

import welvavex.licensing.v2.IWelvavexUser;

/**
 * Provides the functionality that gets the loaded drivers
 * and allows to get the sensors that are available to the system.
 * 
 */
public interface IDriverManager {

    /**
     * Closes all drivers and frees all resources if necessary.
     */
    void freeDrivers();

    /**
     * Closes the sensor and frees all resources.
     * 
     * @param driver
     *            The driver that is associated with the sensor.
     * @param sensor
     *            The sensor object to be freed.
     */
    void freeSensor(IDriver driver, ISensor sensor);

    /**
     * Gets a list of all loaded drivers.
     * 
     * @return A list of all loaded drivers.
     */
    List getLoadedDrivers();

    /**
     * Sets the user for the driver manager instance.
     * @param user
     * The user object.
     */
    void setWelvavexUser(IWelvavexUser user);

    /**
     * Can be used to add a new listener for the load driver event.
     * 
     * @param loadDriverListener
     *            the listener to add.
     */
    public void addLoadDriverListener(LoadDriverListener loadDriverListener);

}
