/*
 * Keeps the position and streaming-state listeners of a positioning feature in two lists, each
 * guarded by locking on the list itself, and the current streaming state. Subclasses report
 * through setStreamingState and notifyObservations, which copy a list under its lock and call the
 * listeners after releasing it, so a callback may add or remove listeners. The begin methods wrap
 * the subclass's startPositioning or stopPositioning in a started AsyncTask carrying the caller's
 * callback.
 */
package welvavex.jssi.drivercommon.interfaces.gnss.positioning;

import java.util.ArrayList;

import welvavex.jssi.interfaces.AsyncCallback;
import welvavex.jssi.interfaces.AsyncTask;
import welvavex.jssi.interfaces.IStreamingStateChangedListener;
import welvavex.jssi.interfaces.StreamingState;
import welvavex.jssi.interfaces.StreamingStateChangedEvent;
import welvavex.jssi.interfaces.gnss.positioning.GNSSObservationContainer;
import welvavex.jssi.interfaces.gnss.positioning.IPositionListener;
import welvavex.jssi.interfaces.gnss.positioning.ISsiPositioning;
import welvavex.jssi.interfaces.gnss.positioning.PositioningObservationEvent;
import welvavex.jssi.interfaces.gnss.positioning.PositioningParameterType;
import welvavex.jssi.interfaces.gnss.positioning.PositioningSettings;

/**
 * Keeps the position and streaming-state listeners of a positioning feature and the streaming
 * state; a driver's feature reports its observations through notifyObservations.
 */
public abstract class SsiPositioningBase implements ISsiPositioning {

    /**
     * Raw list of IPositionListener; duplicates are kept, so a listener added twice is called
     * twice per container and one remove drops only one entry.
     */
    private final ArrayList listeners = new ArrayList();
    private final ArrayList streamingListeners = new ArrayList();
    /**
     * Starts as NotStreaming, so an early setStreamingState(NotStreaming) notifies nobody.
     */
    private StreamingState streamingState = StreamingState.NotStreaming;

    @Override
    public void addPositionListener(IPositionListener positionListener) {
        synchronized (this.listeners) {
            this.listeners.add(positionListener);
        }
    }

    @Override
    public void removePositionListener(IPositionListener positionListener) {
        synchronized (this.listeners) {
            this.listeners.remove(positionListener);
        }
    }

    @Override
    public void addStreamingStateChangedListener(IStreamingStateChangedListener streamingListener) {
        synchronized (this.streamingListeners) {
            this.streamingListeners.add(streamingListener);
        }
    }

    @Override
    public void removeStreamingStateChangedListener(IStreamingStateChangedListener streamingListener) {
        synchronized (this.streamingListeners) {
            this.streamingListeners.remove(streamingListener);
        }
    }

    @Override
    public boolean isSupported(PositioningParameterType positionParameterType) {
        // Asks the subclass for its list on every call; a type the list lacks gives false.
        return listSupportedPositioningParameterTypes().contains(positionParameterType);
    }

    @Override
    public StreamingState getStreamingState() {
        return this.streamingState;
    }

    /**
     * Stores the state and tells the streaming-state listeners when it changed.
     */
    protected void setStreamingState(StreamingState state) {
        // Enum constants are unique, so == finds an unchanged state and no event is sent.
        if (state == this.streamingState) {
            return;
        }
        // Stored before notifying, so a listener that calls getStreamingState sees the new value.
        this.streamingState = state;
        Object[] copy;
        synchronized (this.streamingListeners) {
            // Snapshot taken under the lock; listeners run outside it, so one may remove itself
            // mid-loop.
            copy = this.streamingListeners.toArray();
        }
        // The event holds no fields; a listener learns the new state only from getStreamingState.
        for (Object listener : copy) {
            ((IStreamingStateChangedListener) listener).streamigStateChanged(new StreamingStateChangedEvent());
        }
    }

    /**
     * Hands one container of observations to every position listener.
     */
    protected void notifyObservations(GNSSObservationContainer observations) {
        Object[] copy;
        synchronized (this.listeners) {
            copy = this.listeners.toArray();
        }
        // Each listener gets its own event, built from this feature and the same container.
        for (Object listener : copy) {
            ((IPositionListener) listener).onPostitionObservation(new PositioningObservationEvent(this, observations));
        }
    }

    @Override
    public void beginStartPositioning(PositioningSettings settings, AsyncCallback callback) {
        // The settings travel as the task parameter and are cast back in doWork, which returns
        // null.
        new AsyncTask(callback, settings) {
            @Override
            public Object doWork(Object parameter) {
                startPositioning((PositioningSettings) parameter);
                return null;
            }
        }.start();
    }

    @Override
    public void beginStopPositioning(AsyncCallback callback) {
        new AsyncTask(callback, null) {
            @Override
            public Object doWork(Object parameter) {
                stopPositioning();
                return null;
            }
        }.start();
    }
}
