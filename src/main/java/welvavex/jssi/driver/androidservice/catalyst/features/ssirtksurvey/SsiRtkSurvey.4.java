package welvavex.jssi.driver.androidservice.catalyst.features.ssirtksurvey;
import com.welvavex.bluebottle.remoteapi.protocolbuffers.BlueBottleStatus;
import java.util.concurrent.Semaphore;

import welvavex.jssi.driver.androidservice.catalyst.ByteStringDecoder;
import welvavex.jssi.drivercommon.interfaces.gnss.rtk.SsiRTKSurveyBase;
import welvavex.jssi.interfaces.ISensor;
import welvavex.jssi.interfaces.gnss.TectonicPlate;
import welvavex.jssi.interfaces.gnss.rtk.GPRSNTRIPStartStatus;
import welvavex.jssi.interfaces.gnss.rtk.ICorrectionDataSourceRTXSettings;
import welvavex.jssi.interfaces.gnss.rtk.ReferenceFrame;
import welvavex.jssi.interfaces.gnss.rtk.ReferenceFrameEpoch;
import welvavex.jssi.interfaces.gnss.rtk.SurveySettings;

/**
 * Drives a correction-data start sequence for an RTK survey: NTRIP first, then RTX over IP, then
 * RTX by satellite. Every stage is written to ntripStatus and pushed to the settings object.
 */
public class SsiRtkSurvey extends SsiRTKSurveyBase {

    private static int sequenceIndex;
    private static int cursorSlot;

    private SurveySettings surveySettings;
    /**
     * Starts with one permit. The connection step drains it to zero before waiting, so that
     * starting permit never counts as a result.
     */
    private Semaphore fixPermits = new Semaphore(1);
    private boolean active = false;
    private GPRSNTRIPStartStatus ntripStatus = GPRSNTRIPStartStatus.Prepare;
    private final ISensor sensor;
    private int attemptCount;
    private int fallbackFlag;
    private boolean monitoring;

    // Starts the NTRIP connection and, where enabled, the RTX fallback, reporting each stage to the settings.
    private void startCorrectionSource(ICorrectionDataSourceRTXSettings correctionDataSourceRTXSettings) {
        try {
            // Holds 0 for the whole method. It serves as the false value when getUseSurveyMonitor
            // is read near the end.
            int monitorDisabled = 0;
            // Reset at the start of each run. Only the early-return path sets it back to true.
            monitoring = false;
            // Prepare is pushed before anything else, so the settings always see a fresh start
            // even when a later step throws.
            this.ntripStatus = GPRSNTRIPStartStatus.Prepare;
            try {
                // Every stage change follows this pattern: set ntripStatus first, then pass it to
                // a(GPRSNTRIPStartStatus) on the settings object. The field and what the settings
                // have seen stay equal at each step.
                Object[] args = {this.ntripStatus};
                ((Class) ByteStringDecoder.resolveClass('\u82e9', 72, 47)).getMethod("a", GPRSNTRIPStartStatus.class)
                        .invoke(correctionDataSourceRTXSettings, args);
            } catch (Throwable e) {
                // Reflection wraps whatever the target throws. Rethrowing the cause lets the
                // callee's own exception leave the method instead of the wrapper. A Throwable
                // without a cause, such as a failed method lookup, is rethrown unchanged.
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            boolean ntripAvailable;
            int route;
            try {
                // B() is read once here. The same value later decides the NTRIP connect, the
                // route, and whether survey monitoring is set up at the end.
                ntripAvailable = (Boolean) ((Class) ByteStringDecoder.resolveClass('\0', 17824, 60)).getMethod("B", null)
                        .invoke(this.sensor, null);
                // 36 matches no case below, so it falls to default and starts NTRIP. 2 sends the
                // decision to the RTX fallback setting.
                route = ntripAvailable ? 36 : 2;
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            // Routing through the labels: if ntripAvailable, route is 36 and the switch falls out
            // to the NTRIP start below. Otherwise the RTX fallback setting decides. When it is
            // enabled, break checkFallback also lands on the NTRIP start. When it is disabled,
            // break startNtrip skips straight to the drain at the connection step.
            startNtrip: {
                // Both parity arms of case 2 end the same way, although their case numbers are
                // inverted. Fallback enabled always reaches the NTRIP start and fallback disabled
                // always skips it. When changing one arm, keep the two in step.
                checkFallback: switch (route) {
                    case 2:
                        {
                            int counter = sequenceIndex + 105;
                            cursorSlot = counter % 128;
                            switch (counter % 2 != 0 ? 42 : 92) {
                                case 42:
                                    {
                                        int fallbackChoice;
                                        try {
                                            fallbackChoice = !((Boolean) ((Class) ByteStringDecoder.resolveClass('\u82e9', 72, 47))
                                                    .getMethod("getUseRTXFallBack", null)
                                                    .invoke(correctionDataSourceRTXSettings, null))
                                                    .booleanValue() ? 0 : 1;
                                        } catch (Throwable e) {
                                            Throwable cause = e.getCause();
                                            if (cause != null) {
                                                throw cause;
                                            }
                                            throw e;
                                        }
                                        switch (fallbackChoice) {
                                            case 1:
                                                break checkFallback;
                                            default:
                                                break startNtrip;
                                        }
                                    }
                                default:
                                    {
                                        int fallbackChoice;
                                        try {
                                            fallbackChoice = !((Boolean) ((Class) ByteStringDecoder.resolveClass('\u82e9', 72, 47))
                                                    .getMethod("getUseRTXFallBack", null)
                                                    .invoke(correctionDataSourceRTXSettings, null))
                                                    .booleanValue() ? 1 : 0;
                                        } catch (Throwable e) {
                                            Throwable cause = e.getCause();
                                            if (cause != null) {
                                                throw cause;
                                            }
                                            throw e;
                                        }
                                        switch (fallbackChoice) {
                                            case 0:
                                                break checkFallback;
                                            default:
                                                break startNtrip;
                                        }
                                    }
                            }
                        }
                    default:
                        break;
                }
                // Reached when NTRIP is available, or when it is not but RTX fallback is enabled.
                // Reached, the block either falls through to the connection step or returns early.
                this.ntripStatus = GPRSNTRIPStartStatus.StartNTRIP;
                try {
                    Object[] args = {this.ntripStatus};
                    ((Class) ByteStringDecoder.resolveClass('\u82e9', 72, 47)).getMethod("a", GPRSNTRIPStartStatus.class)
                            .invoke(correctionDataSourceRTXSettings, args);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                String tag = decodeString(149, 14, '\u090a').intern();
                String message = decodeString(247, 41, '\u3bdb').intern();
                // An empty argument array is passed with every message, so each message text is
                // used without format arguments.
                Object[] formatArgs = new Object[0];
                try {
                    Object[] args = new Object[3];
                    args[2] = formatArgs;
                    args[1] = message;
                    args[0] = tag;
                    ((Class) ByteStringDecoder.resolveClass('\0', 17824, 60))
                            .getMethod("a", String.class, String.class, Object[].class).invoke(this.sensor, args);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                // The boolean from e(20000) decides between two paths. True falls through to the
                // connection step. False arms polling and leaves the method in WaitCorrectiondata
                // without touching status, the semaphore or throwForStatus.
                int connected;
                try {
                    // The 20000 here is passed to e(int) as is. Its boolean result is the only
                    // input to the early-return decision.
                    Object[] args = {20000};
                    connected = ((Boolean) ((Class) ByteStringDecoder.resolveClass('\0', 17824, 60))
                            .getMethod("e", int.class).invoke(this.sensor, args)).booleanValue() ? 1 : 0;
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                switch (connected) {
                    case 1:
                        break;
                    // Early-exit path. This is the only place monitoring becomes true. It is also
                    // the only return before throwForStatus is called, so no exception from
                    // throwForStatus can come out of this run.
                    default:
                        {
                            int counter = cursorSlot + 113;
                            sequenceIndex = counter % 128;
                            if (counter % 2 == 0) {}
                            monitoring = true;
                            // Polls every 10000 here, against 30000 on the survey-monitor path at
                            // the end.
                            setPolling(true, 10000L);
                            String waitTag = decodeString(149, 14, '\u090a').intern();
                            String waitMessage = decodeString(288, 40, '\u4aef').intern();
                            Object[] waitArgs = new Object[0];
                            try {
                                Object[] args = new Object[3];
                                args[2] = waitArgs;
                                args[1] = waitMessage;
                                args[0] = waitTag;
                                ((Class) ByteStringDecoder.resolveClass('\0', 17824, 60))
                                        .getMethod("a", String.class, String.class, Object[].class)
                                        .invoke(this.sensor, args);
                            } catch (Throwable e) {
                                Throwable cause = e.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw e;
                            }
                            // The settings are left in WaitCorrectiondata when the method returns
                            // here. This is the same stage the NTRIP connect reaches before its
                            // permit wait.
                            this.ntripStatus = GPRSNTRIPStartStatus.WaitCorrectiondata;
                            try {
                                Object[] args = {this.ntripStatus};
                                ((Class) ByteStringDecoder.resolveClass('\u82e9', 72, 47))
                                        .getMethod("a", GPRSNTRIPStartStatus.class)
                                        .invoke(correctionDataSourceRTXSettings, args);
                                // Returns from the whole method once the WaitCorrectiondata stage
                                // has been pushed. Nothing after the startNtrip block runs on this
                                // path.
                                return;
                            } catch (Throwable e) {
                                Throwable cause = e.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw e;
                            }
                        }
                }
            }
            // Stays CONNECTION_STATUS_UNKNOWN when neither NTRIP nor any RTX path changes it. In
            // that case the fallback branches treat it as not yet successful, and throwForStatus
            // receives UNKNOWN.
            BlueBottleStatus.ConnectionStatus status = BlueBottleStatus.ConnectionStatus.CONNECTION_STATUS_UNKNOWN;
            // Sets the permit count to zero before any connection attempt. A permit released
            // earlier, including the one fixPermits is built with, then cannot satisfy a later
            // acquire on this semaphore.
            fixPermits.drainPermits();
            String tag = decodeString(149, 14, '\u090a').intern();
            String message = decodeString(1117, 27, '\0').intern();
            Object[] formatArgs = new Object[0];
            int connect;
            try {
                Object[] args = new Object[3];
                args[2] = formatArgs;
                args[1] = message;
                args[0] = tag;
                ((Class) ByteStringDecoder.resolveClass('\0', 17824, 60))
                        .getMethod("a", String.class, String.class, Object[].class).invoke(this.sensor, args);
                // connect mirrors ntripAvailable. The NTRIP connect by token is attempted only
                // when the sensor reported B() true, whatever the fallback setting says.
                connect = !ntripAvailable ? 0 : 1;
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            switch (connect) {
                case 1:
                    {
                        String connectTag = decodeString(149, 14, '\u090a').intern();
                        String connectMessage = decodeString(1144, 19, '\ud51c').intern();
                        Object[] connectArgs = new Object[0];
                        try {
                            Object[] args = new Object[3];
                            args[2] = connectArgs;
                            args[1] = connectMessage;
                            args[0] = connectTag;
                            ((Class) ByteStringDecoder.resolveClass('\0', 17824, 60))
                                    .getMethod("a", String.class, String.class, Object[].class)
                                    .invoke(this.sensor, args);
                        } catch (Throwable e) {
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        }
                        // A fresh token is taken for this connect. The IP path below takes its own
                        // with a second nextToken call.
                        String token = nextToken();
                        try {
                            Object[] args = {token};
                            status = (BlueBottleStatus.ConnectionStatus) ((Class) ByteStringDecoder.resolveClass('\0', 17824, 60))
                                    .getMethod("c", String.class).invoke(this.sensor, args);
                        } catch (Throwable e) {
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        }
                        // Only CONNECTION_STATUS_SUCCESS from c(token) goes on to wait for the
                        // permit. Every other status goes to the failure messages, and status
                        // keeps that value for the fallback checks.
                        switch (status != BlueBottleStatus.ConnectionStatus.CONNECTION_STATUS_SUCCESS ? 1 : 0) {
                            case 0:
                                {
                                    // Pushed before the permit wait, so the settings show
                                    // WaitCorrectiondata for as long as awaitPermit blocks.
                                    this.ntripStatus = GPRSNTRIPStartStatus.WaitCorrectiondata;
                                    try {
                                        Object[] args = {this.ntripStatus};
                                        ((Class) ByteStringDecoder.resolveClass('\u82e9', 72, 47))
                                                .getMethod("a", GPRSNTRIPStartStatus.class)
                                                .invoke(correctionDataSourceRTXSettings, args);
                                    } catch (Throwable e) {
                                        Throwable cause = e.getCause();
                                        if (cause != null) {
                                            throw cause;
                                        }
                                        throw e;
                                    }
                                    // The connect has succeeded, but status stays SUCCESS only if
                                    // awaitPermit(10000) returns true. On false it is downgraded
                                    // to OUTSIDE_VRS_NETWORK, so the fallback below treats this
                                    // attempt as failed.
                                    switch (awaitPermit(10000) ? 1 : 0) {
                                        case 0:
                                            {
                                                int counter = cursorSlot + 95;
                                                sequenceIndex = counter % 128;
                                                if (counter % 2 == 0) {}
                                                // Forced rather than read from the sensor. A permit
                                                // wait that times out is reported exactly like a
                                                // connect that returned OUTSIDE_VRS_NETWORK, and RTX
                                                // fallback can then take over.
                                                status = BlueBottleStatus.ConnectionStatus.CONNECTION_STATUS_OUTSIDE_VRS_NETWORK;
                                                try {
                                                    ((Class) ByteStringDecoder.resolveClass('\0', 17824, 60))
                                                            .getMethod("H", null).invoke(this.sensor, null);
                                                } catch (Throwable e) {
                                                    Throwable cause = e.getCause();
                                                    if (cause != null) {
                                                        throw cause;
                                                    }
                                                    throw e;
                                                }
                                                String outsideTag = decodeString(149, 14, '\u090a').intern();
                                                // The message goes through the three-argument c
                                                // overload rather than a. All failure messages in
                                                // this method use c and all progress messages use a.
                                                String outsideMessage = decodeString(1163, 26, '\0').intern();
                                                Object[] outsideArgs = new Object[0];
                                                try {
                                                    Object[] args = new Object[3];
                                                    args[2] = outsideArgs;
                                                    args[1] = outsideMessage;
                                                    args[0] = outsideTag;
                                                    ((Class) ByteStringDecoder.resolveClass('\0', 17824, 60))
                                                            .getMethod("c", String.class, String.class, Object[].class)
                                                            .invoke(this.sensor, args);
                                                    break;
                                                } catch (Throwable e) {
                                                    Throwable cause = e.getCause();
                                                    if (cause != null) {
                                                        throw cause;
                                                    }
                                                    throw e;
                                                }
                                            }
                                        default:
                                            {
                                                // Reached only when the permit arrives within the
                                                // wait. status keeps SUCCESS, and both RTX routes
                                                // are then skipped.
                                                this.ntripStatus = GPRSNTRIPStartStatus.NTRIPRunning;
                                                try {
                                                    Object[] args = {this.ntripStatus};
                                                    ((Class) ByteStringDecoder.resolveClass('\u82e9', 72, 47))
                                                            .getMethod("a", GPRSNTRIPStartStatus.class)
                                                            .invoke(correctionDataSourceRTXSettings, args);
                                                } catch (Throwable e) {
                                                    Throwable cause = e.getCause();
                                                    if (cause != null) {
                                                        throw cause;
                                                    }
                                                    throw e;
                                                }
                                                String runningTag = decodeString(149, 14, '\u090a').intern();
                                                String runningMessage = decodeString(1189, 21, '\0').intern();
                                                Object[] runningArgs = new Object[0];
                                                try {
                                                    Object[] args = new Object[3];
                                                    args[2] = runningArgs;
                                                    args[1] = runningMessage;
                                                    args[0] = runningTag;
                                                    ((Class) ByteStringDecoder.resolveClass('\0', 17824, 60))
                                                            .getMethod("a", String.class, String.class, Object[].class)
                                                            .invoke(this.sensor, args);
                                                    break;
                                                } catch (Throwable e) {
                                                    Throwable cause = e.getCause();
                                                    if (cause != null) {
                                                        throw cause;
                                                    }
                                                    throw e;
                                                }
                                            }
                                    }
                                    break;
                                }
                            default:
                                // Failed connects get one of two messages. OUTSIDE_VRS_NETWORK has
                                // its own fixed text. Any other non-success status has its value
                                // appended to the text, for example a message ending in
                                // CONNECTION_STATUS_UNKNOWN.
                                switch (status
                                        != BlueBottleStatus.ConnectionStatus.CONNECTION_STATUS_OUTSIDE_VRS_NETWORK ? 0
                                        : 1) {
                                    case 0:
                                        {
                                            String failedTag = decodeString(149, 14, '\u090a').intern();
                                            // The status is concatenated through its toString. A
                                            // null returned by c(token) would appear as the text
                                            // null, because this branch is taken for any value
                                            // other than SUCCESS.
                                            String failedMessage = decodeString(1257, 27, '\ufbce').intern() + status;
                                            Object[] failedArgs = new Object[0];
                                            try {
                                                Object[] args = new Object[3];
                                                args[2] = failedArgs;
                                                args[1] = failedMessage;
                                                args[0] = failedTag;
                                                ((Class) ByteStringDecoder.resolveClass('\0', 17824, 60))
                                                        .getMethod("c", String.class, String.class, Object[].class)
                                                        .invoke(this.sensor, args);
                                                break;
                                            } catch (Throwable e) {
                                                Throwable cause = e.getCause();
                                                if (cause != null) {
                                                    throw cause;
                                                }
                                                throw e;
                                            }
                                        }
                                    default:
                                        {
                                            int counter = sequenceIndex + 99;
                                            cursorSlot = counter % 128;
                                            if (counter % 2 != 0) {}
                                            String outsideTag = decodeString(149, 14, '\u090a').intern();
                                            String outsideMessage = decodeString(1210, 47, '\u2134').intern();
                                            Object[] outsideArgs = new Object[0];
                                            try {
                                                Object[] args = new Object[3];
                                                args[2] = outsideArgs;
                                                args[1] = outsideMessage;
                                                args[0] = outsideTag;
                                                ((Class) ByteStringDecoder.resolveClass('\0', 17824, 60))
                                                        .getMethod("c", String.class, String.class, Object[].class)
                                                        .invoke(this.sensor, args);
                                                break;
                                            } catch (Throwable e) {
                                                Throwable cause = e.getCause();
                                                if (cause != null) {
                                                    throw cause;
                                                }
                                                throw e;
                                            }
                                        }
                                }
                                break;
                        }
                        break;
                    }
                default:
                    break;
            }
            // The fallback setting is read again here rather than reused from the routing above.
            // The routing read happens only when NTRIP is unavailable, and this one runs on every
            // path that gets this far.
            int skipFallback;
            try {
                skipFallback = !((Boolean) ((Class) ByteStringDecoder.resolveClass('\u82e9', 72, 47))
                        .getMethod("getUseRTXFallBack", null)
                        .invoke(correctionDataSourceRTXSettings, null)).booleanValue() ? 1 : 0;
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            // RTX is tried only when the fallback setting is true. With it false, the outcome is
            // whatever NTRIP produced, or UNKNOWN if NTRIP was not attempted.
            switch (skipFallback) {
                case 0:
                    {
                        int counter = cursorSlot + 123;
                        sequenceIndex = counter % 128;
                        if (counter % 2 == 0) {}
                        String fallbackTag = decodeString(149, 14, '\u090a').intern();
                        String fallbackMessage = decodeString(1284, 41, '\0').intern();
                        Object[] fallbackArgs = new Object[0];
                        try {
                            Object[] args = new Object[3];
                            args[2] = fallbackArgs;
                            args[1] = fallbackMessage;
                            args[0] = fallbackTag;
                            ((Class) ByteStringDecoder.resolveClass('\0', 17824, 60))
                                    .getMethod("a", String.class, String.class, Object[].class)
                                    .invoke(this.sensor, args);
                        } catch (Throwable e) {
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        }
                        int ipSupported;
                        try {
                            // w() gates the IP route. When it is false, the code goes straight to
                            // the satellite check with status unchanged.
                            ipSupported = !((Boolean) ((Class) ByteStringDecoder.resolveClass('\0', 17824, 60))
                                    .getMethod("w", null).invoke(this.sensor, null)).booleanValue() ? 0 : 1;
                        } catch (Throwable e) {
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        }
                        // The IP route runs only when the NTRIP result is not SUCCESS. A working
                        // NTRIP connection is never replaced by RTX.
                        rtxViaIp: switch (ipSupported) {
                            case 0:
                                break;
                            default:
                                {
                                    int checkCounter = cursorSlot + 65;
                                    sequenceIndex = checkCounter % 128;
                                    // Both parity arms apply the same rule: SUCCESS leaves
                                    // rtxViaIp, anything else falls through to the IP start. Only
                                    // the case values differ between the arms.
                                    switch (checkCounter % 2 == 0 ? 1 : 0) {
                                        case 0:
                                            switch (status
                                                    == BlueBottleStatus.ConnectionStatus.CONNECTION_STATUS_SUCCESS ? 1
                                                    : 0) {
                                                case 0:
                                                    break;
                                                default:
                                                    break rtxViaIp;
                                            }
                                            break;
                                        default:
                                            switch (status
                                                    == BlueBottleStatus.ConnectionStatus.CONNECTION_STATUS_SUCCESS ? 0
                                                    : 83) {
                                                case 83:
                                                    break;
                                                default:
                                                    break rtxViaIp;
                                            }
                                            break;
                                    }
                                    this.ntripStatus = GPRSNTRIPStartStatus.StartRTXViaIP;
                                    try {
                                        Object[] args = {this.ntripStatus};
                                        ((Class) ByteStringDecoder.resolveClass('\u82e9', 72, 47))
                                                .getMethod("a", GPRSNTRIPStartStatus.class)
                                                .invoke(correctionDataSourceRTXSettings, args);
                                    } catch (Throwable e) {
                                        Throwable cause = e.getCause();
                                        if (cause != null) {
                                            throw cause;
                                        }
                                        throw e;
                                    }
                                    String ipTag = decodeString(149, 14, '\u090a').intern();
                                    String ipMessage = decodeString(1325, 26, '\0').intern();
                                    Object[] ipArgs = new Object[0];
                                    try {
                                        Object[] args = new Object[3];
                                        args[2] = ipArgs;
                                        args[1] = ipMessage;
                                        args[0] = ipTag;
                                        ((Class) ByteStringDecoder.resolveClass('\0', 17824, 60))
                                                .getMethod("a", String.class, String.class, Object[].class)
                                                .invoke(this.sensor, args);
                                    } catch (Throwable e) {
                                        Throwable cause = e.getCause();
                                        if (cause != null) {
                                            throw cause;
                                        }
                                        throw e;
                                    }
                                    // A new token is taken for the IP connect; the NTRIP token is
                                    // not reused.
                                    String ipToken = nextToken();
                                    try {
                                        Object[] args = {ipToken};
                                        // This overwrites status, so the satellite check below
                                        // sees the IP result, not the NTRIP one.
                                        status = (BlueBottleStatus.ConnectionStatus) ((Class) ByteStringDecoder.resolveClass('\0', 17824, 60))
                                                .getMethod("b", String.class).invoke(this.sensor, args);
                                    } catch (Throwable e) {
                                        Throwable cause = e.getCause();
                                        if (cause != null) {
                                            throw cause;
                                        }
                                        throw e;
                                    }
                                    // Only SUCCESS marks IP RTX as running and calls A(). Any
                                    // other result is left in status without a message, and the
                                    // satellite route then decides.
                                    switch (status != BlueBottleStatus.ConnectionStatus.CONNECTION_STATUS_SUCCESS ? 0
                                            : 1) {
                                        case 1:
                                            {
                                                int runningCounter = cursorSlot + 39;
                                                sequenceIndex = runningCounter % 128;
                                                if (runningCounter % 2 == 0) {}
                                                this.ntripStatus = GPRSNTRIPStartStatus.RTXViaIPRunning;
                                                try {
                                                    Object[] args = {this.ntripStatus};
                                                    ((Class) ByteStringDecoder.resolveClass('\u82e9', 72, 47))
                                                            .getMethod("a", GPRSNTRIPStartStatus.class)
                                                            .invoke(correctionDataSourceRTXSettings, args);
                                                } catch (Throwable e) {
                                                    Throwable cause = e.getCause();
                                                    if (cause != null) {
                                                        throw cause;
                                                    }
                                                    throw e;
                                                }
                                                String ipRunningTag = decodeString(149, 14, '\u090a').intern();
                                                String ipRunningMessage = decodeString(1351, 28, '\0').intern();
                                                Object[] ipRunningArgs = new Object[0];
                                                try {
                                                    Object[] args = new Object[3];
                                                    args[2] = ipRunningArgs;
                                                    args[1] = ipRunningMessage;
                                                    args[0] = ipRunningTag;
                                                    ((Class) ByteStringDecoder.resolveClass('\0', 17824, 60))
                                                            .getMethod("a", String.class, String.class, Object[].class)
                                                            .invoke(this.sensor, args);
                                                } catch (Throwable e) {
                                                    Throwable cause = e.getCause();
                                                    if (cause != null) {
                                                        throw cause;
                                                    }
                                                    throw e;
                                                }
                                                // A() follows a running-state change on both RTX
                                                // routes, IP and satellite, but it is never called
                                                // after NTRIP reaches NTRIPRunning.
                                                try {
                                                    ((Class) ByteStringDecoder.resolveClass('\0', 17824, 60))
                                                            .getMethod("A", null).invoke(this.sensor, null);
                                                    break;
                                                } catch (Throwable e) {
                                                    Throwable cause = e.getCause();
                                                    if (cause != null) {
                                                        throw cause;
                                                    }
                                                    throw e;
                                                }
                                            }
                                        default:
                                            break;
                                    }
                                    break;
                                }
                        }
                        int satelliteSupported;
                        try {
                            // u() gates the satellite route. When false, status keeps the IP or
                            // NTRIP result, and that result goes to throwForStatus.
                            satelliteSupported = !((Boolean) ((Class) ByteStringDecoder.resolveClass('\0', 17824, 60))
                                    .getMethod("u", null).invoke(this.sensor, null)).booleanValue() ? 0 : 1;
                        } catch (Throwable e) {
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        }
                        switch (satelliteSupported) {
                            case 1:
                                // Satellite is the last resort: it starts only if no earlier route
                                // left status at SUCCESS.
                                switch (status == BlueBottleStatus.ConnectionStatus.CONNECTION_STATUS_SUCCESS ? 63 : 17) {
                                    case 63:
                                        break;
                                    default:
                                        {
                                            // Announced before D() is called. If D() throws, the
                                            // settings keep StartRTXViaSatellite as the last stage
                                            // seen.
                                            this.ntripStatus = GPRSNTRIPStartStatus.StartRTXViaSatellite;
                                            try {
                                                Object[] args = {this.ntripStatus};
                                                ((Class) ByteStringDecoder.resolveClass('\u82e9', 72, 47))
                                                        .getMethod("a", GPRSNTRIPStartStatus.class)
                                                        .invoke(correctionDataSourceRTXSettings, args);
                                            } catch (Throwable e) {
                                                Throwable cause = e.getCause();
                                                if (cause != null) {
                                                    throw cause;
                                                }
                                                throw e;
                                            }
                                            String satelliteTag = decodeString(149, 14, '\u090a').intern();
                                            String satelliteMessage = decodeString(1379, 26, '\0').intern();
                                            Object[] satelliteArgs = new Object[0];
                                            try {
                                                Object[] args = new Object[3];
                                                args[2] = satelliteArgs;
                                                args[1] = satelliteMessage;
                                                args[0] = satelliteTag;
                                                ((Class) ByteStringDecoder.resolveClass('\0', 17824, 60))
                                                        .getMethod("a", String.class, String.class, Object[].class)
                                                        .invoke(this.sensor, args);
                                            } catch (Throwable e) {
                                                Throwable cause = e.getCause();
                                                if (cause != null) {
                                                    throw cause;
                                                }
                                                throw e;
                                            }
                                            try {
                                                ((Class) ByteStringDecoder.resolveClass('\0', 17824, 60))
                                                        .getMethod("D", null).invoke(this.sensor, null);
                                            } catch (Throwable e) {
                                                Throwable cause = e.getCause();
                                                if (cause != null) {
                                                    throw cause;
                                                }
                                                throw e;
                                            }
                                            // Set unconditionally once D() returns normally. A
                                            // satellite start therefore always counts as success
                                            // for the reference-frame step and for throwForStatus.
                                            status = BlueBottleStatus.ConnectionStatus.CONNECTION_STATUS_SUCCESS;
                                            this.ntripStatus = GPRSNTRIPStartStatus.RTXViaSatelliteRunning;
                                            try {
                                                Object[] args = {this.ntripStatus};
                                                ((Class) ByteStringDecoder.resolveClass('\u82e9', 72, 47))
                                                        .getMethod("a", GPRSNTRIPStartStatus.class)
                                                        .invoke(correctionDataSourceRTXSettings, args);
                                            } catch (Throwable e) {
                                                Throwable cause = e.getCause();
                                                if (cause != null) {
                                                    throw cause;
                                                }
                                                throw e;
                                            }
                                            String satelliteRunningTag = decodeString(149, 14, '\u090a').intern();
                                            String satelliteRunningMessage = decodeString(1405, 28, '\u1e0e').intern();
                                            Object[] satelliteRunningArgs = new Object[0];
                                            try {
                                                Object[] args = new Object[3];
                                                args[2] = satelliteRunningArgs;
                                                args[1] = satelliteRunningMessage;
                                                args[0] = satelliteRunningTag;
                                                ((Class) ByteStringDecoder.resolveClass('\0', 17824, 60))
                                                        .getMethod("a", String.class, String.class, Object[].class)
                                                        .invoke(this.sensor, args);
                                            } catch (Throwable e) {
                                                Throwable cause = e.getCause();
                                                if (cause != null) {
                                                    throw cause;
                                                }
                                                throw e;
                                            }
                                            try {
                                                ((Class) ByteStringDecoder.resolveClass('\0', 17824, 60))
                                                        .getMethod("A", null).invoke(this.sensor, null);
                                                break;
                                            } catch (Throwable e) {
                                                Throwable cause = e.getCause();
                                                if (cause != null) {
                                                    throw cause;
                                                }
                                                throw e;
                                            }
                                        }
                                }
                                break;
                            default:
                                break;
                        }
                        break;
                    }
                default:
                    break;
            }
            // The reference frame is applied only after a route has succeeded. On failure,
            // throwForStatus runs without it.
            switch (status != BlueBottleStatus.ConnectionStatus.CONNECTION_STATUS_SUCCESS ? 1 : 0) {
                case 0:
                    {
                        int counter = sequenceIndex + 61;
                        cursorSlot = counter % 128;
                        // Both parity arms read frame, epoch and plate from the settings in the
                        // same order and call setReferenceFrame with the same arguments.
                        switch (counter % 2 != 0 ? 8 : 85) {
                            case 8:
                                {
                                    ReferenceFrame frame;
                                    try {
                                        frame = (ReferenceFrame) ((Class) ByteStringDecoder.resolveClass('\u82e9', 72, 47))
                                                .getMethod("getReferenceFrame", null)
                                                .invoke(correctionDataSourceRTXSettings, null);
                                    } catch (Throwable e) {
                                        Throwable cause = e.getCause();
                                        if (cause != null) {
                                            throw cause;
                                        }
                                        throw e;
                                    }
                                    ReferenceFrameEpoch epoch;
                                    try {
                                        epoch = (ReferenceFrameEpoch) ((Class) ByteStringDecoder.resolveClass('\u82e9', 72, 47))
                                                .getMethod("getReferenceFrameEpoch", null)
                                                .invoke(correctionDataSourceRTXSettings, null);
                                    } catch (Throwable e) {
                                        Throwable cause = e.getCause();
                                        if (cause != null) {
                                            throw cause;
                                        }
                                        throw e;
                                    }
                                    TectonicPlate plate;
                                    try {
                                        plate = (TectonicPlate) ((Class) ByteStringDecoder.resolveClass('\u82e9', 72, 47))
                                                .getMethod("getTectonicPlate", null)
                                                .invoke(correctionDataSourceRTXSettings, null);
                                    } catch (Throwable e) {
                                        Throwable cause = e.getCause();
                                        if (cause != null) {
                                            throw cause;
                                        }
                                        throw e;
                                    }
                                    // The frame, epoch and plate come from the settings object as
                                    // returned, with no checks here. Any null passes straight to
                                    // setReferenceFrame.
                                    setReferenceFrame(frame, epoch, plate);
                                    break;
                                }
                            default:
                                {
                                    ReferenceFrame frame;
                                    try {
                                        frame = (ReferenceFrame) ((Class) ByteStringDecoder.resolveClass('\u82e9', 72, 47))
                                                .getMethod("getReferenceFrame", null)
                                                .invoke(correctionDataSourceRTXSettings, null);
                                    } catch (Throwable e) {
                                        Throwable cause = e.getCause();
                                        if (cause != null) {
                                            throw cause;
                                        }
                                        throw e;
                                    }
                                    ReferenceFrameEpoch epoch;
                                    try {
                                        epoch = (ReferenceFrameEpoch) ((Class) ByteStringDecoder.resolveClass('\u82e9', 72, 47))
                                                .getMethod("getReferenceFrameEpoch", null)
                                                .invoke(correctionDataSourceRTXSettings, null);
                                    } catch (Throwable e) {
                                        Throwable cause = e.getCause();
                                        if (cause != null) {
                                            throw cause;
                                        }
                                        throw e;
                                    }
                                    TectonicPlate plate;
                                    try {
                                        plate = (TectonicPlate) ((Class) ByteStringDecoder.resolveClass('\u82e9', 72, 47))
                                                .getMethod("getTectonicPlate", null)
                                                .invoke(correctionDataSourceRTXSettings, null);
                                    } catch (Throwable e) {
                                        Throwable cause = e.getCause();
                                        if (cause != null) {
                                            throw cause;
                                        }
                                        throw e;
                                    }
                                    setReferenceFrame(frame, epoch, plate);
                                    break;
                                }
                        }
                        break;
                    }
                default:
                    break;
            }
            // Called on every path except the early WaitCorrectiondata return. It receives
            // SUCCESS, a failure status or UNKNOWN, and the survey-monitor step below runs only if
            // it returns normally.
            throwForStatus(status);
            // Survey monitoring is set up only when B() reported NTRIP available. The same applies
            // if that connection ended up replaced by RTX: an RTX-only start never reaches
            // getUseSurveyMonitor.
            switch (!ntripAvailable ? 5 : 91) {
                case 91:
                    {
                        int counter = sequenceIndex + 61;
                        cursorSlot = counter % 128;
                        if (counter % 2 != 0) {}
                        int useMonitor;
                        try {
                            // monitorDisabled is the value used when the setting is false. Because
                            // it is 0, case 0 returns without changing polling.
                            useMonitor = ((Boolean) ((Class) ByteStringDecoder.resolveClass('\u82e9', 72, 47))
                                    .getMethod("getUseSurveyMonitor", null)
                                    .invoke(correctionDataSourceRTXSettings, null)).booleanValue() ? 1 : monitorDisabled;
                        } catch (Throwable e) {
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        }
                        switch (useMonitor) {
                            case 0:
                                return;
                            default:
                                {
                                    int monitorCounter = sequenceIndex + 119;
                                    cursorSlot = monitorCounter % 128;
                                    // Both arms set polling with the same 30000 period; the parity
                                    // only picks which arm runs.
                                    switch (monitorCounter % 2 != 0 ? 53 : 43) {
                                        case 53:
                                            setPolling(true, 30000L);
                                            return;
                                        default:
                                            setPolling(true, 30000L);
                                            return;
                                    }
                                }
                        }
                    }
                default:
                    break;
            }
        } catch (Throwable thrown) {
            // Every Throwable from the body, including the unwrapped causes above, passes through
            // rethrow$, and whatever it returns is thrown.
            throw rethrow$(thrown);
        }
    }
}
