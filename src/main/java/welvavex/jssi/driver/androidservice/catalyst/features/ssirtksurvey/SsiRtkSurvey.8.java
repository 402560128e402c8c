package welvavex.jssi.driver.androidservice.catalyst.features.ssirtksurvey;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.concurrent.Semaphore;
import java.util.concurrent.locks.ReentrantLock;

import welvavex.jssi.driver.androidservice.catalyst.ByteStringDecoder;
import welvavex.jssi.drivercommon.interfaces.gnss.rtk.SsiRTKSurveyBase;
import welvavex.jssi.interfaces.AsyncCallback;
import welvavex.jssi.interfaces.ISensor;
import welvavex.jssi.interfaces.gnss.Coordinates;
import welvavex.jssi.interfaces.gnss.rtk.LinkParameterType;
import welvavex.jssi.interfaces.gnss.rtk.ReferenceStation;
import welvavex.jssi.interfaces.gnss.rtk.SurveySettings;
import welvavex.jssi.interfaces.gnss.rtk.SurveyState;

/**
 * Implementation of the rtk survey interface over the ssi layer.
 */
@SuppressWarnings("PMD.UnusedPrivateField")
public class SsiRtkSurvey extends SsiRTKSurveyBase {
    private static int branchCounter;
    private static int branchState;
    private SurveySettings surveySettings;
    /**
     * Starts with one permit. Every positive timestamp adds one and nothing shown caps the count,
     * so permits can grow past one.
     */
    private Semaphore fixPermits = new Semaphore(1);
    private boolean busy = false;
    private final ReentrantLock stateLock = new ReentrantLock();
    private final ISensor sensor;
    private int count;
    private long lastTimestamp;

    /**
     * {@inheritDoc}
     */
    @Override
    public void disconnectCorrectionSource(final LinkParameterType linkParameterType) {
        try {
            // The lock is held across the state check and the disconnect, so no other holder of
            // stateLock can start a survey between the two.
            this.stateLock.lock();
            try {
                // Disconnecting is only allowed while no survey is running.
                if (getSurveyState() != SurveyState.NotRunning) {
                    throw new UnsupportedOperationException(decodeString(2383, 55, '\uce8f').intern());
                }
                if (this.isSupported(linkParameterType)) {
                    try {
                        // The sensor method is resolved reflectively through the decoder.
                        @SuppressWarnings("unchecked")
                        final Class<ISensor> sensorClass = (Class<ISensor>) ByteStringDecoder.invokeTarget('\0', 17824, 60);
                        final Method method;
                        method = sensorClass.getMethod("E");
                        method.invoke(this.sensor);
                    } catch (final Throwable throwable) {
                        // InvocationTargetException wraps what the sensor threw, so one level is
                        // unwrapped and callers see the sensor's own exception rather than the
                        // reflection wrapper.
                        throw throwable.getCause() != null ? throwable.getCause()
                                : throwable;
                    }
                } else {
                    branchState = (branchCounter + 25) % 128;
                    throw new IllegalArgumentException(decodeString(0, 43, '\0').intern());
                }
            } finally {
                // Released in finally so the lock is freed on every throw path as well.
                this.stateLock.unlock();
            }
        } catch (final Throwable thrown) {
            // Any throwable, checked or not, leaves through rethrow, so the method needs no throws
            // clause.
            throw rethrow(thrown);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void begindisconnectCorrectionSource(final LinkParameterType linkParameterType,
                                                final AsyncCallback asyncCallback) {
        try {
            final Object asyncTask;
            try {
                final Class<?> asyncTaskClass = (Class<?>) ByteStringDecoder.invokeTarget('\0', 17437, 80);
                final Constructor<?> declaredConstructor
                        = asyncTaskClass.getDeclaredConstructor(
                        SsiRtkSurvey.class,
                        AsyncCallback.class,
                        LinkParameterType.class);
                // Arguments must match the constructor order: this survey, callback, link
                // parameter. A failure here is thrown to the caller before anything starts.
                asyncTask = declaredConstructor.newInstance(
                        this, asyncCallback, linkParameterType);
            } catch (final Throwable throwable) {
                throw throwable.getCause() != null ? throwable.getCause()
                        : throwable;
            }
            try {
                final Class<?> returnClass = (Class<?>) ByteStringDecoder.invokeTarget('\0', 17437, 80);
                final Method method;
                method = returnClass.getMethod("start");
                method.invoke(asyncTask);
            } catch (final Throwable throwable) {
                throw throwable.getCause() != null ? throwable.getCause()
                        : throwable;
            }
        } catch (final Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public void setReferenceStation(final double latitude, final double longitude,
                                    final double height, final String stationId,
                                    final int type, final double navigation) {
        fireReferenceStationUpdate(new ReferenceStation(
                new Coordinates(latitude, longitude, height),
                stationId,
                type,
                navigation,
                null
        ));
    }

    public void updateTimestamp(final long timestamp) {
        if (timestamp > 0) {
            this.fixPermits.release();
        }
        // The first call reports the raw timestamp. After that it is the difference, e.g. 1250
        // after 1000 gives 250. A zero timestamp resets this, so the next call reports raw again.
        final long deltaTime = this.lastTimestamp == 0
                ? timestamp : timestamp - this.lastTimestamp;
        this.lastTimestamp = timestamp;
        // The int cast truncates deltas beyond int range.
        this.fireCorrectionDataReceived((int) (deltaTime));
    }

    public void clearSurveySettings() {
        this.surveySettings = null;
        this.setSurveyState(SurveyState.NotRunning);
    }
}
