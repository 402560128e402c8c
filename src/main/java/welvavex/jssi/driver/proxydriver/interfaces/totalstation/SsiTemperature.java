/*
 * Reports the instrument temperature. getTemperature delegates straight to the proxy, and
 * beginGetTemperature constructs a helper with this and the callback from a class fetched at run
 * time, then starts it. Reflective failures are unwrapped and rethrown undeclared.
 */
package welvavex.jssi.driver.proxydriver.interfaces.totalstation;

import java.lang.reflect.Constructor;

import welvavex.jssi.driver.proxydriver.interfaces.SsiInterfaceBase;
import welvavex.jssi.driver.proxydriver.wrapped.totalstation.ISsiTemperatureProxy;
import welvavex.jssi.interfaces.AsyncCallback;
import welvavex.jssi.interfaces.totalstation.ISsiTemperature;

public class SsiTemperature extends SsiInterfaceBase implements ISsiTemperature {

     @Override
     public double getTemperature()
     {
         return ((ISsiTemperatureProxy)interfaceProxy).getTemperature();
     }

     @Override
     public void beginGetTemperature(AsyncCallback callback)
     {
         try {
             Object next;
             try {

                 // The constructor signature is (SsiTemperature, AsyncCallback, Void); null is the
                 // only value a Void parameter accepts.
                 Constructor ctor = ((Class)TotalStationBridge.callBridge(72, 483, '\0')).
                     getDeclaredConstructor(new Class[]{SsiTemperature.class, AsyncCallback.class, Void.class});

                 next = ctor.newInstance(new Object[]{this, callback, null});
             } catch (Throwable tt) {
                 // Constructor failures arrive wrapped by reflection, so the underlying cause is
                 // preferred when present.
                 Throwable cause = tt.getCause();
                 if (cause != null) {
                     throw cause;
                 }
                 throw tt;
             }
             try {

                 ((Class)TotalStationBridge.callBridge(72, 483, '\0')).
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

     // Rethrows any throwable without declaring it.
     private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
         throw (T) thrown;
     }

}
