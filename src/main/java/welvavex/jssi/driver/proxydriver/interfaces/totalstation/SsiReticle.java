/*
 * Reads and sets reticle brightness through the inherited interfaceProxy, cast to
 * ISsiReticleProxy. Each direct call has an asynchronous begin variant with the same two-step
 * pattern: construct a helper object reflectively from a class fetched at run time, passing this,
 * the callback and the argument, then invoke its no-argument start method. Exceptions from either
 * step are unwrapped to their cause and thrown undeclared.
 */
package welvavex.jssi.driver.proxydriver.interfaces.totalstation;

import java.lang.reflect.Constructor;

import welvavex.jssi.driver.proxydriver.interfaces.SsiInterfaceBase;
import welvavex.jssi.driver.proxydriver.wrapped.totalstation.ISsiReticleProxy;
import welvavex.jssi.interfaces.AsyncCallback;
import welvavex.jssi.interfaces.totalstation.ISsiReticle;

public class SsiReticle extends SsiInterfaceBase implements ISsiReticle {

    @Override
    public int getReticleBrightness()
    {

        return ((ISsiReticleProxy)interfaceProxy).getReticleBrightness();
    }

    /**
     * The helper class comes from TotalStationBootstrap. It is fetched a second time for the start
     * call rather than kept from the constructor lookup.
     */
    @Override
    public void beginGetReticleBrightness(AsyncCallback callback)
    {
        try {
            Object next;
            try {

                Constructor ctor = ((Class)TotalStationBootstrap.invokeDelegate(0, 68, '\uf3a2')).
                    getDeclaredConstructor(new Class[]{SsiReticle.class, AsyncCallback.class, Void.class});

                next = ctor.newInstance(new Object[]{this, callback, null});
            } catch (Throwable tt) {
                Throwable cause = tt.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw tt;
            }
            try {
                ((Class)TotalStationBootstrap.invokeDelegate(0, 68, '\uf3a2')).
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
     * The brightness goes to the proxy unchanged, and this code checks no range.
     */
    @Override
    public void setReticleBrightness(int brightness)
    {
        ((ISsiReticleProxy)interfaceProxy).setReticleBrightness(brightness);
    }

    /**
     * The helper class for the setter comes from TotalStationBridge.callBridge rather than the
     * bootstrap, and its constructor takes an Integer instead of Void.
     */
    @Override
    public void beginSetReticleBrightnesss(int brightness, AsyncCallback callback)
    {
        try {
            // Boxing is needed because the value travels in an Object[] to a constructor whose
            // third parameter is Integer. A primitive int parameter would not match the lookup.
            final Integer _brightness = brightness;

            Object self;
            try {

                Constructor ctor = ((Class)TotalStationBridge.callBridge(68, 627, '\udc59')).
                    getDeclaredConstructor(new Class[]{SsiReticle.class, AsyncCallback.class, Integer.class});

                self = ctor.newInstance(new Object[]{this, callback, _brightness});
            } catch (Throwable tt) {
                // The cause is preferred so that an error raised by the helper's own constructor
                // surfaces instead of the reflection wrapper.
                Throwable cause = tt.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw tt;
            }
            try {
                ((Class)TotalStationBridge.callBridge(68, 627, '\udc59')).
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
            // The original throwable is rethrown as is, even a checked one, without being wrapped.
            throw rethrow(tt);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
