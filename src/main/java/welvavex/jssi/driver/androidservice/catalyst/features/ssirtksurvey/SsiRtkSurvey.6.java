package welvavex.jssi.driver.androidservice.catalyst.features.ssirtksurvey;

import android.os.SystemClock;
import android.text.TextUtils;

import com.welvavex.bluebottle.remoteapi.protocolbuffers.BlueBottle$CorrectionDataType;
import com.welvavex.bluebottle.remoteapi.protocolbuffers.BlueBottleStatus;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import welvavex.jssi.driver.androidservice.catalyst.ByteStringDecoder;
import welvavex.jssi.drivercommon.interfaces.gnss.rtk.SsiRTKSurveyBase;
import welvavex.jssi.interfaces.ISensor;
import welvavex.jssi.interfaces.MappingTable;
import welvavex.jssi.interfaces.gnss.TectonicPlate;
import welvavex.jssi.interfaces.gnss.rtk.CorrectionDataFormat;
import welvavex.jssi.interfaces.gnss.rtk.GPRSNTRIPStartStatus;
import welvavex.jssi.interfaces.gnss.rtk.ICorrectionDataSourceDirectIPSettings;
import welvavex.jssi.interfaces.gnss.rtk.ICorrectionDataSourceNTRIPSettings;
import welvavex.jssi.interfaces.gnss.rtk.ReferenceFrame;
import welvavex.jssi.interfaces.gnss.rtk.ReferenceFrameEpoch;
import welvavex.jssi.interfaces.gnss.rtk.SurveySettings;
import welvavex.jssi.interfaces.gnss.rtk.SurveyState;

/**
 * Starts NTRIP and direct IP correction surveys on the sensor, and handles reference frame
 * settings and timed polling.
 */
public class SsiRtkSurvey extends SsiRTKSurveyBase {
    private static int sequenceBase;
    private static int sequenceValue;

    // maps CorrectionDataFormat values to BlueBottle$CorrectionDataType values
    private static final MappingTable formatTypeMap;
    private final ISensor sensor;
    private boolean frameEnabled;

    private Timer timer;

    /**
     * With a single permit, at most one holder passes awaitPermit at a time.
     */
    private Semaphore fixPermits = new Semaphore(1);
    private boolean active = false;
    private List entries;
    private int fallbackFlag;
    private SurveySettings surveySettings;

    private void startNtripSurvey(ICorrectionDataSourceNTRIPSettings CorrectionDataSource)
    {
        try {
            // start the NTRIP survey

            // validate the parameters are correct
            if (!TextUtils.isEmpty(CorrectionDataSource.getServerAddress())) {
                int nServerPort = CorrectionDataSource.getServerPort();
                // The range 0 to 65535 includes 0. A value outside it skips to the
                // IllegalArgumentException below.
                if (nServerPort >= 0 && nServerPort <= 65535) {
                    if (!TextUtils.isEmpty(CorrectionDataSource.getMountPoint())) {
                        // validate the user/password is not null
                        if (CorrectionDataSource.getUser() == null) {
                            CorrectionDataSource.setUser("");
                        }
                        if (CorrectionDataSource.getPassword() == null) {
                            CorrectionDataSource.setPassword("");
                        }

                        // mark the settings as starting NTRIP
                        try {
                            ((Class) ByteStringDecoder.decodeClass('\u92a2', 16529, 47))
                                    .getMethod("e", GPRSNTRIPStartStatus.class)
                                    .invoke(CorrectionDataSource, GPRSNTRIPStartStatus.StartNTRIP);
                        } catch (Throwable e) {
                            // Reflective calls wrap the invoked method's own exception, so its
                            // cause is rethrown to keep the sensor's original error. Failures with
                            // no cause, such as a missing method, are rethrown unchanged.
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        }

                        // convert the format to the transport format
                        BlueBottle$CorrectionDataType format = BlueBottle$CorrectionDataType.RTCMVRS;

                        if (formatTypeMap.hasValueForKey(CorrectionDataSource.getDataFormat()))
                        {
                            format = (BlueBottle$CorrectionDataType) formatTypeMap.mapKeyToValue(CorrectionDataSource.getDataFormat());
                        }

                        BlueBottleStatus.ConnectionStatus status;
                        try {
                            // The boolean argument is true only for the CMRXVRS and RTCMVRS
                            // formats.
                            status = (BlueBottleStatus.ConnectionStatus) ((Class) ByteStringDecoder.decodeClass('\0', 17824, 60))
                                    .getMethod("a", String.class, int.class, String.class, String.class,
                                            String.class, boolean.class, BlueBottle$CorrectionDataType.class)
                                    .invoke(sensor, CorrectionDataSource.getServerAddress(),
                                            CorrectionDataSource.getServerPort(), CorrectionDataSource.getMountPoint(),
                                            CorrectionDataSource.getUser(), CorrectionDataSource.getPassword(),
                                            (CorrectionDataSource.getDataFormat() == CorrectionDataFormat.CMRXVRS || CorrectionDataSource.getDataFormat() == CorrectionDataFormat.RTCMVRS), format);
                        } catch (Throwable e) {
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        }

                        // This call runs before the status is checked, so it happens even when the
                        // connection attempt failed.
                        try {
                            ((Class) ByteStringDecoder.decodeClass('\0', 17824, 60))
                                    .getMethod("c", String.class, String.class, Object[].class)
                                    .invoke(sensor, decodeString(149, 14, '\u090a').intern(),
                                            decodeString(1092, 11, '\u4025').intern(), new Object[]{});
                        } catch (Throwable e) {
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        }

                        // throw an exception if start failed
                        throwForStatus(status);

                        // reset the reference frame
                        resetReferenceFrame();
                        // start the NTRIP survey
                        setSurveyState(SurveyState.Running);
                        // mark the settings as running NTRIP
                        try {
                            ((Class) ByteStringDecoder.decodeClass('\u92a2', 16529, 47))
                                    .getMethod("e", GPRSNTRIPStartStatus.class)
                                    .invoke(CorrectionDataSource, GPRSNTRIPStartStatus.NTRIPRunning);
                        } catch (Throwable e) {
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        }
                        // A successful start returns here. Every failed validation check falls
                        // through to the exception.
                        return;
                    }
                }
            }
            throw new IllegalArgumentException(decodeString(1070, 22, '\u4ba4').intern());
        } catch (Throwable thrown) {
            // Every Throwable, including unwrapped causes and the validation error, passes through
            // rethrow. The throw lets the compiler treat the method as ending here.
            throw rethrow(thrown);
        }
    }

    private void startDirectIpSurvey(ICorrectionDataSourceDirectIPSettings CorrectionDataSource)
    {
        try {
            // start the DirectIP survey

            // mark the settings as starting
            try {
                ((Class) ByteStringDecoder.decodeClass('\uc37d', 8003, 47))
                        .getMethod("b", GPRSNTRIPStartStatus.class)
                        .invoke(CorrectionDataSource, GPRSNTRIPStartStatus.StartNTRIP);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            // Address and port are read from the stored survey settings, while the status updates
            // go to the parameter. The cast throws ClassCastException when the stored source is
            // not direct IP settings.
            ICorrectionDataSourceDirectIPSettings directIp = (ICorrectionDataSourceDirectIPSettings) surveySettings.getCorrectionDataSource();

            // validate the parameters are correct
            if (!TextUtils.isEmpty(directIp.getServerAddress())) {
                int nServerPort = directIp.getServerPort();
                if (!(nServerPort < 0 || nServerPort > 65535)) {
                    BlueBottleStatus.ConnectionStatus status;
                    try {
                        status = (BlueBottleStatus.ConnectionStatus) ((Class) ByteStringDecoder.decodeClass('\0', 17824, 60))
                                .getMethod("d", String.class, int.class)
                                .invoke(sensor, directIp.getServerAddress(), directIp.getServerPort());
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }

                    try {
                        ((Class) ByteStringDecoder.decodeClass('\0', 17824, 60))
                                .getMethod("a", String.class, String.class, Object[].class)
                                .invoke(sensor, decodeString(149, 14, '\u090a').intern(),
                                        decodeString(1103, 14, '\u06b5').intern(), new Object[]{});
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }

                    // throw an exception if start failed
                    throwForStatus(status);

                    resetReferenceFrame();
                    // mark the settings as running
                    try {
                        ((Class) ByteStringDecoder.decodeClass('\uc37d', 8003, 47))
                                .getMethod("b", GPRSNTRIPStartStatus.class)
                                .invoke(CorrectionDataSource, GPRSNTRIPStartStatus.NTRIPRunning);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    return;
                }
            }
            throw new IllegalArgumentException(decodeString(1070, 22, '\u4ba4').intern());
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private void setReferenceFrame(ReferenceFrame frame, ReferenceFrameEpoch epoch, TectonicPlate plate) {
        try {
            // When frameEnabled is false, this is a silent no-op.
            if (frameEnabled) {
                try {
                    ((Class) ByteStringDecoder.decodeClass('\0', 17824, 60))
                            .getMethod("e", ReferenceFrame.class, ReferenceFrameEpoch.class, TectonicPlate.class)
                            .invoke(sensor, frame, epoch, plate);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // waits up to 10 s for a permit, stopping early when the active flag is set
    private boolean awaitPermit (int period) {
        // elapsedRealtime is monotonic, so wall-clock changes do not shorten or extend the 10 s
        // window.
        long start = SystemClock.elapsedRealtime();
        long end = start + 10000L;
        boolean permit;
        do {
            try {
                // Waiting in 100 ms slices lets the active flag be rechecked about ten times a
                // second. The deadline is tested after each slice, so the total wait can run
                // slightly past 10 s.
                permit = fixPermits.tryAcquire(100L, TimeUnit.MILLISECONDS);
            } catch (InterruptedException ex){
                permit = false;
            }
        } while (!permit && !active && SystemClock.elapsedRealtime() <= end);
        // The active flag is consumed here, so one signal ends only one wait. The result can be
        // false when the wait stopped early for that reason.
        if (active) {
            active = false;
        }
        return permit;
    }

    private void resetReferenceFrame() {
        try {
            // The frame is reset to Off, Current and Unknown, and only when frameEnabled is set.
            if (frameEnabled) {
                try {
                    ((Class) ByteStringDecoder.decodeClass('\0', 17824, 60))
                            .getMethod("e", ReferenceFrame.class, ReferenceFrameEpoch.class, TectonicPlate.class)
                            .invoke(sensor, ReferenceFrame.Off, ReferenceFrameEpoch.Current, TectonicPlate.Unknown);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private void setPolling(boolean enabled, long period) {
        try {
            // The sensor is told the polling state before the timer changes, for both enabling and
            // disabling.
            try {
                ((Class) ByteStringDecoder.decodeClass('\0', 17824, 60))
                        .getMethod("b", boolean.class)
                        .invoke(sensor, enabled);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            if (enabled) {
                timer = new Timer();
                TimerTask task;
                try {
                    // The task is constructed with this instance as its only argument.
                    task = (TimerTask) ((Class) ByteStringDecoder.decodeClass('\ua71d', 17699, 80))
                            .getDeclaredConstructor(SsiRtkSurvey.class)
                            .newInstance(this);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                // A delay of 0 runs the first task at once and then every period ms. A period of
                // zero or less makes schedule throw IllegalArgumentException.
                timer.schedule(task, 0L, period);
            } else if (timer != null) {
                // Cancel stops future runs, and purge drops cancelled tasks from the queue. A
                // cancelled Timer cannot be scheduled again, so it is cleared and the next enable
                // builds a new one.
                timer.cancel();
                timer.purge();
                timer = null;
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }
}
