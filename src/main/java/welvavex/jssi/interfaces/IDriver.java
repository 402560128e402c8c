package welvavex.jssi.interfaces;

/**
 * Entry point of a loaded driver. It describes the driver, creates sensor objects that still need
 * a connect call, and exposes the license it was loaded under.
 */
public interface IDriver {

    /**
     * Gets the information interface that provides the static properties of the
     * associated SSI sensor driver.
     * 
     * @return The driver information interface.
     */
    IDriverInformation getInformation();

    /**
     * Creates an instance of a sensor of the SSI sensor driver type that is
     * associated with this object. Creating an SSI sensor does not mean
     * physically connecting a sensor with the SSI API but rather prepares a
     * sensor object so that it can be connected using a <i>connect</i> call.
     * 
     * @return An sensor instance that provides all the SSI sensor interfaces
     *         that are supported by this sensor.
     */
    ISensor createSensor();

    /**
     * Gets the license used to load and create this driver instance.
     * It allows to access the license details.
     * @return The license used to load and create this driver instance.
     */
    IApplicationLicense getLicense();

}
