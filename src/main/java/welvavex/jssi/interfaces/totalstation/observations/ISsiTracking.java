/*
 * Service interface for target tracking. Callers check tracking modes and targets for support,
 * start tracking with or without an explicit mode, stop it, and read the TrackingState.
 * Begin-variants with an AsyncCallback give non-blocking forms of start and stop. Two listener
 * kinds can be registered: one for tracked observations and one for tracking state changes.
 */
package welvavex.jssi.interfaces.totalstation.observations;

import java.util.Collection;

import welvavex.jssi.interfaces.AsyncCallback;
import welvavex.jssi.interfaces.ISsiInterface;
import welvavex.jssi.interfaces.totalstation.targets.ITarget;

public interface ISsiTracking extends ISsiInterface
{
    boolean isTrackingModeSupported(final TrackingMode trackingMode);

    Collection listSupportedTrackingModes();

    boolean isTargetSupported(final ITarget target);

    boolean isTargetSupported(final ITarget target, final TrackingMode trackingMode);

    void startTracking();

    void startTracking(final TrackingMode trackingMode);

    void stopTracking();

    TrackingState getTrackingState();

    void addTrackingObservationsListener(final ITrackingObservationsListener trackingObservationsListener);

    void removeTrackingObservationsListener(final ITrackingObservationsListener trackingObservationsListener);

    void addTrackingStateChangedListener(final ITrackingStateChangedListener trackingStateChangedListener);

    void removeTrackingStateChangedListener(final ITrackingStateChangedListener trackingStateChangedListener);

    void beginStartTracking(final AsyncCallback asyncEvent);

    void beginStartTracking(final TrackingMode trackingMode, final AsyncCallback asyncEvent);

    void beginStopTracking(final AsyncCallback asyncEvent);

}
