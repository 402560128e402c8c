/*
 * Abstract base for a driver that keeps the driver information given at construction and an
 * optional application license. It creates sensors through the subclass factory newSensor() and
 * records each created sensor in an internal list.
 */
package welvavex.jssi.drivercommon.interfaces;

import java.util.ArrayList;

import welvavex.jssi.interfaces.IApplicationLicense;
import welvavex.jssi.interfaces.IDriver;
import welvavex.jssi.interfaces.IDriverInformation;
import welvavex.jssi.interfaces.ISensor;

public abstract class DriverBase implements IDriver {

    private IDriverInformation information;
    /**
     * Stays null until setLicense is called, so getLicense can return null.
     */
    private IApplicationLicense license;
    private final ArrayList sensors = new ArrayList();

    public abstract ISensor newSensor();

    public DriverBase(IDriverInformation information) {
        this.information = information;
    }

    public IDriverInformation getInformation() {
        return information;
    }

    public IApplicationLicense getLicense() {
        return this.license;
    }

    public ISensor createSensor() {
        ISensor sensor = newSensor();
        this.sensors.add(sensor);
        return sensor;
    }

    public void setLicense(IApplicationLicense license) {
        this.license = license;
    }

}
