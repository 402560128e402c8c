/*
 * Adapts the tilt interface onto a proxy. TiltState values cross between the public and proxy
 * enums through one shared MappingTable, and results are rebuilt as public types. Listeners attach
 * to two stored handle objects through methods called reflectively. Each synchronous operation
 * also has a begin variant that constructs a helper object reflectively, passing this, the
 * callback and null, and then starts it. All reflective failures are unwrapped to their cause and
 * rethrown undeclared.
 */
package welvavex.jssi.driver.proxydriver.interfaces.totalstation;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Collection;

import welvavex.jssi.driver.androidservice.catalyst.ByteStringDecoder;
import welvavex.jssi.driver.proxydriver.interfaces.SsiInterfaceBase;
import welvavex.jssi.driver.proxydriver.wrapped.ISsiInterfaceProxy;
import welvavex.jssi.driver.proxydriver.wrapped.totalstation.ISsiTiltProxy;
import welvavex.jssi.driver.proxydriver.wrapped.totalstation.LevelTiltProxy;
import welvavex.jssi.driver.proxydriver.wrapped.totalstation.TiltStateProxy;
import welvavex.jssi.driver.proxydriver.wrapped.totalstation.TiltStateVector;
import welvavex.jssi.interfaces.AsyncCallback;
import welvavex.jssi.interfaces.MappingTable;
import welvavex.jssi.interfaces.totalstation.tilt.ISsiTilt;
import welvavex.jssi.interfaces.totalstation.tilt.ITiltChangedListener;
import welvavex.jssi.interfaces.totalstation.tilt.ITiltStateChangedListener;
import welvavex.jssi.interfaces.totalstation.tilt.LevelTilt;
import welvavex.jssi.interfaces.totalstation.tilt.TiltState;

public class SsiTilt extends SsiInterfaceBase implements ISsiTilt
{

    /**
     * Shared by every instance and created once in the static initializer.
     */
    private static final MappingTable mappingTable;
    /**
     * If building the table fails, the throwable escapes class initialization. The JVM then
     * reports a non-Error throwable as ExceptionInInitializerError, and the class cannot be used.
     */
    static
    {
        try {
            MappingTable table;
            try {
                table = (MappingTable) ((Class)TotalStationBridge.callBridge(65, 418, '\0')).
                    getDeclaredConstructor(new Class[]{}).newInstance(new Object[]{});
            } catch (Throwable next) {
                // An exception thrown inside the table's constructor arrives wrapped, so its cause
                // is thrown instead.
                Throwable cause = next.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw next;
            }
            mappingTable = table;
        } catch (Throwable tt) {
            throw rethrow(tt);
        }
    }

    /**
     * These handles are the receivers of the reflective listener calls. A listener method invoked
     * while its handle is null would target no object.
     */
    private Object tiltChangedHandle;
    private Object tiltStateChangedHandle;

    // Static accessors to an instance's state.
    public static ISsiInterfaceProxy getProxy(SsiTilt tilt)
    {
        return tilt.interfaceProxy;
    }

    /**
     * getProxy, proxyOf, accessProxy and interfaceProxyOf all return the same field and behave
     * identically.
     */
    public static ISsiInterfaceProxy proxyOf(SsiTilt tilt)
    {
        return tilt.interfaceProxy;
    }

    public static ISsiInterfaceProxy accessProxy(SsiTilt tilt)
    {
        return tilt.interfaceProxy;
    }

    public static MappingTable getMappingTable()
    {
        return mappingTable;
    }

    public static Object getTiltStateChangedHandle(SsiTilt tilt)
    {
        return tilt.tiltStateChangedHandle;
    }

    public static Object getTiltChangedHandle(SsiTilt tilt)
    {
        return tilt.tiltChangedHandle;
    }

    public static ISsiInterfaceProxy interfaceProxyOf(SsiTilt tilt)
    {
        return tilt.interfaceProxy;
    }

    /**
     * Calls method "d" on the state-change handle, the same method name that
     * addTiltChangedListener calls on the tilt handle.
     */
    @Override
    @SuppressWarnings("unchecked")
    public void addTiltStateChangedListener(
        ITiltStateChangedListener listener)
    {
        try {
            try {

                ((Class)ByteStringDecoder.invokeTarget('\u0c69', 14438, 44)).getMethod("d", new Class[]{Object.class}).invoke(
                    tiltStateChangedHandle, new Object[]{listener});
                return;
            } catch (Throwable next) {
                Throwable tt = next.getCause();
                if (tt != null) {
                    throw tt;
                }
                throw next;

            }
        } catch (Throwable tt) {
            throw rethrow(tt);
        }
    }

    /**
     * Calls method "b" on the state-change handle, matching the "d" call used to add.
     */
    @Override
    @SuppressWarnings("unchecked")
    public void removeTiltStateChangedListener(
        ITiltStateChangedListener listener)
    {
        try {
            try {
                ((Class)ByteStringDecoder.invokeTarget('\u0c69', 14438, 44)).getMethod("b", new Class[]{Object.class}).invoke(
                    tiltStateChangedHandle, new Object[]{listener});
                return;
            } catch (Throwable next) {
                // Errors thrown inside the invoked method arrive wrapped by reflection, so the
                // cause is rethrown.
                Throwable tt = next.getCause();
                if (tt != null) {
                    throw tt;
                }
                throw next;

            }
        } catch (Throwable tt) {
            throw rethrow(tt);
        }
    }

    /**
     * Same reflective call as addTiltStateChangedListener, but on tiltChangedHandle, so the two
     * listener kinds stay in separate lists.
     */
    @Override
    @SuppressWarnings("unchecked")
    public void addTiltChangedListener(ITiltChangedListener listener)
    {
        try {
            try {
                ((Class)ByteStringDecoder.invokeTarget('\u0c69', 14438, 44)).getMethod("d", new Class[]{Object.class}).invoke(
                    tiltChangedHandle, new Object[]{listener});
                return;
            } catch (Throwable next) {
                Throwable tt = next.getCause();
                if (tt != null) {
                    throw tt;
                }
                throw next;

            }
        } catch (Throwable tt) {
            throw rethrow(tt);
        }
    }

    /**
     * Mirrors addTiltChangedListener, using method "b" on the same handle.
     */
    @Override
    @SuppressWarnings("unchecked")
    public void removeTiltChangedListener(ITiltChangedListener listener)
    {
        try {
            try {
                ((Class)ByteStringDecoder.invokeTarget('\u0c69', 14438, 44)).getMethod("b", new Class[]{Object.class}).invoke(
                    tiltChangedHandle, new Object[]{listener});
                return;
            } catch (Throwable next) {
                Throwable tt = next.getCause();
                if (tt != null) {
                    throw tt;
                }
                throw next;

            }
        } catch (Throwable tt) {
            throw rethrow(tt);
        }
    }

    /**
     * The public state is first converted through mapKeyToValue, because the proxy only
     * understands TiltStateProxy values.
     */
    @Override
    public boolean isTiltStateSupported(TiltState state)
    {
        TiltStateProxy proxyState = (TiltStateProxy) mappingTable.mapKeyToValue(state);
        return ((ISsiTiltProxy)interfaceProxy).isTiltStateSupported(proxyState);
    }

    /**
     * The result is a new list in the proxy vector's order, with each entry mapped back through
     * mapValueToKey. An empty vector gives an empty list.
     */
    @Override
    public Collection<TiltState> listSupportedTiltStates()
    {
        TiltStateVector proxySupportedStates = ((ISsiTiltProxy)interfaceProxy).listSupportedTiltStates();

        ArrayList<TiltState> supportedStates = new ArrayList<TiltState>();
        for (int i = 0; i < proxySupportedStates.size(); i++)
        {
            final TiltStateProxy state = proxySupportedStates. get(i);
            supportedStates.add((TiltState) mappingTable.mapValueToKey(state));
        }

        return supportedStates;
    }

    /**
     * Builds a fresh LevelTilt from the proxy reading. The state is mapped back to the public
     * enum, while trunnion and sighting are copied as they are.
     */
    @Override
    public LevelTilt getTilt()
    {
        LevelTiltProxy tilt = ((ISsiTiltProxy)interfaceProxy).getTilt();
        TiltState tiltState = (TiltState) mappingTable.mapValueToKey(tilt.getTiltState());
        return new LevelTilt(tiltState, tilt.getTrunnion(), tilt.getSighting());
    }

    /**
     * The helper class is looked up twice, once to build the helper and once to find start. Both
     * lookups use the same arguments.
     */
    @Override
    public void beginGetTilt(AsyncCallback callback)
    {
        try {
            Object next;
            try {

                Constructor ctor = ((Class)TotalStationBridge.callBridge(65, 353, '\0')).
                    getDeclaredConstructor(new Class[]{SsiTilt.class, AsyncCallback.class, Void.class});

                next = ctor.newInstance(new Object[]{this, callback, null});
            } catch (Throwable tt) {
                Throwable cause = tt.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw tt;
            }
            try {

                ((Class)TotalStationBridge.callBridge(65, 353, '\0')).
                    getMethod("start", new Class[]{}).invoke( next, new Object[]{});
                return;
            } catch (Throwable next2) {
                Throwable tt = next2.getCause();
                if (tt != null) {
                    throw tt;
                }
                throw next2;

            }
        } catch (Throwable tt) {
            throw rethrow(tt);
        }
    }

    /**
     * Streaming passes straight to the proxy, and nothing is tracked here to stop a second start.
     */
    @Override
    public void startStreamingTiltValues()
    {
        ((ISsiTiltProxy)interfaceProxy).startStreamingTiltValues();
    }

    /**
     * Follows the same construct-then-start pattern as beginGetTilt, with a helper class fetched
     * by other arguments.
     */
    @Override
    public void beginStartStreamingTiltValues(AsyncCallback callback)
    {
        try {
            Object next;
            try {

                Constructor ctor = ((Class)TotalStationBridge.callBridge(65, 288, '\u1bdf')).
                    getDeclaredConstructor(new Class[]{SsiTilt.class, AsyncCallback.class, Void.class});

                next = ctor.newInstance(new Object[]{this, callback, null});
            } catch (Throwable tt) {
                Throwable cause = tt.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw tt;
            }
            try {

                ((Class)TotalStationBridge.callBridge(65, 288, '\u1bdf')).
                    getMethod("start", new Class[]{}).invoke( next, new Object[]{});
                return;
            } catch (Throwable next2) {
                Throwable tt = next2.getCause();
                if (tt != null) {
                    throw tt;
                }
                throw next2;

            }
        } catch (Throwable tt) {
            throw rethrow(tt);
        }
    }

    /**
     * Direct pass-through to the proxy.
     */
    @Override
    public void stopStreamingTiltValues()
    {
        ((ISsiTiltProxy)interfaceProxy).stopStreamingTiltValues();
    }

    /**
     * Same pattern, with the helper class that stops streaming.
     */
    @Override
    public void beginStopStreamingTiltValues(AsyncCallback callback)
    {
        try {
            Object next;
            try {

                Constructor ctor = ((Class)TotalStationBridge.callBridge(65, 223, '\0')).
                    getDeclaredConstructor(new Class[]{SsiTilt.class, AsyncCallback.class, Void.class});

                next = ctor.newInstance(new Object[]{this, callback, null});
            } catch (Throwable tt) {
                Throwable cause = tt.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw tt;
            }
            try {

                ((Class)TotalStationBridge.callBridge(65, 223, '\0')).
                    getMethod("start", new Class[]{}).invoke( next, new Object[]{});
                return;
            } catch (Throwable next2) {
                Throwable tt = next2.getCause();
                if (tt != null) {
                    throw tt;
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
        // The unchecked cast lets a checked throwable leave without a throws clause; this method
        // never returns normally.
        throw (T) thrown;
    }
}
