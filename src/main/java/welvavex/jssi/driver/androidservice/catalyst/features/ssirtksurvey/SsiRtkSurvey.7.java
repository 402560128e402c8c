package welvavex.jssi.driver.androidservice.catalyst.features.ssirtksurvey;

import com.welvavex.bluebottle.remoteapi.protocolbuffers.BlueBottleStatus;
import java.util.ArrayList;

import welvavex.jssi.driver.androidservice.catalyst.ByteStringDecoder;
import welvavex.jssi.drivercommon.interfaces.gnss.rtk.SsiRTKSurveyBase;
import welvavex.jssi.interfaces.ISensor;
import welvavex.jssi.interfaces.InternetNotConnectedException;
import welvavex.jssi.interfaces.InvalidParameterException;
import welvavex.jssi.interfaces.OperationTimeoutException;
import welvavex.jssi.interfaces.SsiException;
import welvavex.jssi.interfaces.gnss.TectonicPlate;
import welvavex.jssi.interfaces.gnss.rtk.CorrectionDataFormat;
import welvavex.jssi.interfaces.gnss.rtk.ICorrectionDataSource;
import welvavex.jssi.interfaces.gnss.rtk.NTRIPSetupException;
import welvavex.jssi.interfaces.gnss.rtk.RTXDataStream;
import welvavex.jssi.interfaces.gnss.rtk.ReferenceFrame;
import welvavex.jssi.interfaces.gnss.rtk.ReferenceFrameEpoch;
import welvavex.jssi.interfaces.gnss.rtk.SurveySettings;

// Members used here but declared elsewhere in this class:
//   private static String decodeString(int i, int i1, char c)
//   private void setReferenceFrame(ReferenceFrame frame, ReferenceFrameEpoch epoch, TectonicPlate plate)
//   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
public class SsiRtkSurvey extends SsiRTKSurveyBase {
    private static int lastCounter;
    private static int counterBase;
    private SurveySettings surveySettings;
    private boolean active = false;
    private final ISensor sensor;
    private int attemptCount;
    private int stateCode;

    /**
     * Connects the sensor to the correction source named in the settings, then applies that
     * source's reference frame, epoch and tectonic plate. Every error, including reflection
     * failures and the checked exceptions raised by throwForStatus, leaves through rethrow at the
     * bottom, so this method declares no throws clause.
     */
    private void connectCorrectionSource(SurveySettings surveySettings) {
        try {
            ISensor sensor = this.sensor;
            String tag = decodeString(149, 14, '\u090a').intern();
            String message = decodeString(1623, 16, '\ua3d5').intern();
            try {
                ((Class) ByteStringDecoder.invokeTarget('\0', 17824, 60))
                        .getMethod("a", String.class, String.class, Object[].class)
                        .invoke(sensor, tag, message, new Object[0]);
            } catch (Throwable e) {
                // Unwrap the reflective wrapper so callers see the exception the sensor method
                // threw, not the reflection wrapper. When there is no cause, as for a missing
                // method, the reflection error itself is rethrown. Every reflective call in this
                // class repeats this pattern.
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }

            ISensor sensor2 = this.sensor;
            int mode;
            try {
                // Sensor method "w" returning true gives mode 0, which continues the setup.
                // Returning false gives mode 17, which hits the default branch and throws
                // UnsupportedOperationException before any connection is attempted.
                mode = !((Boolean) ((Class) ByteStringDecoder.invokeTarget('\0', 17824, 60))
                        .getMethod("w", new Class[0]).invoke(sensor2, new Object[0])).booleanValue() ? 17 : 0;
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            switch (mode) {
                case 0:
                    ICorrectionDataSource correctionDataSource = surveySettings.getCorrectionDataSource();
                    BlueBottleStatus.ConnectionStatus connectionStatus = BlueBottleStatus.ConnectionStatus.CONNECTION_STATUS_SUCCESS;
                    // Static int table indexed by RTXDataStream ordinal. Only values 1 to 4 lead
                    // to a connection. Any other value, including 0 for an unmapped stream, ends
                    // in the IllegalArgumentException below.
                    int[] streamMap = (int[]) ((Class) ByteStringDecoder.invokeTarget('\ucc04', 17356, 81))
                            .getDeclaredField("b").get(null);
                    RTXDataStream stream;
                    try {
                        stream = (RTXDataStream) ((Class) ByteStringDecoder.invokeTarget('\u3f96', 7350, 47))
                                .getMethod("getStream", new Class[0]).invoke(correctionDataSource, new Object[0]);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    // A null stream fails here with NullPointerException from ordinal(), which
                    // rethrow passes on.
                    switch (streamMap[stream.ordinal()]) {
                        case 1: {
                            ISensor sensor3 = this.sensor;
                            // This branch takes its credential from nextToken rather than from a
                            // host and port. Each call advances the token rotation, even when the
                            // connection then fails.
                            String token = nextToken();
                            BlueBottleStatus.ConnectionStatus status;
                            try {
                                status = (BlueBottleStatus.ConnectionStatus) ((Class) ByteStringDecoder.invokeTarget('\0', 17824, 60))
                                        .getMethod("b", String.class).invoke(sensor3, new Object[] {token});
                            } catch (Throwable e) {
                                Throwable cause = e.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw e;
                            }

                            ISensor sensor4 = this.sensor;
                            String tag2 = decodeString(149, 14, '\u090a').intern();
                            String message2 = decodeString(1666, 27, '\0').intern();
                            try {
                                ((Class) ByteStringDecoder.invokeTarget('\0', 17824, 60))
                                        .getMethod("a", String.class, String.class, Object[].class)
                                        .invoke(sensor4, tag2, message2, new Object[0]);
                            } catch (Throwable e) {
                                Throwable cause = e.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw e;
                            }
                            // The log call above runs before the status check, so it is written
                            // for failed connections too. A non-success status throws here and
                            // skips the reference-frame steps.
                            throwForStatus(status);
                            break;
                        }
                        case 2: {
                            ISensor sensor5 = this.sensor;
                            String host = decodeString(1693, 18, '\0').intern();
                            String mountPoint = decodeString(1711, 5, '\u0ca1').intern();
                            BlueBottleStatus.ConnectionStatus status;
                            try {
                                // Host, port and mount point are fixed per branch. This branch
                                // uses port 2101. Branches 3 and 4 share the host and port 2102
                                // and differ only in mount point.
                                status = (BlueBottleStatus.ConnectionStatus) ((Class) ByteStringDecoder.invokeTarget('\0', 17824, 60))
                                        .getMethod("c", String.class, int.class, String.class)
                                        .invoke(sensor5, host, 2101, mountPoint);
                            } catch (Throwable e) {
                                Throwable cause = e.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw e;
                            }

                            ISensor sensor6 = this.sensor;
                            String tag2 = decodeString(149, 14, '\u090a').intern();
                            String message2 = decodeString(1716, 25, '\u4f6e').intern();
                            try {
                                ((Class) ByteStringDecoder.invokeTarget('\0', 17824, 60))
                                        .getMethod("a", String.class, String.class, Object[].class)
                                        .invoke(sensor6, tag2, message2, new Object[0]);
                            } catch (Throwable e) {
                                Throwable cause = e.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw e;
                            }
                            throwForStatus(status);
                            break;
                        }
                        case 3: {
                            ISensor sensor7 = this.sensor;
                            String host = decodeString(1693, 18, '\0').intern();
                            String mountPoint = decodeString(1741, 5, '\0').intern();
                            BlueBottleStatus.ConnectionStatus status;
                            try {
                                status = (BlueBottleStatus.ConnectionStatus) ((Class) ByteStringDecoder.invokeTarget('\0', 17824, 60))
                                        .getMethod("c", String.class, int.class, String.class)
                                        .invoke(sensor7, host, 2102, mountPoint);
                            } catch (Throwable e) {
                                Throwable cause = e.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw e;
                            }

                            ISensor sensor8 = this.sensor;
                            String tag2 = decodeString(149, 14, '\u090a').intern();
                            String message2 = decodeString(1746, 25, '\0').intern();
                            try {
                                ((Class) ByteStringDecoder.invokeTarget('\0', 17824, 60))
                                        .getMethod("a", String.class, String.class, Object[].class)
                                        .invoke(sensor8, tag2, message2, new Object[0]);
                            } catch (Throwable e) {
                                Throwable cause = e.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw e;
                            }
                            throwForStatus(status);
                            break;
                        }
                        case 4: {
                            ISensor sensor9 = this.sensor;
                            String host = decodeString(1693, 18, '\0').intern();
                            String mountPoint = decodeString(1771, 5, '\0').intern();
                            BlueBottleStatus.ConnectionStatus status;
                            try {
                                status = (BlueBottleStatus.ConnectionStatus) ((Class) ByteStringDecoder.invokeTarget('\0', 17824, 60))
                                        .getMethod("c", String.class, int.class, String.class)
                                        .invoke(sensor9, host, 2102, mountPoint);
                            } catch (Throwable e) {
                                Throwable cause = e.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw e;
                            }

                            ISensor sensor10 = this.sensor;
                            String tag2 = decodeString(149, 14, '\u090a').intern();
                            String message2 = decodeString(1776, 25, '\uc0ba').intern();
                            try {
                                ((Class) ByteStringDecoder.invokeTarget('\0', 17824, 60))
                                        .getMethod("a", String.class, String.class, Object[].class)
                                        .invoke(sensor10, tag2, message2, new Object[0]);
                            } catch (Throwable e) {
                                Throwable cause = e.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw e;
                            }
                            throwForStatus(status);
                            break;
                        }
                        default:
                            // Stream values with no connection branch are rejected before the
                            // sensor is touched again.
                            throw new IllegalArgumentException(decodeString(1801, 23, '\0').intern());
                    }

                    // Sensor method "A" is reached only after throwForStatus returned, which means
                    // the connect call reported CONNECTION_STATUS_SUCCESS.
                    ISensor sensor11 = this.sensor;
                    try {
                        ((Class) ByteStringDecoder.invokeTarget('\0', 17824, 60))
                                .getMethod("A", new Class[0]).invoke(sensor11, new Object[0]);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }

                    ReferenceFrame referenceFrame;
                    try {
                        // The frame, epoch and plate are read from the same correction source
                        // whose stream picked the branch, and they are applied together in one
                        // setReferenceFrame call.
                        referenceFrame = (ReferenceFrame) ((Class) ByteStringDecoder.invokeTarget('\u3f96', 7350, 47))
                                .getMethod("getReferenceFrame", new Class[0]).invoke(correctionDataSource, new Object[0]);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    ReferenceFrameEpoch epoch;
                    try {
                        epoch = (ReferenceFrameEpoch) ((Class) ByteStringDecoder.invokeTarget('\u3f96', 7350, 47))
                                .getMethod("getReferenceFrameEpoch", new Class[0]).invoke(correctionDataSource, new Object[0]);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    TectonicPlate tectonicPlate;
                    try {
                        tectonicPlate = (TectonicPlate) ((Class) ByteStringDecoder.invokeTarget('\u3f96', 7350, 47))
                                .getMethod("getTectonicPlate", new Class[0]).invoke(correctionDataSource, new Object[0]);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    setReferenceFrame(referenceFrame, epoch, tectonicPlate);
                    return;
                default:
                    // Reached when sensor method "w" returned false.
                    throw new UnsupportedOperationException(decodeString(1639, 27, '\u192f').intern());
            }
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    // Picks one of five encoded tokens, rotating through them on each call.
    private String nextToken() {
        // attemptCount is kept in 0..4 by the update at the end of this method, so index always
        // picks one of the five lengths.
        int count = this.attemptCount;
        // The five tokens are stored back to back: 30 + 29 + 27 + 28 + 30 = 144 characters, which
        // matches the decoded length. Changing a length here means changing that total too.
        String encoded = decodeString(1824, 144, '\u62c3').intern();
        int[] lengths = {30, 29, 27, 28, 30};
        int index = count % 5;
        StringBuilder builder = new StringBuilder();
        // The shift starts at index + 5 and flips sign after every character. For index 2 it
        // starts at 7, so characters alternately have 7 subtracted and 7 added.
        int shift = index + 5;
        int offset = 0;
        // The offset is the sum of the lengths before index. For index 2 that is 30 + 29 = 59, so
        // token 2 is characters 59 through 85.
        for (int k = 0; k < index; k++) {
            int next = counterBase + 85;
            lastCounter = next % 128;
            offset += lengths[k];
        }
        for (int k = 0; k < lengths[index]; k++) {
            int next = counterBase + 83;
            lastCounter = next % 128;
            builder.append((char) (encoded.charAt(k + offset) - shift));
            shift = -shift;
        }

        // Wraps 4 back to 0, so a sixth call reuses the first token.
        this.attemptCount = (this.attemptCount + 1) % 5;
        return builder.toString();
    }

    /**
     * Returns quietly only on CONNECTION_STATUS_SUCCESS. Every other status, including null, ends
     * in an exception.
     */
    private void throwForStatus(BlueBottleStatus.ConnectionStatus connectionStatus) {
        try {
            if (connectionStatus == BlueBottleStatus.ConnectionStatus.CONNECTION_STATUS_SUCCESS) {
                return;
            }

            // Sensor method "H" is called once for every non-success status, before the status is
            // mapped to an error.
            ISensor sensor = this.sensor;
            try {
                ((Class) ByteStringDecoder.invokeTarget('\0', 17824, 60))
                        .getMethod("H", new Class[0]).invoke(sensor, new Object[0]);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }

            // Static int table indexed by ConnectionStatus ordinal. Values 1 to 8 select a
            // specific exception, and anything else falls to the generic SsiException. A null
            // status passes the success check and fails here with NullPointerException from
            // ordinal().
            switch (((int[]) ((Class) ByteStringDecoder.invokeTarget('\ucc04', 17356, 81))
                    .getDeclaredField("h").get(null))[connectionStatus.ordinal()]) {
                // Each branch logs through sensor method "c" and then throws. The log call comes
                // first so the entry is written even though the method never returns from here.
                case 1: {
                    ISensor sensor2 = this.sensor;
                    String tag = decodeString(149, 14, '\u090a').intern();
                    String message = decodeString(1968, 37, '\0').intern();
                    try {
                        ((Class) ByteStringDecoder.invokeTarget('\0', 17824, 60))
                                .getMethod("c", String.class, String.class, Object[].class)
                                .invoke(sensor2, tag, message, new Object[0]);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    // Exactly one of the four NTRIPSetupException flags is set per branch: the
                    // first here, the second in case 2, the third in case 3 and the fourth in case
                    // 7. Each of these throws error code 0.
                    throw new NTRIPSetupException(true, false, false, false, decodeString(1968, 37, '\0').intern(), 0);
                }
                case 2: {
                    ISensor sensor3 = this.sensor;
                    String tag = decodeString(149, 14, '\u090a').intern();
                    String message = decodeString(2005, 44, '\0').intern();
                    try {
                        ((Class) ByteStringDecoder.invokeTarget('\0', 17824, 60))
                                .getMethod("c", String.class, String.class, Object[].class)
                                .invoke(sensor3, tag, message, new Object[0]);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    throw new NTRIPSetupException(false, true, false, false, decodeString(2005, 44, '\0').intern(), 0);
                }
                case 3: {
                    ISensor sensor4 = this.sensor;
                    String tag = decodeString(149, 14, '\u090a').intern();
                    String message = decodeString(2049, 41, '\0').intern();
                    try {
                        ((Class) ByteStringDecoder.invokeTarget('\0', 17824, 60))
                                .getMethod("c", String.class, String.class, Object[].class)
                                .invoke(sensor4, tag, message, new Object[0]);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    throw new NTRIPSetupException(false, false, true, false, decodeString(2049, 41, '\0').intern(), 0);
                }
                case 4: {
                    ISensor sensor5 = this.sensor;
                    String tag = decodeString(149, 14, '\u090a').intern();
                    String message = decodeString(2090, 44, '\u54de').intern();
                    try {
                        ((Class) ByteStringDecoder.invokeTarget('\0', 17824, 60))
                                .getMethod("c", String.class, String.class, Object[].class)
                                .invoke(sensor5, tag, message, new Object[0]);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    // Unlike the NTRIP branches, this message text differs from the one just
                    // logged.
                    throw new InternetNotConnectedException(decodeString(2134, 20, '\u3056').intern(), 0);
                }
                case 5: {
                    ISensor sensor6 = this.sensor;
                    String tag = decodeString(149, 14, '\u090a').intern();
                    String message = decodeString(2154, 39, '\u1e5c').intern();
                    try {
                        ((Class) ByteStringDecoder.invokeTarget('\0', 17824, 60))
                                .getMethod("c", String.class, String.class, Object[].class)
                                .invoke(sensor6, tag, message, new Object[0]);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    throw new InvalidParameterException(decodeString(2193, 17, '\u4755').intern());
                }
                case 6: {
                    ISensor sensor7 = this.sensor;
                    String tag = decodeString(149, 14, '\u090a').intern();
                    String message = decodeString(2210, 40, '\u6c5d').intern();
                    try {
                        ((Class) ByteStringDecoder.invokeTarget('\0', 17824, 60))
                                .getMethod("c", String.class, String.class, Object[].class)
                                .invoke(sensor7, tag, message, new Object[0]);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    // The SsiException branches use error code -1, while the NTRIP and internet
                    // branches use 0.
                    throw new SsiException(decodeString(2250, 17, '\0').intern(), -1);
                }
                case 7: {
                    ISensor sensor8 = this.sensor;
                    String tag = decodeString(149, 14, '\u090a').intern();
                    String message = decodeString(2267, 41, '\u220a').intern();
                    try {
                        ((Class) ByteStringDecoder.invokeTarget('\0', 17824, 60))
                                .getMethod("c", String.class, String.class, Object[].class)
                                .invoke(sensor8, tag, message, new Object[0]);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    throw new NTRIPSetupException(false, false, false, true, decodeString(2267, 41, '\u220a').intern(), 0);
                }
                case 8: {
                    ISensor sensor9 = this.sensor;
                    String tag = decodeString(149, 14, '\u090a').intern();
                    String message = decodeString(2308, 7, '\udf32').intern();
                    try {
                        ((Class) ByteStringDecoder.invokeTarget('\0', 17824, 60))
                                .getMethod("c", String.class, String.class, Object[].class)
                                .invoke(sensor9, tag, message, new Object[0]);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    // The timeout branch reuses the logged text as the exception message.
                    throw new OperationTimeoutException(decodeString(2308, 7, '\udf32').intern());
                }
                default: {
                    ISensor sensor10 = this.sensor;
                    String tag = decodeString(149, 14, '\u090a').intern();
                    String message = decodeString(2315, 31, '\u5bde').intern();
                    try {
                        ((Class) ByteStringDecoder.invokeTarget('\0', 17824, 60))
                                .getMethod("c", String.class, String.class, Object[].class)
                                .invoke(sensor10, tag, message, new Object[0]);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    // Statuses the table does not map end here with a generic SsiException.
                    throw new SsiException(decodeString(2346, 37, '\0').intern(), -1);
                }
            }
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    /**
     * Builds a new list on each call, so a caller that changes it does not affect the next caller.
     * The order is RTCM30, RTCM32, RTCMVRS.
     */
    private static ArrayList supportedFormats() {
        ArrayList arrayList = new ArrayList();
        arrayList.add(CorrectionDataFormat.RTCM30);
        arrayList.add(CorrectionDataFormat.RTCM32);
        arrayList.add(CorrectionDataFormat.RTCMVRS);
        return arrayList;
    }
}
