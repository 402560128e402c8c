/*
 * Gives access to an instrument's pressure value. getPressure reads it at once through the
 * inherited interfaceProxy, cast to ISsiPressureProxy. beginGetPressure instead builds a helper
 * object from a class fetched at run time and calls its start method. Any failure in those
 * reflective steps reaches the caller unwrapped and undeclared.
 */
package welvavex.jssi.driver.proxydriver.interfaces.totalstation;

import java.lang.reflect.Constructor;

import welvavex.jssi.driver.proxydriver.interfaces.SsiInterfaceBase;
import welvavex.jssi.driver.proxydriver.wrapped.totalstation.ISsiPressureProxy;
import welvavex.jssi.interfaces.AsyncCallback;
import welvavex.jssi.interfaces.totalstation.ISsiPressure;

public class SsiPressure extends SsiInterfaceBase implements ISsiPressure {

    @Override
    public double getPressure() {
        return ((ISsiPressureProxy)interfaceProxy).getPressure();
    }

    @Override
    public void beginGetPressure(AsyncCallback callback) {
        try {
            Object next;
            try {

                // The fetched class must declare a constructor taking (SsiPressure, AsyncCallback,
                // Void), and the Void slot can only hold null.
                Constructor ctor = ((Class)TotalStationBootstrap.invokeDelegate(68, 69, '\u19c0')).
                    getDeclaredConstructor(new Class[]{SsiPressure.class, AsyncCallback.class, Void.class});

                next = ctor.newInstance(new Object[]{this, callback, null});
            } catch (Throwable tt) {
                // Reflection wraps exceptions thrown inside the constructor, so the cause is
                // thrown when there is one; otherwise the reflection error itself is thrown.
                Throwable cause = tt.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw tt;
            }
            try {

                ((Class)TotalStationBootstrap.invokeDelegate(68, 69, '\u19c0')).
                    getMethod("start", new Class[]{}).invoke( next, new Object[]{});
                return;
            } catch (Throwable next2) {
                Throwable cause = next2.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw next2;
            }
        } catch (Throwable tt) {
            // rethrow never returns; the throw only satisfies the compiler.
            throw rethrow(tt);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
