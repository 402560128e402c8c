package welvavex.jssi.driver.androidservice.catalyst.features.ssirtksurvey;
import com.welvavex.bluebottle.remoteapi.protocolbuffers.BlueBottleStatus;
import java.util.List;
import java.util.concurrent.Semaphore;
import java.util.concurrent.locks.ReentrantLock;

import welvavex.jssi.driver.androidservice.catalyst.ByteStringDecoder;
import welvavex.jssi.drivercommon.interfaces.gnss.rtk.SsiRTKSurveyBase;
import welvavex.jssi.interfaces.ISensor;
import welvavex.jssi.interfaces.SsiInterfaceType;
import welvavex.jssi.interfaces.gnss.TectonicPlate;
import welvavex.jssi.interfaces.gnss.rtk.CorrectionDataSourceType;
import welvavex.jssi.interfaces.gnss.rtk.GPRSNTRIPStartStatus;
import welvavex.jssi.interfaces.gnss.rtk.ICorrectionDataSource;
import welvavex.jssi.interfaces.gnss.rtk.ICorrectionDataSourceDirectIPSettings;
import welvavex.jssi.interfaces.gnss.rtk.ICorrectionDataSourceRTXSettings;
import welvavex.jssi.interfaces.gnss.rtk.LinkParameterType;
import welvavex.jssi.interfaces.gnss.rtk.ReferenceFrame;
import welvavex.jssi.interfaces.gnss.rtk.ReferenceFrameEpoch;
import welvavex.jssi.interfaces.gnss.rtk.SurveySettings;
import welvavex.jssi.interfaces.gnss.rtk.SurveyState;

public class SsiRtkSurvey extends SsiRTKSurveyBase {

    // Rolling counters, advanced on some branches.
    private static int rollingIndex;
    private static int rollingOffset;
    private SurveySettings surveySettings;
    private List items;
    private Semaphore itemsAvailable = new Semaphore(1);
    private boolean active = false;
    private GPRSNTRIPStartStatus ntripStatus = GPRSNTRIPStartStatus.Prepare;
    private final ReentrantLock stateLock = new ReentrantLock();
    private final ISensor sensor;
    private int fallbackFlag;
    private long lastTimestamp;
    private boolean monitoring;

    @Override
    public void startSurvey(final SurveySettings settings) {
        try {
            // The lock is taken before the inner try, so the finally only unlocks a lock this
            // thread actually holds. A second start blocks here until the first one finishes.
            stateLock.lock();
            try {
                final String tag = decodeString(149, 14, '\u090a').intern();
                final String message = decodeString(163, 12, '\0').intern();
                try {
                    ((Class<?>) ByteStringDecoder.invokeTarget('\0', 17824, 60))
                            .getMethod("a", String.class, String.class, Object[].class)
                            .invoke(sensor, new Object[]{tag, message, new Object[0]});
                } catch (final Throwable e) {
                    // Reflective invoke wraps whatever the sensor throws, so the cause is rethrown
                    // in its place. The outer handler then sees the sensor's own exception rather
                    // than the wrapper.
                    final Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }

                try {
                    ((Class<?>) ByteStringDecoder.invokeTarget('\0', 17824, 60))
                            .getMethod("c")
                            .invoke(sensor);
                } catch (final Throwable e) {
                    final Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }

                lastTimestamp = 0L;

                // A null settings object is not rejected here. It leads to needStop being false
                // and then fails when the link type is read below.
                validateSettings(settings);

                final boolean needStop;
                if (settings != null) {
                    // The value is looked up from a table by the current state's ordinal. States
                    // mapped to 1, 2 or 3 never trigger a teardown. Any other state triggers one
                    // only when the new link is ControllerInternet.
                    switch (((int[]) ((Class<?>) ByteStringDecoder.invokeTarget('\ucc04', 17356, 81))
                            .getDeclaredField("a").get(null))[getSurveyState().ordinal()]) {
                        case 1:
                        case 2:
                        case 3:
                            needStop = false;
                            break;
                        default:
                            needStop = settings.getLinkParameter().getType()
                                    == LinkParameterType.ControllerInternet;
                            break;
                    }
                } else {
                    needStop = false;
                }

                // The teardown follows the same order as endSurvey: stop polling, mark Ending,
                // make the sensor call, then clear the timestamp and mark NotRunning.
                switch (!needStop ? 1 : 0) {
                    case 0:
                        // Taking the sum modulo 128 keeps the counter in 0..127. For example, an
                        // offset of 100 gives (100 + 51) % 128 = 23. Both counters are static, so
                        // every instance shares them, and the per-instance lock does not guard
                        // them.
                        rollingIndex = (rollingOffset + 51) % 128;
                        setPolling(false, 0L);

                        setSurveyState(SurveyState.Ending);
                        try {
                            ((Class<?>) ByteStringDecoder.invokeTarget('\0', 17824, 60))
                                    .getMethod("E")
                                    .invoke(sensor);
                        } catch (final Throwable e) {
                            final Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        }
                        lastTimestamp = 0L;
                        setSurveyState(SurveyState.NotRunning);
                        break;
                    default:
                        break;
                }

                // After the optional teardown the state must be NotRunning. Otherwise a start on a
                // survey that is already active fails here, before any settings are stored.
                switch (getSurveyState() == SurveyState.NotRunning ? 0 : 1) {
                    case 0:
                        break;
                    default:
                        rollingIndex = (rollingOffset + 125) % 128;
                        throw new UnsupportedOperationException(decodeString(175, 33, '\0').intern());
                }

                try {
                    ((Class<?>) ByteStringDecoder.invokeTarget('\0', 17824, 60))
                            .getMethod("x")
                            .invoke(sensor);
                } catch (final Throwable e) {
                    final Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }

                // Only a RuntimeException clears the stored settings and restores NotRunning. Any
                // other throwable leaves the state as it was when it was thrown.
                try {
                    setSurveyState(SurveyState.Starting);
                    // The settings are stored before they are checked, so the catch below must
                    // clear them again on failure.
                    this.surveySettings = settings;

                    // Only ControllerInternet and RTXSatellite links are accepted. Every other
                    // link type ends in IllegalArgumentException, which resets the state.
                    if (this.surveySettings.getLinkParameter().getType()
                            != LinkParameterType.ControllerInternet) {
                        if (this.surveySettings.getLinkParameter().getType()
                                != LinkParameterType.RTXSatellite) {
                            throw new IllegalArgumentException(decodeString(208, 18, '\0').intern());
                        }
                        final ICorrectionDataSource correctionDataSource = this.surveySettings.getCorrectionDataSource();
                        try {
                            ((Class<?>) ByteStringDecoder.invokeTarget('\0', 17824, 60))
                                    .getMethod("D")
                                    .invoke(sensor);
                        } catch (final Throwable e) {
                            final Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        }
                        try {
                            ((Class<?>) ByteStringDecoder.invokeTarget('\0', 17824, 60))
                                    .getMethod("A")
                                    .invoke(sensor);
                        } catch (final Throwable e) {
                            final Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        }
                        final ReferenceFrame frame;
                        try {
                            frame = (ReferenceFrame) ((Class<?>) ByteStringDecoder.invokeTarget('\uee09', 17008, 47))
                                    .getMethod("getReferenceFrame")
                                    .invoke(correctionDataSource);
                        } catch (final Throwable e) {
                            final Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        }
                        final ReferenceFrameEpoch epoch;
                        try {
                            epoch = (ReferenceFrameEpoch) ((Class<?>) ByteStringDecoder.invokeTarget('\uee09', 17008, 47))
                                    .getMethod("getReferenceFrameEpoch")
                                    .invoke(correctionDataSource);
                        } catch (final Throwable e) {
                            final Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        }
                        final TectonicPlate plate;
                        try {
                            plate = (TectonicPlate) ((Class<?>) ByteStringDecoder.invokeTarget('\uee09', 17008, 47))
                                    .getMethod("getTectonicPlate")
                                    .invoke(correctionDataSource);
                        } catch (final Throwable e) {
                            final Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        }
                        startRtxSatelliteSurvey(frame, epoch, plate);
                    } else {
                        // NTRIP, DirectIP, WelvavexHub and RTXViaIP each have a start path. Any
                        // other source type starts nothing and still reaches Running.
                        switch (this.surveySettings.getCorrectionDataSource().getType()
                                != CorrectionDataSourceType.NTRIP ? 1 : 0) {
                            case 0:
                                rollingIndex = (rollingOffset + 87) % 128;
                                configureCorrectionSource(this.surveySettings);
                                break;
                            default:
                                if (this.surveySettings.getCorrectionDataSource().getType()
                                        == CorrectionDataSourceType.DirectIP) {
                                    rollingIndex = (rollingOffset + 9) % 128;
                                    startDirectIpSurvey(
                                            (ICorrectionDataSourceDirectIPSettings)
                                                    this.surveySettings.getCorrectionDataSource());
                                } else if (this.surveySettings.getCorrectionDataSource().getType()
                                        == CorrectionDataSourceType.WelvavexHub) {
                                    rollingOffset = (rollingIndex + 103) % 128;
                                    // This reads the method argument, which is the same object
                                    // stored in surveySettings above.
                                    final ICorrectionDataSourceRTXSettings rtxSettings =
                                            (ICorrectionDataSourceRTXSettings) settings.getCorrectionDataSource();
                                    // Cleared once the RTX source has been connected directly
                                    boolean startWithoutConnection = true;
                                    final boolean sensorReady;
                                    try {
                                        sensorReady = ((Boolean) ((Class<?>) ByteStringDecoder.invokeTarget('\0', 17824, 60))
                                                .getMethod("B")
                                                .invoke(sensor)).booleanValue();
                                    } catch (final Throwable e) {
                                        final Throwable cause = e.getCause();
                                        if (cause != null) {
                                            throw cause;
                                        }
                                        throw e;
                                    }
                                    if (sensorReady) {
                                        final boolean useLocalSettings;
                                        try {
                                            useLocalSettings = ((Boolean) ((Class<?>) ByteStringDecoder.invokeTarget('\u82e9', 72, 47))
                                                    .getMethod("getUseLocalSettings")
                                                    .invoke(rtxSettings)).booleanValue();
                                        } catch (final Throwable e) {
                                            final Throwable cause = e.getCause();
                                            if (cause != null) {
                                                throw cause;
                                            }
                                            throw e;
                                        }
                                        if (useLocalSettings) {
                                            final BlueBottleStatus.ConnectionStatus status = connectRtxSource(rtxSettings);
                                            // Every status other than invalid parameter counts as
                                            // connected and is passed on. Invalid parameter falls
                                            // through to startCorrectionSource below.
                                            if (status != BlueBottleStatus.ConnectionStatus.CONNECTION_STATUS_INVALID_PARAMTER) {
                                                rollingOffset = (rollingIndex + 9) % 128;
                                                handleConnectionStatus(status);
                                                onRtxConnected();
                                                this.ntripStatus = GPRSNTRIPStartStatus.NTRIPRunning;
                                                final GPRSNTRIPStartStatus currentStatus = this.ntripStatus;
                                                try {
                                                    ((Class<?>) ByteStringDecoder.invokeTarget('\u82e9', 72, 47))
                                                            .getMethod("a", GPRSNTRIPStartStatus.class)
                                                            .invoke(rtxSettings, currentStatus);
                                                    // The flag is cleared only after the running status
                                                    // has been handed to the RTX settings. If that call
                                                    // throws, the exception leaves the method instead.
                                                    startWithoutConnection = false;
                                                } catch (final Throwable e) {
                                                    final Throwable cause = e.getCause();
                                                    if (cause != null) {
                                                        throw cause;
                                                    }
                                                    throw e;
                                                }
                                            }
                                        }
                                    }
                                    // The fallback runs when the sensor is not ready, when local
                                    // settings are off, or when the connection reported invalid
                                    // parameter.
                                    switch (!startWithoutConnection ? 0 : 1) {
                                        case 0:
                                            break;
                                        default:
                                            startCorrectionSource(rtxSettings);
                                            break;
                                    }
                                } else if (this.surveySettings.getCorrectionDataSource().getType()
                                        == CorrectionDataSourceType.RTXViaIP) {
                                    startRtxViaIp(settings);
                                }
                                break;
                        }
                    }
                } catch (final RuntimeException runtimeError) {
                    this.surveySettings = null;
                    setSurveyState(SurveyState.NotRunning);
                    throw runtimeError;
                }

                // Running is reached only when every step above returned without throwing.
                setSurveyState(SurveyState.Running);
            } finally {
                stateLock.unlock();
            }
        } catch (final Throwable t) {
            // Every failure, checked or not, leaves the method through here. Writing it as a throw
            // lets the compiler treat the block as ending.
            throw rethrowUnchecked(t);
        }
    }

    /**
     * This takes no lock, so it can run while startSurvey holds the lock. endSurvey relies on that
     * to interrupt a start in progress.
     */
    private void requestCancel() {
        try {
            // These fields are set before the sensor call, so they stay changed even if that call
            // throws.
            active = true;
            monitoring = false;
            try {
                ((Class<?>) ByteStringDecoder.invokeTarget('\0', 17824, 60))
                        .getMethod("I")
                        .invoke(sensor);
            } catch (final Throwable e) {
                final Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
        } catch (final Throwable t) {
            throw rethrowUnchecked(t);
        }
    }

    @Override
    public void cancelStartSurvey() {
        requestCancel();
    }

    @Override
    public void endSurvey() {
        try {
            // If the lock is busy, a start or end is in progress. The cancel request is sent first
            // so the holder can finish, and then this call blocks until the lock is free. Either
            // way this thread holds the lock before the try whose finally releases it.
            switch (!stateLock.tryLock() ? 0 : 1) {
                case 0:
                    requestCancel();
                    stateLock.lock();
                    break;
                default:
                    break;
            }

            try {
                // Ending a survey that is already NotRunning throws, so a second end call fails
                // rather than repeating the teardown.
                switch (getSurveyState() != SurveyState.NotRunning ? 1 : 0) {
                    case 0:
                        rollingIndex = (rollingOffset + 5) % 128;
                        throw new UnsupportedOperationException(decodeString(226, 21, '\u2648').intern());
                    default:
                        setPolling(false, 0L);

                        setSurveyState(SurveyState.Ending);
                        // The settings are dropped before the sensor call, so they are gone even
                        // if that call throws. The state then stays at Ending.
                        surveySettings = null;
                        try {
                            ((Class<?>) ByteStringDecoder.invokeTarget('\0', 17824, 60))
                                    .getMethod("E")
                                    .invoke(sensor);
                        } catch (final Throwable e) {
                            final Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        }
                        // The timestamp and state are reset only after the sensor call returns.
                        lastTimestamp = 0L;
                        setSurveyState(SurveyState.NotRunning);
                        break;
                }
            } finally {
                stateLock.unlock();
            }
        } catch (final Throwable t) {
            throw rethrowUnchecked(t);
        }
    }

    @Override
    public SsiInterfaceType getInterfaceType() {
        return SsiInterfaceType.SsiRTKSurvey;
    }

    /**
     * The semaphore starts with one permit and gains one on every call, with no upper bound, so
     * repeated calls let several acquirers through. A null list is stored as given.
     */
    public void setItems(List items) {
        this.items = items;
        itemsAvailable.release();
    }

}
