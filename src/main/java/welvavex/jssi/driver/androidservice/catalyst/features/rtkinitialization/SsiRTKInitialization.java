package welvavex.jssi.driver.androidservice.catalyst.features.rtkinitialization;

import welvavex.jssi.driver.androidservice.catalyst.ByteStringDecoder;
import welvavex.jssi.drivercommon.interfaces.gnss.rtkinitialization.SsiRTKInitializationBase;
import welvavex.jssi.interfaces.ISensor;

/**
 * Resets the sensor by invoking its c and then its F method, in that order, and passes on whatever
 * either call throws.
 */
public class SsiRTKInitialization extends SsiRTKInitializationBase
{
    private final ISensor sensor;

    public SsiRTKInitialization( ISensor sensor ) {
        this.sensor = sensor;
    }

    @Override
    public void reset() {
        try {
            // The concrete sensor class is resolved at runtime, its methods are called by name
            try {
                ((Class<?>) ByteStringDecoder.resolveClass('\0', 17824, 60)).getMethod("c").invoke(sensor);
            } catch (Throwable e) {
                // Throws the sensor's own exception instead of the reflective wrapper.
                throw unwrap(e);
            }
            try {
                ((Class<?>) ByteStringDecoder.resolveClass('\0', 17824, 60)).getMethod("F").invoke(sensor);
            } catch (Throwable e) {
                throw unwrap(e);
            }
        } catch (Throwable t) {
            // Lets checked exceptions leave reset without a throws clause.
            throw rethrow(t);
        }
    }

    // Returns the original exception of a reflective call, if there is one
    private static Throwable unwrap(Throwable e) {
        Throwable cause = e.getCause();
        // For an InvocationTargetException, the cause is what the invoked method threw. A
        // throwable without a cause is returned unchanged.
        return cause != null ? cause : e;
    }

    // Throws any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Never returns. The RuntimeException return type only lets callers write throw
        // rethrow(t).
        throw (T) thrown;
    }
}
