/*
 * Drives a receiver reached through a bound Android service as an ISensor. connect binds the
 * service, registers this object for its callbacks and sends a start request, and disconnect sends
 * a stop request and unregisters. Each request is a BlueBottleMessage carrying only a method
 * number, answered synchronously by the service's call. Features are built lazily per interface
 * type and cached, and onMessage parses each service callback and routes positions and satellite
 * lists to the cached features, while a USB detach drops the service. Every state change goes
 * through setConnectionState, which notifies listeners, and the begin methods run the blocking
 * methods on an AsyncTask.
 */
package welvavex.jssi.driver.androidservice.catalyst;

import com.google.protobuf.ByteString;
import com.welvavex.bluebottle.remoteapi.protocolbuffers.BlueBottle;
import com.welvavex.bluebottle.remoteapi.protocolbuffers.BlueBottleCallBack;
import com.welvavex.bluebottle.remoteapi.protocolbuffers.BlueBottleCallBack$CallBackMethodID;
import com.welvavex.bluebottle.remoteapi.protocolbuffers.BlueBottleMessage;
import com.welvavex.bluebottle.remoteapi.service.BlueBottleService;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import welvavex.jssi.connection.ConnectionParameterType;
import welvavex.jssi.connection.ConnectionSettings;
import welvavex.jssi.connection.ConnectionState;
import welvavex.jssi.connection.ConnectionStateChangedEvent;
import welvavex.jssi.connection.ConnectionType;
import welvavex.jssi.connection.IConnectionParameter;
import welvavex.jssi.connection.IConnectionStateChangedListener;
import welvavex.jssi.driver.androidservice.catalyst.features.antenna.SsiAntenna;
import welvavex.jssi.driver.androidservice.catalyst.features.datalogsurvey.SsiDataLogSurvey;
import welvavex.jssi.driver.androidservice.catalyst.features.optioncode.SsiOptionCode;
import welvavex.jssi.driver.androidservice.catalyst.features.rtkinitialization.SsiRTKInitialization;
import welvavex.jssi.driver.androidservice.catalyst.features.sensorproperties.SsiSensorProperties;
import welvavex.jssi.driver.androidservice.catalyst.features.ssipositioning.SsiPositioning;
import welvavex.jssi.driver.androidservice.catalyst.features.ssirtksurvey.SsiRtkSurvey;
import welvavex.jssi.driver.androidservice.catalyst.features.ssisatellites.SsiSatellites;
import welvavex.jssi.interfaces.AlreadyConnectedException;
import welvavex.jssi.interfaces.AsyncCallback;
import welvavex.jssi.interfaces.AsyncTask;
import welvavex.jssi.interfaces.DisconnectMode;
import welvavex.jssi.interfaces.IErrorOccurredListener;
import welvavex.jssi.interfaces.ISensor;
import welvavex.jssi.interfaces.ISsiInterface;
import welvavex.jssi.interfaces.NotConnectedException;
import welvavex.jssi.interfaces.SsiInterfaceType;

/**
 * The USB receiver as a sensor. It binds to the receiver's Android service, sends it requests as
 * BlueBottle messages (a ServiceMethodID number and an encoded argument) and hands the service's
 * callbacks to its features: positions to SsiPositioning, satellite lists to SsiSatellites.
 */
public class BlueBottleSensor implements ISensor, BlueBottleService.Receiver {

    /**
     * Which correction stream the receiver's positions are computed with.
     */
    public enum CatalystCorrectionProgress {
        None, RtkAvailAble, RtxViaIpAvailAble
    }

    /**
     * The fixed set of feature types; isInterfaceTypeSupported and listSupportedInterfaces read
     * only this list, and getInterface rejects anything outside it.
     */
    private static final List<SsiInterfaceType> INTERFACES = Arrays.asList(SsiInterfaceType.SsiPositioning,
            SsiInterfaceType.SsiSatellites, SsiInterfaceType.SsiRTKSurvey, SsiInterfaceType.SsiDataLogSurvey,
            SsiInterfaceType.SsiAntenna, SsiInterfaceType.SsiOptionCode, SsiInterfaceType.SsiRTKInitialization,
            SsiInterfaceType.SsiSensorProperties);

    private final CatalystDriver driver;
    /**
     * Both listener lists and the feature cache are guarded by this object's monitor, taken by the
     * synchronized methods and by the block in setConnectionState.
     */
    private final ArrayList<IConnectionStateChangedListener> stateListeners = new ArrayList<IConnectionStateChangedListener>();
    private final ArrayList<IErrorOccurredListener> errorListeners = new ArrayList<IErrorOccurredListener>();
    /**
     * Filled by getInterface and read by onMessage through feature(); a type has an entry only
     * after someone asked for it.
     */
    private final HashMap<SsiInterfaceType, ISsiInterface> features = new HashMap<SsiInterfaceType, ISsiInterface>();
    private ConnectionSettings connectionSettings;
    /**
     * Volatile, because connect, disconnect, the async tasks and the service's callbacks may read
     * and write these two fields from different threads.
     */
    private volatile ConnectionState connectionState = ConnectionState.DISCONNECTED;
    private volatile BlueBottleService service;

    public BlueBottleSensor(CatalystDriver driver) {
        this.driver = driver;
    }

    @Override
    public void connect(ConnectionSettings connectionSettings) {
        // Only CONNECTED is refused; a call while CONNECTING goes ahead and binds again.
        if (connectionState == ConnectionState.CONNECTED) {
            throw new AlreadyConnectedException("the receiver is connected already", -1);
        }
        setConnectionState(ConnectionState.CONNECTING);
        try {
            service = BlueBottleService.bind();
        } catch (IllegalStateException e) {
            // A failed bind puts the state back to DISCONNECTED before the error is rethrown as
            // NotConnectedException, so listeners see CONNECTING then DISCONNECTED.
            setConnectionState(ConnectionState.DISCONNECTED);
            throw new NotConnectedException(e.getMessage(), -1, e);
        }
        // A local copy, since a USB detach callback may set the field to null at any time; the
        // unregister below must use the instance that was registered.
        BlueBottleService bound = service;
        bound.register(this);
        // Settings are stored only after a successful bind.
        this.connectionSettings = connectionSettings;
        try {
            // Passes the field, not the copy: if a detach already cleared it, request throws
            // NotConnectedException and the catch below undoes the registration.
            request(service, BlueBottle.ServiceMethodID.METHOD_START_GNSS);
        } catch (RuntimeException e) {
            bound.unregister(this);
            service = null;
            setConnectionState(ConnectionState.DISCONNECTED);
            throw e;
        }
        setConnectionState(ConnectionState.CONNECTED);
    }

    @Override
    public void disconnect() {
        // Read once, so the null check, the stop request and the unregister all use one instance;
        // when no service is bound only the state is set.
        BlueBottleService current = service;
        if (current != null) {
            request(current, BlueBottle.ServiceMethodID.METHOD_STOP_GNSS);
            current.unregister(this);
            service = null;
        }
        setConnectionState(ConnectionState.DISCONNECTED);
    }

    @Override
    public void disconnect(DisconnectMode disconnectMode) {
        // The mode is ignored; KeepRunning is the only mode this sensor lists as supported.
        disconnect();
    }

    @Override
    public void cancelConnect() {
        disconnect();
    }

    @Override
    public void beginConnect(ConnectionSettings connectionSettings, AsyncCallback callback) {
        // The settings go in as the task parameter and are cast back inside doWork.
        new AsyncTask(callback, connectionSettings) {
            @Override
            public Object doWork(Object parameter) {
                connect((ConnectionSettings) parameter);
                return null;
            }
        }.start();
    }

    @Override
    public void beginDisconnect(AsyncCallback callback) {
        // Defaults to KeepRunning, the only mode isSupported accepts.
        beginDisconnect(DisconnectMode.KeepRunning, callback);
    }

    @Override
    public void beginDisconnect(DisconnectMode disconnectMode, AsyncCallback callback) {
        new AsyncTask(callback, disconnectMode) {
            @Override
            public Object doWork(Object parameter) {
                disconnect((DisconnectMode) parameter);
                return null;
            }
        }.start();
    }

    @Override
    public void beginCancelConnect(AsyncCallback callback) {
        // Cancelling a pending connect is the same as disconnecting with KeepRunning.
        beginDisconnect(callback);
    }

    /** The receiver is reached over USB through its service and takes no connection parameters. */
    @Override
    public IConnectionParameter createConnectionParameter(ConnectionParameterType type) {
        // Always throws, in line with the empty list from listSupportedConnectionParameterTypes
        // for every connection type.
        throw new IllegalArgumentException("the receiver takes no connection parameters");
    }

    @Override
    public ConnectionSettings getConnectionSettings() {
        return connectionSettings;
    }

    @Override
    public ConnectionState getConnectionState() {
        return connectionState;
    }

    @Override
    public Collection listSupportedConnectionTypes() {
        return Collections.singletonList(ConnectionType.USB);
    }

    @Override
    public boolean isConnectionTypeSupported(ConnectionType type) {
        return type == ConnectionType.USB;
    }

    @Override
    public Collection listSupportedConnectionParameterTypes(ConnectionType type) {
        return Collections.emptyList();
    }

    @Override
    public boolean isConnectionParameterTypeSupported(ConnectionType connectionType, ConnectionParameterType parameterType) {
        return false;
    }

    @Override
    public Collection listSupportedDisconnectModes() {
        return Collections.singletonList(DisconnectMode.KeepRunning);
    }

    @Override
    public boolean isSupported(DisconnectMode disconnectMode) {
        return disconnectMode == DisconnectMode.KeepRunning;
    }

    @Override
    public synchronized void addConnectionStateChangedListener(IConnectionStateChangedListener stateChangedListener) {
        // Synchronized like setConnectionState's copy step, so a listener added during a
        // notification misses only the event already in progress.
        stateListeners.add(stateChangedListener);
    }

    @Override
    public synchronized void removeConnectionStateChangedListener(IConnectionStateChangedListener stateChangedListener) {
        stateListeners.remove(stateChangedListener);
    }

    @Override
    public synchronized void addErrorOccurredListener(IErrorOccurredListener errorOccurredListener) {
        errorListeners.add(errorOccurredListener);
    }

    @Override
    public synchronized void removeErrorOccurredListener(IErrorOccurredListener errorOccurredListener) {
        errorListeners.remove(errorOccurredListener);
    }

    /**
     * Makes each feature once, on first request; the features talk back to this sensor.
     */
    @Override
    public synchronized ISsiInterface getInterface(SsiInterfaceType interfaceType) {
        // Checked before the switch, so the default branch is reached only for
        // SsiSensorProperties.
        if (!isInterfaceTypeSupported(interfaceType)) {
            throw new IllegalArgumentException("the receiver has no " + interfaceType);
        }
        ISsiInterface feature = features.get(interfaceType);
        if (feature == null) {
            switch (interfaceType) {
                case SsiPositioning:
                    feature = new SsiPositioning(this);
                    break;
                case SsiSatellites:
                    feature = new SsiSatellites(this);
                    break;
                case SsiRTKSurvey:
                    feature = new SsiRtkSurvey(this);
                    break;
                case SsiDataLogSurvey:
                    feature = new SsiDataLogSurvey(this);
                    break;
                case SsiAntenna:
                    feature = new SsiAntenna(this);
                    break;
                case SsiOptionCode:
                    feature = new SsiOptionCode(this);
                    break;
                case SsiRTKInitialization:
                    feature = new SsiRTKInitialization(this);
                    break;
                default:
                    feature = new SsiSensorProperties(this);
                    break;
            }
            // Cached, so later calls and onMessage see the same feature instance.
            features.put(interfaceType, feature);
        }
        return feature;
    }

    @Override
    public boolean isInterfaceTypeSupported(SsiInterfaceType interfaceType) {
        return INTERFACES.contains(interfaceType);
    }

    @Override
    public Collection listSupportedInterfaces() {
        return new ArrayList<SsiInterfaceType>(INTERFACES);
    }

    /**
     * Takes one callback of the receiver's service to the feature that it is for. Callbacks for a
     * feature nobody asked for are dropped.
     */
    @Override
    public void onMessage(byte[] message) {
        try {
            BlueBottleMessage callback = BlueBottleMessage.parseFrom(message);
            // forNumber gives null for a number the enum lacks; null matches no branch below and
            // the callback is ignored.
            BlueBottleCallBack$CallBackMethodID id = BlueBottleCallBack$CallBackMethodID.forNumber(callback.getMethodId());
            if (id == BlueBottleCallBack$CallBackMethodID.CALLBACK_ON_LOCATION_RECEIVED) {
                // Looks up without creating, so positions are delivered only after
                // getInterface(SsiPositioning) has been called.
                SsiPositioning positioning = (SsiPositioning) feature(SsiInterfaceType.SsiPositioning);
                if (positioning != null) {
                    positioning.updatePosition(BlueBottleCallBack.PositionUpdate.parseFrom(callback.getPayload().toByteArray()));
                }
            } else if (id == BlueBottleCallBack$CallBackMethodID.CALLBACK_ON_SATELLITE_DATA_RECEIVED) {
                SsiSatellites satellites = (SsiSatellites) feature(SsiInterfaceType.SsiSatellites);
                if (satellites != null) {
                    List<BlueBottleCallBack.SatelliteInfo> list = new ArrayList<BlueBottleCallBack.SatelliteInfo>();
                    // The payload holds length-delimited SatelliteInfo records back to back;
                    // parseDelimitedFrom returns null at the end of the stream, which ends the
                    // loop, and an empty payload yields an empty list that is still passed on.
                    InputStream input = callback.getPayload().newInput();
                    for (BlueBottleCallBack.SatelliteInfo info; (info = BlueBottleCallBack.SatelliteInfo.parseDelimitedFrom(input)) != null; ) {
                        list.add(info);
                    }
                    satellites.updateSatelliteList(list);
                }
            } else if (id == BlueBottleCallBack$CallBackMethodID.CALLBACK_ON_USB_DETACHED) {
                // The service is cleared without a stop request or unregister; a later disconnect
                // finds it null and only sets the state, which is then already DISCONNECTED.
                service = null;
                setConnectionState(ConnectionState.DISCONNECTED);
            }
        } catch (IOException e) {
            // A payload that fails to parse is rethrown unchecked to whoever called onMessage.
            throw new IllegalArgumentException("a callback the receiver's service sent can't be read", e);
        }
    }

    /**
     * Synchronized on the same monitor as getInterface, so this read on a callback thread sees
     * features put there from another thread.
     */
    private synchronized ISsiInterface feature(SsiInterfaceType type) {
        return features.get(type);
    }

    /**
     * Sends one request to the receiver's service and gives back the payload of its reply.
     */
    private ByteString request(BlueBottleService current, BlueBottle.ServiceMethodID method) {
        // A null service means it was never bound, was disconnected, or was dropped by a USB
        // detach.
        if (current == null) {
            throw new NotConnectedException("the receiver is not connected");
        }
        // The request carries only the method number and no payload.
        byte[] request = BlueBottleMessage.newBuilder().setMethodId(method.getNumber()).build().toByteArray();
        try {
            // The reply is parsed as a BlueBottleMessage and only its payload returned; connect
            // and disconnect ignore it.
            return BlueBottleMessage.parseFrom(current.call(request)).getPayload();
        } catch (IOException e) {
            throw new NotConnectedException("the receiver's service sent a reply that can't be read", -1, e);
        }
    }

    private void setConnectionState(ConnectionState state) {
        IConnectionStateChangedListener[] copy;
        synchronized (this) {
            // Setting the current state again notifies nobody; for example disconnect while
            // already DISCONNECTED sends no event.
            if (state == connectionState) {
                return;
            }
            connectionState = state;
            // The listeners are copied under the lock and called after it is released, so a
            // listener may add or remove listeners, or call back into this sensor, while being
            // notified.
            copy = stateListeners.toArray(new IConnectionStateChangedListener[0]);
        }
        for (IConnectionStateChangedListener listener : copy) {
            // Each listener gets its own event carrying the new state.
            listener.connectionStateChanged(new ConnectionStateChangedEvent(this, state));
        }
    }
}
