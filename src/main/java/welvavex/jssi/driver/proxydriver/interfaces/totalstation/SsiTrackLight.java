package welvavex.jssi.driver.proxydriver.interfaces.totalstation;

import java.util.ArrayList;
import java.util.Collection;

import welvavex.jssi.driver.proxydriver.interfaces.SsiInterfaceBase;
import welvavex.jssi.driver.proxydriver.wrapped.totalstation.ISsiTrackLightProxy;
import welvavex.jssi.driver.proxydriver.wrapped.totalstation.TrackLightStateProxy;
import welvavex.jssi.driver.proxydriver.wrapped.totalstation.TrackLightStateVector;
import welvavex.jssi.interfaces.AsyncCallback;
import welvavex.jssi.interfaces.MappingTable;
import welvavex.jssi.interfaces.totalstation.ISsiTrackLight;
import welvavex.jssi.interfaces.totalstation.TrackLightState;

/**
 * Interface for the TrackLight.
 */
public class SsiTrackLight extends SsiInterfaceBase implements ISsiTrackLight {

    private static final MappingTable stateMapping;

    static {
        try {
            try {
                stateMapping = (MappingTable) ((Class) ResourceLoader.resolve(71, 0, '\u0000'))
                        .getDeclaredConstructor((Class[]) null).newInstance((Object[]) null);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                throw cause != null ? cause : e;
            }
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    @Override // welvavex.jssi.interfaces.totalstation.ISsiTrackLight
    public void setTrackLightState(TrackLightState trackLightState) {
        ((ISsiTrackLightProxy) this.interfaceProxy).setTrackLightState(
                (TrackLightStateProxy) stateMapping.mapKeyToValue(trackLightState));
    }

    @Override // welvavex.jssi.interfaces.totalstation.ISsiTrackLight
    public TrackLightState getTrackLightState() {
        return (TrackLightState) stateMapping
                .mapValueToKey(((ISsiTrackLightProxy) this.interfaceProxy).getTrackLightState());
    }

    @Override // welvavex.jssi.interfaces.totalstation.ISsiTrackLight
    public Collection listSupportedTrackLightStates() {
        ArrayList arrayList = new ArrayList();
        TrackLightStateVector listSupportedTrackLightStates = ((ISsiTrackLightProxy) this.interfaceProxy)
                .listSupportedTrackLightStates();
        for (int i = 0; i < listSupportedTrackLightStates.size(); i++) {
            arrayList.add(stateMapping.mapValueToKey(listSupportedTrackLightStates.get(i)));
        }
        return arrayList;
    }

    @Override // welvavex.jssi.interfaces.totalstation.ISsiTrackLight
    public boolean isTrackLightStateSupported(TrackLightState trackLightState) {
        return ((ISsiTrackLightProxy) this.interfaceProxy).isTrackLightStateSupported(
                (TrackLightStateProxy) stateMapping.mapKeyToValue(trackLightState));
    }

    @Override // welvavex.jssi.interfaces.totalstation.ISsiTrackLight
    public void beginGetTrackLightState(AsyncCallback asyncCallback) {
        try {
            Object[] objArr = {this, asyncCallback, null};
            Object newInstance = ((Class) TotalStationLoader.dispatch(608, '\uba40', 71))
                    .getDeclaredConstructor(SsiTrackLight.class, AsyncCallback.class, Void.class)
                    .newInstance(objArr);
            ((Class) TotalStationLoader.dispatch(608, '\uba40', 71))
                    .getMethod("start", (Class[]) null).invoke(newInstance, (Object[]) null);
        } catch (Throwable th) {
            Throwable cause = th.getCause();
            throw rethrow(cause != null ? cause : th);
        }
    }

    @Override // welvavex.jssi.interfaces.totalstation.ISsiTrackLight
    public void beginSetTrackLightState(TrackLightState trackLightState, AsyncCallback asyncCallback) {
        try {
            Object[] objArr = {this, asyncCallback, trackLightState};
            Object newInstance = ((Class) TotalStationLoader.dispatch(537, '\u4f81', 71))
                    .getDeclaredConstructor(SsiTrackLight.class, AsyncCallback.class, TrackLightState.class)
                    .newInstance(objArr);
            ((Class) TotalStationLoader.dispatch(537, '\u4f81', 71))
                    .getMethod("start", (Class[]) null).invoke(newInstance, (Object[]) null);
        } catch (Throwable th) {
            Throwable cause = th.getCause();
            throw rethrow(cause != null ? cause : th);
        }
    }

    // Throws any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
