package welvavex.jssi.interfaces;

/**
 * Adds loading a driver by name and registering a driver object directly.
 */
public interface IDriverManagerEx extends IDriverManager {
    /**
     * Loads a driver by its name.
     * 
     * @param driverName
     *            the name of the driver to load.
     * @return True if driver can be loaded successfully else returns false.
     */
    boolean loadDriver(String driverName);

    /**
     * Registers the driver to SSI
     * 
     * @param driver
     *            IDriver object
     */
    void registerDriver(IDriver driver);
}
