package welvavex.jssi.driver.androidservice.catalyst;

import java.lang.reflect.InvocationTargetException;

import welvavex.jssi.drivercommon.interfaces.DriverBase;
import welvavex.jssi.interfaces.IDriverInformation;
import welvavex.jssi.interfaces.ISensor;

/**
 * The implementation of the SSI CatalystDriver driver.
 */
public class CatalystDriver extends DriverBase {

    /**
     * Creates the driver together with its driver information.
     *
     * @throws InstantiationException if failed to create driver information.
     *
     * @throws IllegalAccessException if failed to create driver information.
     *
     * @throws NoSuchMethodException if failed to create driver information.
     *
     * @throws InvocationTargetException if failed to create driver information.
     */
    public CatalystDriver() throws IllegalAccessException, 
            InstantiationException, NoSuchMethodException, 
            InvocationTargetException {
        super(createInformation());
    }

    private static IDriverInformation createInformation() throws IllegalAccessException,
            InstantiationException, NoSuchMethodException,
            InvocationTargetException {
        try {
            return (IDriverInformation)
                    ((Class) ByteStringDecoder.decodeClass('\0', 13413, 45))
                            .getDeclaredConstructor().newInstance();
        } catch (Throwable throwable) {
            final Throwable cause = throwable.getCause();
            if (cause != null) throw rethrow(cause);
            else throw rethrow(throwable);
        }
    }

    @Override
    public ISensor newSensor() {
        try {
            return (ISensor)
                    ((Class) ByteStringDecoder.decodeClass('\0', 17824, 60))
                            .getDeclaredConstructor(CatalystDriver.class).newInstance(this);
        } catch (Throwable throwable) {
            final Throwable cause = throwable.getCause();
            if (cause != null) throw rethrow(cause);
            else throw rethrow(throwable);
        }
    }

    // throws any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
