/*
 * Answers service-information queries by type. getInfo picks one of four cached info objects whose
 * interface matches the requested class, and treats an info with a null value as absent.
 * beginGetInfo runs the same query asynchronously through a helper object that is built
 * reflectively and then started.
 */
package welvavex.jssi.driver.proxydriver.interfaces.totalstation;

import java.lang.reflect.Constructor;

import welvavex.jssi.driver.proxydriver.interfaces.SsiInterfaceBase;
import welvavex.jssi.interfaces.AsyncCallback;
import welvavex.jssi.interfaces.totalstation.serviceinfo.INextServiceDateInfo;
import welvavex.jssi.interfaces.totalstation.serviceinfo.IRuntimeInfo;
import welvavex.jssi.interfaces.totalstation.serviceinfo.IRuntimeLeftInfo;
import welvavex.jssi.interfaces.totalstation.serviceinfo.IServiceInfo;
import welvavex.jssi.interfaces.totalstation.serviceinfo.IServiceRequiredInfo;
import welvavex.jssi.interfaces.totalstation.serviceinfo.ISsiServiceInfo;
import welvavex.jssi.interfaces.totalstation.serviceinfo.IValuedServiceInfo;

public class SsiServiceInfo extends SsiInterfaceBase implements ISsiServiceInfo {

    /**
     * These four fields are the only sources getInfo can return. A field that is null makes its
     * type yield null.
     */
    private INextServiceDateInfo nextServiceDateInfo;

    private IRuntimeInfo runtimeInfo;

    private IRuntimeLeftInfo runtimeLeftInfo;

    private IServiceRequiredInfo serviceRequiredInfo;

    /**
     * A null classType makes isAssignableFrom throw NullPointerException. A class matching none of
     * the four interfaces yields null.
     */
    @Override
    public IServiceInfo getInfo(Class classType)
    {
        IServiceInfo info = null;

        // The branches are tested in order, so a class assignable to several of these interfaces
        // gets the first match. cast throws ClassCastException if the stored object is not an
        // instance of classType.
        if (INextServiceDateInfo.class.isAssignableFrom(classType)) {
            info = (IServiceInfo) classType.cast(nextServiceDateInfo);
        } else if (IRuntimeInfo.class.isAssignableFrom(classType)) {
            info = (IServiceInfo) classType.cast(runtimeInfo);
        } else if (IRuntimeLeftInfo.class.isAssignableFrom(classType)) {
            info = (IServiceInfo) classType.cast(runtimeLeftInfo);
        } else if (IServiceRequiredInfo.class.isAssignableFrom(classType)) {
            info = (IServiceInfo) classType.cast(serviceRequiredInfo);
        }

        // A non-null info must also be an IValuedServiceInfo, or this cast throws. A null value
        // counts as no information at all.
        if (info != null &&  ((IValuedServiceInfo)info).getValue() == null){
            return null;
        }
        return info;
    }

    @Override
    public void beginGetInfo(Class classType, AsyncCallback callback)
    {
        try {
            Object next;
            try {

                // The helper constructor takes the requested Class as its third argument, so the
                // deferred query can use the same type selection.
                Constructor ctor = ((Class)TotalStationBridge.callBridge(72, 555, '\u3389')).
                    getDeclaredConstructor(new Class[]{SsiServiceInfo.class, AsyncCallback.class, Class.class});

                next = ctor.newInstance(new Object[]{this, callback, classType});
            } catch (Throwable tt) {
                Throwable cause = tt.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw tt;
            }
            try {

                ((Class)TotalStationBridge.callBridge(72, 555, '\u3389')).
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
