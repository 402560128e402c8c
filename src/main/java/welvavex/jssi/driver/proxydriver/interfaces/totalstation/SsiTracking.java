/*
 * Puts the public tracking interface on top of a wrapped proxy held in the inherited
 * interfaceProxy field. Public TrackingState and TrackingMode values are converted to and from
 * proxy values through two static mapping tables. Keys are public values and values are proxy
 * values, so outgoing arguments use mapKeyToValue and results use mapValueToKey. Listener
 * registration and the begin methods call into classes resolved at runtime through reflection.
 * Public static accessors give other code the proxy, the state table and the two listener proxy
 * objects.
 */
package welvavex.jssi.driver.proxydriver.interfaces.totalstation;

import java.util.ArrayList;
import java.util.Collection;

import welvavex.jssi.driver.androidservice.catalyst.ByteStringDecoder;
import welvavex.jssi.driver.proxydriver.interfaces.SsiInterfaceBase;
import welvavex.jssi.driver.proxydriver.wrapped.ISsiInterfaceProxy;
import welvavex.jssi.driver.proxydriver.wrapped.totalstation.ISsiTrackingProxy;
import welvavex.jssi.driver.proxydriver.wrapped.totalstation.ITargetProxy;
import welvavex.jssi.driver.proxydriver.wrapped.totalstation.TrackingModeProxy;
import welvavex.jssi.driver.proxydriver.wrapped.totalstation.TrackingModeVector;
import welvavex.jssi.interfaces.AsyncCallback;
import welvavex.jssi.interfaces.MappingTable;
import welvavex.jssi.interfaces.totalstation.observations.ISsiTracking;
import welvavex.jssi.interfaces.totalstation.observations.ITrackingObservationsListener;
import welvavex.jssi.interfaces.totalstation.observations.ITrackingStateChangedListener;
import welvavex.jssi.interfaces.totalstation.observations.TrackingMode;
import welvavex.jssi.interfaces.totalstation.observations.TrackingState;
import welvavex.jssi.interfaces.totalstation.targets.ITarget;

/**
 * Interface for the tracking of a total station.
 */
public class SsiTracking extends SsiInterfaceBase implements ISsiTracking {
    /**
     * Maps public TrackingState keys to proxy state values; getTrackingState reads it in the
     * value-to-key direction.
     */
    private static final MappingTable trackingStateMapping;
    /**
     * Maps public TrackingMode keys to TrackingModeProxy values and is used in both directions.
     */
    private static final MappingTable trackingModeMapping;

    static {
        // Each table is built with the no-argument constructor of a class resolved when
        // SsiTracking is loaded, so a failure here makes the class unusable.
        try {
            try {
                trackingStateMapping = (MappingTable) ((Class) TotalStationLoader.dispatch(468, (char) 18918, 69))
                        .getDeclaredConstructor((Class[]) null).newInstance((Object[]) null);
            } catch (Throwable e) {
                // Reflective construction wraps the constructor's own exception, so its cause is
                // thrown when one exists.
                Throwable cause = e.getCause();
                throw cause != null ? cause : e;
            }
            // Runs only after the state table was created, because a failure above has already
            // left this block.
            try {
                trackingModeMapping = (MappingTable) ((Class) TotalStationLoader.dispatch(399, '\u7ed2', 69))
                        .getDeclaredConstructor((Class[]) null).newInstance((Object[]) null);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                throw cause != null ? cause : e;
            }
        } catch (Throwable th) {
            // An Error is rethrown as it is, and the JVM wraps any other throwable from a static
            // initializer in ExceptionInInitializerError.
            throw rethrow(th);
        }
    }

    // Static accessors to the instance state.
    public static ISsiInterfaceProxy getProxy(SsiTracking tracking) {
        // getProxy, getTrackingProxy, getInterfaceProxy and proxyOf all return this same inherited
        // field.
        return tracking.interfaceProxy;
    }

    public static ISsiInterfaceProxy getTrackingProxy(SsiTracking tracking) {
        return tracking.interfaceProxy;
    }

    /**
     * Lets code outside the class convert proxy tracking states with the same table used by
     * getTrackingState.
     */
    public static MappingTable trackingStateMapping() {
        return trackingStateMapping;
    }

    /**
     * Returns the object held in the field as it is, including null if nothing was stored.
     */
    public static Object getTrackingStateChangedListenerProxy(SsiTracking tracking) {
        return tracking.trackingStateChangedListenerProxy;
    }

    public static ISsiInterfaceProxy getInterfaceProxy(SsiTracking tracking) {
        return tracking.interfaceProxy;
    }

    /**
     * Returns the object held in the field as it is, including null if nothing was stored.
     */
    public static Object getObservationsListenerProxy(SsiTracking tracking) {
        return tracking.observationsListenerProxy;
    }

    public static ISsiInterfaceProxy proxyOf(SsiTracking tracking) {
        return tracking.interfaceProxy;
    }

    /**
     * Receiver of the reflective "d" and "b" calls that add and remove tracking observations
     * listeners.
     */
    private Object observationsListenerProxy;
    /**
     * Receiver of the reflective "d" and "b" calls that add and remove tracking state listeners.
     */
    private Object trackingStateChangedListenerProxy;

    /**
     * Returns the supported tracking modes.
     */
    @Override
    public Collection listSupportedTrackingModes() {
        // Builds a new list on each call, keeping the proxy's order, so an empty vector yields an
        // empty list.
        ArrayList arrayList = new ArrayList();
        TrackingModeVector listSupportedTrackingModes = ((ISsiTrackingProxy) this.interfaceProxy).listSupportedTrackingModes();
        for (int i = 0; i < listSupportedTrackingModes.size(); i++) {
            // Converts each proxy mode back into its public TrackingMode key.
            arrayList.add(this.trackingModeMapping.mapValueToKey(listSupportedTrackingModes.get(i)));
        }
        return arrayList;
    }

    /**
     * Returns true if the supplied tracking mode is supported.
     *
     * @param mode The required tracking mode.
     */
    @Override
    public boolean isTrackingModeSupported(TrackingMode mode) {
        // The public mode is converted to its proxy value before the proxy is asked.
        return (((ISsiTrackingProxy) this.interfaceProxy).isTrackingModeSupported((TrackingModeProxy) this.trackingModeMapping.mapKeyToValue(mode)));
    }

    /**
     * Returns true if tracking on the supplied target is supported.
     * @param target The target to track.
     * @param mode The requested tracking mode
     */
    @Override
    public boolean isTargetSupported(ITarget target, TrackingMode mode) {
        // The target is cast to ITargetProxy, so a target that does not implement it throws
        // ClassCastException before the proxy is reached.
        return (((ISsiTrackingProxy) this.interfaceProxy).isTargetSupported((ITargetProxy) target, (TrackingModeProxy) this.trackingModeMapping.mapKeyToValue(mode)));
    }

    /**
     * Returns true if tracking on the supplied target is supported.
     * @param target The target to track.
     */
    @Override
    public boolean isTargetSupported(ITarget target) {
        // Uses the same cast as the overload above but makes no mode check.
        return (((ISsiTrackingProxy) this.interfaceProxy).isTargetSupported((ITargetProxy) target));
    }

    /**
     * Starts tracking.
     */
    @Override
    public void startTracking() {
        ((ISsiTrackingProxy) this.interfaceProxy).startTracking();
    }

    /**
     * Starts tracking.
     * @param mode The tracking mode in which tracking starts.
     */
    @Override
    public void startTracking(TrackingMode mode) {
        ((ISsiTrackingProxy) this.interfaceProxy).startTracking((TrackingModeProxy) this.trackingModeMapping.mapKeyToValue(mode));
    }

    /**
     * Stops tracking.
     */
    @Override
    public void stopTracking() {
        ((ISsiTrackingProxy) this.interfaceProxy).stopTracking();
    }

    /**
     * Adds the supplied listener.
     *
     * @param listener The listener for which notifications will be sent.
     */
    @Override
    public void addTrackingObservationsListener(ITrackingObservationsListener listener) {
        // Resolves a class at runtime and invokes its one-argument method "d" on the observations
        // listener proxy, passing the listener.
        try {
            ((Class) ByteStringDecoder.resolve('\u0c69', 14438, 44))
                    .getMethod("d", new Class[]{Object.class}).invoke(this.observationsListenerProxy, listener);
        } catch (Throwable th) {
            // The cause of the reflective wrapper is rethrown so callers see the exception raised
            // by "d" itself.
            Throwable cause = th.getCause();
            throw rethrow(cause != null ? cause : th);
        }
    }

    /**
     * Removes the supplied listener.
     *
     * @param listener The listener to be removed.
     */
    @Override
    public void removeTrackingObservationsListener(ITrackingObservationsListener listener) {
        // Removal uses method "b" of the same resolved class on the same proxy object.
        try {
            ((Class) ByteStringDecoder.resolve('\u0c69', 14438, 44))
                    .getMethod("b", new Class[]{Object.class}).invoke(this.observationsListenerProxy, listener);
        } catch (Throwable th) {
            Throwable cause = th.getCause();
            throw rethrow(cause != null ? cause : th);
        }
    }

    /**
     * Adds the supplied listener.
     *
     * @param listener The TrackingStateChangedListener to be added.
     */
    @Override
    public void addTrackingStateChangedListener(ITrackingStateChangedListener listener) {
        // Uses the same class and method "d" as the observations listener, but on the state
        // listener proxy.
        try {
            ((Class) ByteStringDecoder.resolve('\u0c69', 14438, 44))
                    .getMethod("d", new Class[]{Object.class}).invoke(this.trackingStateChangedListenerProxy, listener);
        } catch (Throwable th) {
            // The cause is unwrapped here in the same way as in the other listener methods.
            Throwable cause = th.getCause();
            throw rethrow(cause != null ? cause : th);
        }
    }

    /**
     * Removes the supplied listener.
     *
     * @param listener The TrackingStateChangedListener to be removed.
     */
    @Override
    public void removeTrackingStateChangedListener(ITrackingStateChangedListener listener) {
        // Method "b" on the state listener proxy removes the listener.
        try {
            ((Class) ByteStringDecoder.resolve('\u0c69', 14438, 44))
                    .getMethod("b", new Class[]{Object.class}).invoke(this.trackingStateChangedListenerProxy, listener);
        } catch (Throwable th) {
            // The cause is unwrapped here in the same way as in the other listener methods.
            Throwable cause = th.getCause();
            throw rethrow(cause != null ? cause : th);
        }
    }

    /**
     * Gets the tracking state.
     *
     * @return The current state of tracking.
     */
    @Override
    public TrackingState getTrackingState() {
        // The proxy's state is converted back through trackingStateMapping and cast to
        // TrackingState.
        return ((TrackingState) this.trackingStateMapping
                .mapValueToKey(((ISsiTrackingProxy) this.interfaceProxy).getTrackingState()));
    }

    /**
     * Starts tracking.
     * @param callback The callback to notify.
     */
    @Override
    public void beginStartTracking(AsyncCallback callback) {
        // Creates a helper through its (SsiTracking, AsyncCallback, Void) constructor and then
        // calls its no-argument start method; the two dispatch calls use the same arguments.
        try {
            // The third constructor argument is null because the declared parameter type is Void.
            Object[] objArr = {this, callback, null};
            Object newInstance = ((Class) TotalStationLoader.dispatch(330, '\u7236', 69))
                    .getDeclaredConstructor(SsiTracking.class, AsyncCallback.class, Void.class).newInstance(objArr);
            ((Class) TotalStationLoader.dispatch(330, '\u7236', 69))
                    .getMethod("start", (Class[]) null).invoke(newInstance, (Object[]) null);
        } catch (Throwable th) {
            Throwable cause = th.getCause();
            throw rethrow(cause != null ? cause : th);
        }
    }

    /**
     * Starts tracking.
     * @param mode The tracking mode used when starting tracking.
     * @param callback The callback to notify.
     */
    @Override
    public void beginStartTracking(TrackingMode mode, AsyncCallback callback) {
        try {
            // The mode is passed unconverted, because the helper's constructor takes the public
            // TrackingMode.
            Object[] objArr = {this, callback, mode};
            Object newInstance = ((Class) TotalStationLoader.dispatch(261, (char) 0, 69))
                    .getDeclaredConstructor(SsiTracking.class, AsyncCallback.class, TrackingMode.class)
                    .newInstance(objArr);
            ((Class) TotalStationLoader.dispatch(261, (char) 0, 69))
                    .getMethod("start", (Class[]) null).invoke(newInstance, (Object[]) null);
        } catch (Throwable th) {
            // The cause is unwrapped so that a failure inside start or the constructor surfaces
            // directly.
            Throwable cause = th.getCause();
            throw rethrow(cause != null ? cause : th);
        }
    }

    /**
     * Stops tracking.
     * @param callback The callback to notify.
     */
    @Override
    public void beginStopTracking(AsyncCallback callback) {
        try {
            // Stopping has no argument, so null fills the Void slot just as in
            // beginStartTracking(callback).
            Object[] objArr = {this, callback, null};
            Object newInstance = ((Class) TotalStationLoader.dispatch(192, (char) 36968, 69))
                    .getDeclaredConstructor(SsiTracking.class, AsyncCallback.class, Void.class).newInstance(objArr);
            ((Class) TotalStationLoader.dispatch(192, (char) 36968, 69))
                    .getMethod("start", (Class[]) null).invoke(newInstance, (Object[]) null);
        } catch (Throwable th) {
            // The cause is unwrapped here in the same way as in the other begin methods.
            Throwable cause = th.getCause();
            throw rethrow(cause != null ? cause : th);
        }
    }

    // Throws any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Because of type erasure the cast has no effect at runtime, so the original throwable is
        // thrown unchanged; the RuntimeException return type lets callers write "throw
        // rethrow(...)".
        throw (T) thrown;
    }
}
