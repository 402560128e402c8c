/*
 * Keeps descriptive values for one sensor and returns them as typed property objects. The
 * constructor reads a firmware expiry time by calling method "m" reflectively on the sensor.
 * setSensorInfo stores the name, firmware, model, serial and channel count. getProperty first
 * calls "c" on the sensor, then builds a property for the requested interface through a
 * constructor resolved at runtime. Until setSensorInfo runs, every lookup except the expiry date
 * returns null.
 */
package welvavex.jssi.driver.androidservice.catalyst.features.sensorproperties;

import java.util.Date;

import welvavex.jssi.driver.androidservice.catalyst.ByteStringDecoder;
import welvavex.jssi.drivercommon.interfaces.gnss.rtkinitialization.RtkInitializer;
import welvavex.jssi.drivercommon.interfaces.gnss.sessioninfo.AsyncPropertyTaskResolver;
import welvavex.jssi.drivercommon.interfaces.sensorproperties.SsiSensorPropertiesBase;
import welvavex.jssi.interfaces.ISensor;
import welvavex.jssi.interfaces.SsiInterfaceType;
import welvavex.jssi.interfaces.gnss.sensorproperties.ISensorNumberOfChannelsProperty;
import welvavex.jssi.interfaces.sensorproperties.ISensorFirmwareExpireDateProperty;
import welvavex.jssi.interfaces.sensorproperties.ISensorFirmwareProperty;
import welvavex.jssi.interfaces.sensorproperties.ISensorModelProperty;
import welvavex.jssi.interfaces.sensorproperties.ISensorNameProperty;
import welvavex.jssi.interfaces.sensorproperties.ISensorProperty;
import welvavex.jssi.interfaces.sensorproperties.ISensorSerialNumberProperty;
import welvavex.jssi.interfaces.sensorproperties.IValuedSensorProperty;

public class SsiSensorProperties extends SsiSensorPropertiesBase
{
    private final ISensor sensor;
    private String firmwareVersion;
    private String name;
    private String model;
    private String serialNumber;
    /**
     * Treated as seconds since the epoch, because getProperty multiplies it by 1000 to build a
     * Date. A value of zero or less means there is no expiry date.
     */
    private double firmwareExpireTime = 0;
    /**
     * Zero means the count is unknown, because getProperty only builds a channel property when the
     * count is positive.
     */
    private int numberOfChannels = 0;

    public SsiSensorProperties(ISensor sensor) {
        try {
            this.sensor = sensor;
            double expireTime;
            try {
                // The result is cast to Double and unboxed, so a null return fails here and the
                // exception propagates out of the constructor.
                expireTime = (Double) ((Class<?>) ByteStringDecoder.resolveClass('\0', 17824, 60)).getMethod("m").invoke(sensor);
            } catch (Throwable e) {
                // A reflective call wraps the sensor's own exception as its cause, and this passes
                // on that inner exception.
                throw unwrap(e);
            }
            firmwareExpireTime = expireTime;
        } catch (Throwable t) {
            // Lets checked exceptions leave the constructor without being declared.
            throw rethrow(t);
        }
    }

    @Override
    public ISensorProperty getProperty(Class type) {
        try {
            // "c" is called before every lookup, so if it fails, getProperty fails and no property
            // is built.
            try {
                ((Class<?>) ByteStringDecoder.resolveClass('\0', 17824, 60)).getMethod("c").invoke(sensor);
            } catch (Throwable e) {
                throw unwrap(e);
            }
            // Property classes are resolved at runtime and created through their constructors
            Object result = null;
            // The branches are tested in order and the first assignable interface wins. A type
            // that matches none of them leaves result null.
            if (ISensorFirmwareProperty.class.isAssignableFrom(type)) {
                if (firmwareVersion != null) {
                    try {
                        result = ((Class<?>) AsyncPropertyTaskResolver.resolveClass(299, '\0', 55)).getDeclaredConstructor(String.class).newInstance(firmwareVersion);
                    } catch (Throwable e) {
                        throw unwrap(e);
                    }
                }
            }
            else if (ISensorNameProperty.class.isAssignableFrom(type)) {
                if (name != null) {
                    try {
                        result = ((Class<?>) AsyncPropertyTaskResolver.resolveClass(134, '\ucaa7', 55)).getDeclaredConstructor(String.class).newInstance(name);
                    } catch (Throwable e) {
                        throw unwrap(e);
                    }
                }
            }
            else if (ISensorModelProperty.class.isAssignableFrom(type)) {
                if (model != null) {
                    try {
                        result = ((Class<?>) AsyncPropertyTaskResolver.resolveClass(189, '\u0fd3', 55)).getDeclaredConstructor(String.class).newInstance(model);
                    } catch (Throwable e) {
                        throw unwrap(e);
                    }
                }
            }
            else if (ISensorSerialNumberProperty.class.isAssignableFrom(type)) {
                if (serialNumber != null) {
                    try {
                        result = ((Class<?>) AsyncPropertyTaskResolver.resolveClass(79, '\0', 55)).getDeclaredConstructor(String.class).newInstance(serialNumber);
                    } catch (Throwable e) {
                        throw unwrap(e);
                    }
                }
            }
            else if (ISensorNumberOfChannelsProperty.class.isAssignableFrom( type ) ) {
                // A zero or negative count gives no property.
                if (numberOfChannels > 0) {
                    try {
                        result = ((Class<?>) RtkInitializer.resolveClass('\u313b', 24, 24)).getDeclaredConstructor(int.class).newInstance(numberOfChannels);
                    } catch (Throwable e) {
                        throw unwrap(e);
                    }
                }
            }
            else if (ISensorFirmwareExpireDateProperty.class.isAssignableFrom(type)) {
                if( firmwareExpireTime <= 0.0 )
                    result = null;
                else {
                    // For example, 1.5e9 seconds becomes 1,500,000,000,000 ms. The cast to long
                    // drops any fraction of a millisecond.
                    Date date = new Date( ( long ) ( firmwareExpireTime * 1000.0 ) );
                    try {
                        result = ((Class<?>) AsyncPropertyTaskResolver.resolveClass(354, '\u3af8', 55)).getDeclaredConstructor(Date.class).newInstance(date);
                    } catch (Throwable e) {
                        throw unwrap(e);
                    }
                }
            }
            // Returns null when no object was built or when its value is null. type.cast throws
            // ClassCastException if the built object is not an instance of the requested type.
            return (result == null || ((IValuedSensorProperty)result).getValue() == null) ? null : (ISensorProperty) type.cast(result);
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    @Override
    public SsiInterfaceType getInterfaceType() {
        return SsiInterfaceType.SsiSensorProperties;
    }


    /**
     * Replaces all five values together without checking them. A null string or a count of zero or
     * less makes that property come back as null from getProperty.
     */
    public void setSensorInfo(String name, String firmwareVersion, String model, String serialNumber, int numberOfChannels) {
        this.name = name;
        this.firmwareVersion = firmwareVersion;
        this.model = model;
        this.serialNumber = serialNumber;
        this.numberOfChannels = numberOfChannels;
    }

    // Returns the original exception of a reflective call, if there is one
    private static Throwable unwrap(Throwable e) {
        Throwable cause = e.getCause();
        return cause != null ? cause : e;
    }

    // Throws any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // At each call site T is inferred as an unchecked type, so the compiler needs no throws
        // clause. The method never returns, and "throw rethrow(t)" is written that way only so the
        // compiler's flow analysis accepts it.
        throw (T) thrown;
    }
}
