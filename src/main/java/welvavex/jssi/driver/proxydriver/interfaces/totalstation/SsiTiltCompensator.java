/*
 * Reads and switches the tilt compensator through the inherited interfaceProxy, cast to
 * ISsiTiltCompensatorProxy. Each accessor has an asynchronous begin variant. It builds a helper
 * object reflectively from a class fetched through TotalStationBridge, passing this, the callback
 * and an argument, then invokes the helper's start method. Exceptions from either step are
 * unwrapped to their cause and thrown undeclared.
 */
package welvavex.jssi.driver.proxydriver.interfaces.totalstation;

import java.lang.reflect.Constructor;

import welvavex.jssi.driver.proxydriver.interfaces.SsiInterfaceBase;
import welvavex.jssi.driver.proxydriver.wrapped.totalstation.ISsiTiltCompensatorProxy;
import welvavex.jssi.interfaces.AsyncCallback;
import welvavex.jssi.interfaces.totalstation.ISsiTiltCompensator;

public class SsiTiltCompensator extends SsiInterfaceBase implements
        ISsiTiltCompensator
{

    /**
     * The proxy's answer is returned unchanged.
     */
    @Override
    public boolean getEnabled()
    {
        return ((ISsiTiltCompensatorProxy) interfaceProxy).getEnabled();
    }

    /**
     * The flag is passed straight through, and no state is cached here.
     */
    @Override
    public void setEnabled(boolean value)
    {
         ((ISsiTiltCompensatorProxy) interfaceProxy).setEnabled(value);
    }

    /**
     * The getter's helper constructor takes a Void third parameter, so only null can be supplied.
     */
    @Override
    public void beginGetEnabled(AsyncCallback callback)
    {
        try {
            Object next;
            try {

                Constructor ctor = ((Class)TotalStationBridge.callBridge(76, 147, '\0')).
                    getDeclaredConstructor(new Class[]{SsiTiltCompensator.class, AsyncCallback.class, Void.class});

                next = ctor.newInstance(new Object[]{this, callback, null});
            } catch (Throwable tt) {
                Throwable cause = tt.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw tt;
            }
            try {

                ((Class)TotalStationBridge.callBridge(76, 147, '\0')).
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
            throw rethrow(tt);
        }
    }

    /**
     * The setter's helper class differs from the getter's, and its constructor expects a Boolean.
     */
    @Override
    public void beginSetEnabled(boolean value, AsyncCallback callback)
    {
        try {
            // The flag is boxed because it must travel in an Object[] to a constructor declared
            // with a Boolean parameter.
            final Boolean _value = value;

            Object self;
            try {

                // If no constructor (SsiTiltCompensator, AsyncCallback, Boolean) exists,
                // NoSuchMethodException is thrown. Having no cause, it propagates as is.
                Constructor ctor = ((Class)TotalStationBridge.callBridge(76, 71, '\u9e8b')).
                    getDeclaredConstructor(new Class[]{SsiTiltCompensator.class, AsyncCallback.class, Boolean.class});

                self = ctor.newInstance(new Object[]{this, callback, _value});
            } catch (Throwable tt) {
                Throwable cause = tt.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw tt;
            }
            // start is looked up on the same freshly fetched class and invoked on the helper just
            // built.
            try {

                ((Class)TotalStationBridge.callBridge(76, 71, '\u9e8b')).
                    getMethod("start", new Class[]{}).invoke( self, new Object[]{});
                return;
            } catch (Throwable next2) {
                Throwable cause = next2.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw next2;
            }
        } catch (Throwable tt) {
            throw rethrow(tt);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
    {
        throw (T) thrown;
    }

}
