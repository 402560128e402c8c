/*
 * Runs an RTK survey on one ISensor: it reports which link and correction source types the sensor
 * supports, builds parameter, source and feature objects by type, and starts and ends the survey.
 * startSurvey, under stateLock, first stops a running ControllerInternet survey, then dispatches
 * by link and source type to configureCorrectionSource and startNtripSurvey, startDirectIpSurvey,
 * connectRtxSource or startCorrectionSource, or connectCorrectionSource, and every failed
 * ConnectionStatus passes through throwForStatus, which turns it into an exception. setItems and
 * updateTimestamp release the semaphores that configureCorrectionSource and awaitPermit block on,
 * and requestCancel cuts awaitPermit short. checkCorrections reads ntripStatus, monitoring and
 * surveySettings to decide whether to restart. Sensor calls go through reflection, and rethrow
 * lets their checked exceptions leave undeclared.
 */
package welvavex.jssi.driver.androidservice.catalyst.features.ssirtksurvey;

import android.os.Environment;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Base64;

import com.welvavex.bluebottle.remoteapi.protocolbuffers.BlueBottle;
import com.welvavex.bluebottle.remoteapi.protocolbuffers.BlueBottleStatus;

import java.io.File;
import java.io.FileReader;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

import welvavex.jssi.driver.androidservice.catalyst.ByteStringDecoder;
import welvavex.jssi.driver.androidservice.catalyst.ClassResolver;
import welvavex.jssi.drivercommon.interfaces.gnss.rtk.SsiRTKSurveyBase;
import welvavex.jssi.interfaces.AsyncCallback;
import welvavex.jssi.interfaces.ISensor;
import welvavex.jssi.interfaces.InternetNotConnectedException;
import welvavex.jssi.interfaces.InvalidParameterException;
import welvavex.jssi.interfaces.MappingTable;
import welvavex.jssi.interfaces.OperationTimeoutException;
import welvavex.jssi.interfaces.SsiException;
import welvavex.jssi.interfaces.SsiInterfaceType;
import welvavex.jssi.interfaces.gnss.Coordinates;
import welvavex.jssi.interfaces.gnss.TectonicPlate;
import welvavex.jssi.interfaces.gnss.rtk.CorrectionDataFormat;
import welvavex.jssi.interfaces.gnss.rtk.CorrectionDataSourceType;
import welvavex.jssi.interfaces.gnss.rtk.GPRSNTRIPStartStatus;
import welvavex.jssi.interfaces.gnss.rtk.ICorrectionDataSource;
import welvavex.jssi.interfaces.gnss.rtk.ICorrectionDataSourceDirectIPSettings;
import welvavex.jssi.interfaces.gnss.rtk.ICorrectionDataSourceNTRIPSettings;
import welvavex.jssi.interfaces.gnss.rtk.ICorrectionDataSourceRTXSettings;
import welvavex.jssi.interfaces.gnss.rtk.ILinkParameter;
import welvavex.jssi.interfaces.gnss.rtk.IRTKFeature;
import welvavex.jssi.interfaces.gnss.rtk.LinkParameterType;
import welvavex.jssi.interfaces.gnss.rtk.NTRIPSetupException;
import welvavex.jssi.interfaces.gnss.rtk.RTKFeatureType;
import welvavex.jssi.interfaces.gnss.rtk.RTXDataStream;
import welvavex.jssi.interfaces.gnss.rtk.ReferenceFrame;
import welvavex.jssi.interfaces.gnss.rtk.ReferenceFrameEpoch;
import welvavex.jssi.interfaces.gnss.rtk.ReferenceStation;
import welvavex.jssi.interfaces.gnss.rtk.SurveySettings;
import welvavex.jssi.interfaces.gnss.rtk.SurveyState;

/**
 * Implementation of the rtk survey interface over the ssi layer.
 * <p>
 * RTK survey feature bound to one sensor. It builds link parameters, correction data sources and
 * RTK features by type, and throws IllegalArgumentException for any type it cannot build.
 * <p>
 * Drives a correction-data start sequence for an RTK survey: NTRIP first, then RTX over IP, then
 * RTX by satellite. Every stage is written to ntripStatus and pushed to the settings object.
 * <p>
 * Starts NTRIP and direct IP correction surveys on the sensor, and handles reference frame
 * settings and timed polling.
 */
@SuppressWarnings("PMD.UnusedPrivateField")
public class SsiRtkSurvey
  extends SsiRTKSurveyBase
{
  /**
   * Multiplier in decodeString: each character index is multiplied by it before the XOR, so one
   * table character decodes differently at each position. initStrings sets it from the static
   * initializer before any string is decoded.
   */
  private static long decodeKey;
  /**
   * Table that decodeString slices by offset and length; every decoded tag, message, name and key
   * text in this class is one such slice of it.
   */
  private static char[] encodedChars;
  private static int sequenceIndex;
  private static int cursorSlot;
  // maps CorrectionDataFormat values to BlueBottle.CorrectionDataType values
  private static final MappingTable mappingTable;
  /**
   * Settings of the survey being started or run. startSurvey stores them before dispatching and
   * clears them on a RuntimeException; endSurvey and clearSurveySettings also set null.
   * checkCorrections restarts only while this is non-null, and startDirectIpSurvey reads its
   * source from here rather than from its argument.
   */
  private SurveySettings surveySettings;
  /**
   * Source table handed in by setItems. configureCorrectionSource sets it to null before asking
   * the sensor for a table, so a non-null value after its wait came from a setItems call made
   * after that clearing.
   */
  private List items;
  /**
   * Periodic timer made by setPolling(true, ...) and cancelled and cleared by setPolling(false,
   * ...); the static setTimer and getTimer accessors also reach it.
   */
  private Timer timer;
  /**
   * Starts with one permit. The connection step drains it to zero before waiting, so that
   * starting permit never counts as a result.
   * <p>
   * With a single permit, at most one holder passes awaitPermit at a time.
   * <p>
   * Starts with one permit. Every positive timestamp adds one and nothing shown caps the count,
   * so permits can grow past one.
   */
  private Semaphore fixPermits = new Semaphore(1);
  /**
   * Hand-off between setItems and configureCorrectionSource. Its starting permit and any permits
   * left over are drained before each source-table request, so acquire only returns after a fresh
   * setItems release.
   */
  private Semaphore itemsAvailable = new Semaphore(1);
  /**
   * Cancel flag. requestCancel sets it, awaitPermit stops polling once it sees it and then clears
   * it, and startSurvey clears it under the lock before starting.
   */
  private boolean active = false;
  /**
   * Stage of the correction start sequence. startCorrectionSource, connectRtxSource and the direct
   * path of startSurvey write it and push each value to the settings object; checkCorrections
   * reads it to choose between a message, a status report and a restart.
   */
  private GPRSNTRIPStartStatus ntripStatus = GPRSNTRIPStartStatus.Prepare;
  /**
   * Serialises startSurvey, endSurvey, disconnectCorrectionSource and the restart in
   * checkCorrections. It must be reentrant: checkCorrections calls startSurvey while holding it,
   * and startSurvey locks it again on the same thread.
   */
  private final ReentrantLock stateLock = new ReentrantLock();
  /**
   * Target of every reflective sensor call in this class; set once in the constructor and never
   * replaced.
   */
  private final ISensor sensor;
  private int attempts;
  /**
   * Counts checkCorrections passes that reach the status-report branch; on reaching 10 it goes
   * back to 0 and the status is sent, so only every tenth such pass reports.
   */
  private int attemptReset;
  private long lastCorrectionsAge;
  /**
   * Set when the 20,000 ms wait in startCorrectionSource returns false and 10,000 ms polling
   * starts. While set, checkCorrections calls the sensor's "e" with 2000 and restarts only on
   * true; requestCancel, the start of startCorrectionSource and that true result clear it.
   */
  private boolean monitoring;
  /**
   * Result of the sensor's "y" call, read once in the constructor and exposed through
   * getSupported; it is not refreshed afterwards.
   */
  private boolean supported;

  static
  {
    try {
      // Must come first: decodeString reads decodeKey and encodedChars, which stay unset until
      // initStrings runs, and every decoded text in the class depends on them.
      initStrings();
      sequenceIndex = 0;
      cursorSlot = 1;
      MappingTable table;
      try {
        // mappingTable comes from the no-argument constructor of the class
        // ByteStringDecoder.resolve returns for these arguments; startNtripSurvey later maps
        // CorrectionDataFormat values through it.
        table = (MappingTable)((Class)ByteStringDecoder.resolve('\0', 19797, 80)).getDeclaredConstructor(new Class[0]).newInstance(new Object[0]);
      } catch (Throwable e) {
        // Reflection wraps a failure raised inside the called code, so its cause, when present, is
        // thrown instead of the wrapper; a failure without a cause, such as a missing constructor,
        // is thrown as is. The same unwrapping follows each reflective call in this class.
        Throwable cause = e.getCause();
        if (cause != null) {
          throw cause;
        }
        throw e;
      }
      mappingTable = table;
    } catch (Throwable undeclared) {
      // rethrow lets any throwable leave the static block unchanged; the class then fails to
      // initialise and cannot be used.
      throw rethrow(undeclared);
    }
  }

  /**
   * Static accessors (setTimer, getTimer, getSensor, getSupported) take the survey as an argument,
   * giving code outside the instance direct use of its private fields; setTimer returns the same
   * timer it stores.
   */
  public static Timer setTimer(SsiRtkSurvey survey, Timer timer)
  {
    survey.timer = timer;
    return timer;
  }

  /**
   * Lets code that holds only the survey reach the sensor it was built on.
   */
  public static ISensor getSensor(SsiRtkSurvey survey)
  {
    return survey.sensor;
  }

  /**
   * Checks the state of the correction link and restarts the survey with the
   * current settings when the checks allow it.
   */
  public static void checkCorrections(SsiRtkSurvey survey)
  {
    try {
      // cleared wherever the survey must not be restarted
      int restart = 1;
      // Does nothing unless settings exist and their correction source is an instance of the class
      // ByteStringDecoder.resolve gives for these arguments; null settings short-circuit before
      // getCorrectionDataSource is called.
      if (survey.surveySettings != null
          && ((Class)ByteStringDecoder.resolve('\u82e9', 72, 47)).isInstance(survey.surveySettings.getCorrectionDataSource())) {
        // While monitoring, the sensor's "e" with 2000 is the gate: false clears restart so the
        // next check tries again; true ends monitoring and lets the restart below run.
        if (survey.monitoring) {
          ISensor sensor = survey.sensor;
          boolean ready;
          try {
            ready = ((Boolean)((Class)ByteStringDecoder.resolve('\0', 17824, 60)).getMethod("e", int.class).invoke(sensor, new Object[] { 2000 })).booleanValue();
          } catch (Throwable e) {
            Throwable cause = e.getCause();
            if (cause != null) {
              throw cause;
            }
            throw e;
          }
          if (!ready) {
            restart = 0;
          } else {
            int n = sequenceIndex + 105;
            cursorSlot = n % 128;
            survey.monitoring = false;
          }
        } else {
          // Outside monitoring, the sensor's "v" result picks the branch: true acts on
          // ntripStatus, false either reports that NTRIP is running or counts towards the periodic
          // status report.
          ISensor sensor = survey.sensor;
          boolean statusAvailable;
          try {
            statusAvailable = ((Boolean)((Class)ByteStringDecoder.resolve('\0', 17824, 60)).getMethod("v", new Class[0]).invoke(sensor, new Object[0])).booleanValue();
          } catch (Throwable e) {
            Throwable cause = e.getCause();
            if (cause != null) {
              throw cause;
            }
            throw e;
          }
          if (statusAvailable) {
            // ntripStatus's ordinal indexes the int array held by static field "e" of the resolved
            // class. Value 1 passes a message to the sensor and keeps restart set; values 2 and 3
            // pass other messages and clear it; any other value clears it with no call.
            switch (((int[])((Class)ByteStringDecoder.resolve('\ucc04', 17356, 81)).getDeclaredField("e").get(null))[survey.ntripStatus.ordinal()]) {
              // The only case in this switch that leaves restart at 1, so the survey is restarted
              // after the message is passed on.
              case 1:
              {
                ISensor logSensor = survey.sensor;
                String tag = decodeString(149, 14, '\u090a').intern();
                String message = decodeString(1469, 36, '\u853d').intern();
                Object[] formatArgs = new Object[0];
                try {
                  ((Class)ByteStringDecoder.resolve('\0', 17824, 60)).getMethod("a", String.class, String.class, Object[].class).invoke(logSensor, new Object[] { tag, message, formatArgs });
                } catch (Throwable e) {
                  Throwable cause = e.getCause();
                  if (cause != null) {
                    throw cause;
                  }
                  throw e;
                }
                break;
              }
              case 2:
              {
                ISensor logSensor = survey.sensor;
                String tag = decodeString(149, 14, '\u090a').intern();
                String message = decodeString(1505, 38, '\0').intern();
                Object[] formatArgs = new Object[0];
                try {
                  ((Class)ByteStringDecoder.resolve('\0', 17824, 60)).getMethod("a", String.class, String.class, Object[].class).invoke(logSensor, new Object[] { tag, message, formatArgs });
                } catch (Throwable e) {
                  Throwable cause = e.getCause();
                  if (cause != null) {
                    throw cause;
                  }
                  throw e;
                }
                restart = 0;
                break;
              }
              case 3:
              {
                ISensor logSensor = survey.sensor;
                String tag = decodeString(149, 14, '\u090a').intern();
                String message = decodeString(1543, 45, '\u7009').intern();
                Object[] formatArgs = new Object[0];
                try {
                  ((Class)ByteStringDecoder.resolve('\0', 17824, 60)).getMethod("a", String.class, String.class, Object[].class).invoke(logSensor, new Object[] { tag, message, formatArgs });
                } catch (Throwable e) {
                  Throwable cause = e.getCause();
                  if (cause != null) {
                    throw cause;
                  }
                  throw e;
                }
                restart = 0;
                break;
              }
              default:
                restart = 0;
                break;
            }
          } else if (survey.ntripStatus == GPRSNTRIPStartStatus.NTRIPRunning) {
            int n = sequenceIndex + 85;
            cursorSlot = n % 128;
            ISensor logSensor = survey.sensor;
            String tag = decodeString(149, 14, '\u090a').intern();
            String message = decodeString(1588, 35, '\0').intern();
            Object[] formatArgs = new Object[0];
            try {
              ((Class)ByteStringDecoder.resolve('\0', 17824, 60)).getMethod("a", String.class, String.class, Object[].class).invoke(logSensor, new Object[] { tag, message, formatArgs });
            } catch (Throwable e) {
              Throwable cause = e.getCause();
              if (cause != null) {
                throw cause;
              }
              throw e;
            }
            restart = 0;
          } else {
            // reports the NTRIP start status on every tenth check
            survey.attemptReset++;
            // Example: passes 1 through 9 only count up; the tenth sets the counter back to 0 and
            // sends ntripStatus with its text to the sensor, ignoring the boolean result. Every
            // path in this else branch clears restart.
            if (survey.attemptReset >= 10) {
              survey.attemptReset = 0;
              ISensor statusSensor = survey.sensor;
              GPRSNTRIPStartStatus status = survey.ntripStatus;
              // describeNtripStatus gives the text that travels with the status value itself.
              String description = survey.describeNtripStatus();
              try {
                ((Boolean)((Class)ByteStringDecoder.resolve('\0', 17824, 60)).getMethod("a", GPRSNTRIPStartStatus.class, String.class).invoke(statusSensor, new Object[] { status, description })).booleanValue();
              } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                  throw cause;
                }
                throw e;
              }
              restart = 0;
            } else {
              int n = sequenceIndex + 45;
              cursorSlot = n % 128;
              restart = 0;
            }
          }
        }
        // Restarts with the stored settings, read again under the lock so that a survey ended in
        // the meantime is not restarted.
        if (restart != 0) {
          // Only the lock holder may restart. A failure inside startSurvey that is an Exception is
          // caught below and handed to the sensor with the exception, so one failed restart does
          // not end the caller; Errors still leave through the outer rethrow.
          try {
            survey.stateLock.lock();
            try {
              if (survey.surveySettings != null) {
                survey.startSurvey(survey.surveySettings);
              }
            } finally {
              survey.stateLock.unlock();
            }
          } catch (Exception e) {
            ISensor logSensor = survey.sensor;
            String tag = decodeString(149, 14, '\u090a').intern();
            // String concatenation appends the exception message, turning a null message into the
            // text null.
            String message = decodeString(1433, 36, '\0').intern() + e.getMessage();
            Object[] formatArgs = new Object[0];
            try {
              ((Class)ByteStringDecoder.resolve('\0', 17824, 60)).getMethod("a", String.class, Exception.class, String.class, Object[].class).invoke(logSensor, new Object[] { tag, e, message, formatArgs });
            } catch (Throwable error) {
              Throwable cause = error.getCause();
              if (cause != null) {
                throw cause;
              }
              throw error;
            }
          }
        }
      }
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  /**
   * Names the NTRIP start state that checkCorrections reports to the sensor.
   */
  private String describeNtripStatus()
  {
    // String.valueOf yields the constant's toString, which is its enum name unless
    // GPRSNTRIPStartStatus overrides toString; a null status gives the text null.
    return String.valueOf(this.ntripStatus);
  }

  public static boolean getSupported(SsiRtkSurvey survey)
  {
    return survey.supported;
  }

  public static Timer getTimer(SsiRtkSurvey survey)
  {
    return survey.timer;
  }

  /**
   * Builds a survey on one sensor. The sensor's "y" result is read here once and cached in
   * supported; if that call throws, the throwable leaves the constructor unchecked through rethrow
   * and no instance is returned.
   */
  public SsiRtkSurvey(ISensor sensor)
  {
    try {
      this.sensor = sensor;
      this.attempts = 0;
      this.attemptReset = 0;
      this.lastCorrectionsAge = 0L;
      this.monitoring = false;
      ISensor localSensor = this.sensor;
      boolean bool;
      try {
        bool = ((Boolean)((Class)ByteStringDecoder.resolve('\0', 17824, 60)).getMethod("y", new Class[0]).invoke(localSensor, new Object[0])).booleanValue();
      } catch (Throwable e) {
        Throwable cause = e.getCause();
        if (cause != null) {
          throw cause;
        }
        throw e;
      }
      this.supported = bool;
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  /**
   * Returns the stored settings object itself, or null before any start, after a failed start and
   * after an end.
   */
  @Override
  public SurveySettings getSurveySettings()
  {
    return this.surveySettings;
  }

  @Override
  public Collection listSupportedLinkParameterTypes()
  {
    try {
      // A fresh list on each call, so the sensor is asked again every time: ControllerInternet
      // when its "z" is true, then RTXSatellite when its "u" is true. With both false the list is
      // empty and every link type counts as unsupported.
      ArrayList localArrayList = new ArrayList();
      ISensor localISensor = this.sensor;
      boolean bool;
      try {
        bool = ((Boolean)((Class)ByteStringDecoder.resolve('\0', 17824, 60)).getMethod("z", new Class[0]).invoke(localISensor, new Object[0])).booleanValue();
      } catch (Throwable e) {
        Throwable cause = e.getCause();
        if (cause != null) {
          throw cause;
        }
        throw e;
      }
      if (bool) {
        localArrayList.add(LinkParameterType.ControllerInternet);
      }
      ISensor localISensor1 = this.sensor;
      boolean bool1;
      try {
        bool1 = ((Boolean)((Class)ByteStringDecoder.resolve('\0', 17824, 60)).getMethod("u", new Class[0]).invoke(localISensor1, new Object[0])).booleanValue();
      } catch (Throwable e) {
        Throwable cause = e.getCause();
        if (cause != null) {
          throw cause;
        }
        throw e;
      }
      if (bool1) {
        localArrayList.add(LinkParameterType.RTXSatellite);
      }
      return localArrayList;
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  @Override
  public boolean isSupported(LinkParameterType paramLinkParameterType)
  {
    // Rebuilds the list through two sensor calls per check. ArrayList.contains returns false for
    // null here, so a null type counts as unsupported.
    return listSupportedLinkParameterTypes().contains(paramLinkParameterType);
  }

  // Decodes a string from the encoded character table.
  private static String decodeString(int offset, int length, char key)
  {
    char[] chars = new char[length];
    for (int index = 0; index < length; index++) {
      // Each output character is the table character XOR index*decodeKey XOR key, cut to its low
      // 16 bits. Example: at index 0 the middle term is 0, so the first character is just
      // table[offset] XOR key; later indices mix in growing multiples of decodeKey. A slice
      // reaching past the table's end throws ArrayIndexOutOfBoundsException.
      chars[index] = (char)(int)(encodedChars[offset + index] ^ index * decodeKey ^ key);
    }
    return new String(chars);
  }

  @Override
  public Collection listSupportedCorrectionDataSourceTypes(LinkParameterType paramLinkParameterType)
  {
    try {
      ISensor localISensor = this.sensor;
      try {
        ((Class)ByteStringDecoder.resolve('\0', 17824, 60)).getMethod("c", new Class[0]).invoke(localISensor, new Object[0]);
      } catch (Throwable e) {
        Throwable cause = e.getCause();
        if (cause != null) {
          throw cause;
        }
        throw e;
      }
      // An unsupported link type throws IllegalArgumentException here, so isSupported(link,
      // source) propagates that exception instead of returning false for such a link.
      if (!isSupported(paramLinkParameterType)) {
        throw new IllegalArgumentException(decodeString(0, 43, '\0').intern());
      }
      ArrayList localArrayList = new ArrayList();
      // Sources are added in the order NTRIP, DirectIP, WelvavexHub, RTXViaIP, each only when its
      // sensor call returns true.
      if (paramLinkParameterType == LinkParameterType.ControllerInternet) {
        int i = cursorSlot + 1;
        sequenceIndex = i % 128;
        ISensor localISensor1 = this.sensor;
        boolean bool;
        try {
          bool = ((Boolean)((Class)ByteStringDecoder.resolve('\0', 17824, 60)).getMethod("B", new Class[0]).invoke(localISensor1, new Object[0])).booleanValue();
        } catch (Throwable e) {
          Throwable cause = e.getCause();
          if (cause != null) {
            throw cause;
          }
          throw e;
        }
        if (bool) {
          localArrayList.add(CorrectionDataSourceType.NTRIP);
        }
        ISensor localISensor2 = this.sensor;
        try {
          bool = ((Boolean)((Class)ByteStringDecoder.resolve('\0', 17824, 60)).getMethod("G", new Class[0]).invoke(localISensor2, new Object[0])).booleanValue();
        } catch (Throwable e) {
          Throwable cause = e.getCause();
          if (cause != null) {
            throw cause;
          }
          throw e;
        }
        if (bool) {
          localArrayList.add(CorrectionDataSourceType.DirectIP);
        }
        ISensor localISensor3 = this.sensor;
        try {
          bool = ((Boolean)((Class)ByteStringDecoder.resolve('\0', 17824, 60)).getMethod("t", new Class[0]).invoke(localISensor3, new Object[0])).booleanValue();
        } catch (Throwable e) {
          Throwable cause = e.getCause();
          if (cause != null) {
            throw cause;
          }
          throw e;
        }
        if (bool) {
          i = sequenceIndex + 109;
          cursorSlot = i % 128;
          localArrayList.add(CorrectionDataSourceType.WelvavexHub);
        }
        ISensor localISensor4 = this.sensor;
        try {
          bool = ((Boolean)((Class)ByteStringDecoder.resolve('\0', 17824, 60)).getMethod("w", new Class[0]).invoke(localISensor4, new Object[0])).booleanValue();
        } catch (Throwable e) {
          Throwable cause = e.getCause();
          if (cause != null) {
            throw cause;
          }
          throw e;
        }
        if (bool) {
          localArrayList.add(CorrectionDataSourceType.RTXViaIP);
        }
      }
      // RTXSatellite yields only RTXViaSatellite, without asking the sensor. Because each of the
      // three blocks tests a different link type, at most one of them adds anything.
      if (paramLinkParameterType == LinkParameterType.RTXSatellite) {
        int i = sequenceIndex + 71;
        cursorSlot = i % 128;
        localArrayList.add(CorrectionDataSourceType.RTXViaSatellite);
      }
      if (paramLinkParameterType == LinkParameterType.SBASSatellite) {
        localArrayList.add(CorrectionDataSourceType.SBAS);
      }
      return localArrayList;
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  /**
   * Runs the full source listing, with all its sensor calls, for each query.
   */
  @Override
  public boolean isSupported(LinkParameterType paramLinkParameterType, CorrectionDataSourceType paramCorrectionDataSourceType)
  {
    return listSupportedCorrectionDataSourceTypes(paramLinkParameterType).contains(paramCorrectionDataSourceType);
  }

  @Override
  public Collection listSupportedRtkFeatureTypes(CorrectionDataSourceType paramCorrectionDataSourceType)
  {
    try {
      ISensor localISensor = this.sensor;
      try {
        ((Class)ByteStringDecoder.resolve('\0', 17824, 60)).getMethod("c", new Class[0]).invoke(localISensor, new Object[0]);
      } catch (Throwable e) {
        Throwable cause = e.getCause();
        if (cause != null) {
          throw cause;
        }
        throw e;
      }
      // Returns a new empty list whatever the source type, so isSupported(source, feature) below
      // is false unless the sensor call throws first.
      return new ArrayList();
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  @Override
  public boolean isSupported(CorrectionDataSourceType paramCorrectionDataSourceType, RTKFeatureType paramRTKFeatureType)
  {
    return listSupportedRtkFeatureTypes(paramCorrectionDataSourceType).contains(paramRTKFeatureType);
  }

  private int fallbackFlag;

  /**
   * Creates a link parameter for the given link parameter type.
   * @param type Type of the link parameter.
   * @return New link parameter instance.
   */
  @Override
  public ILinkParameter createLinkParameter(LinkParameterType type) {
    try {
      // Types the sensor does not list are rejected with IllegalArgumentException carrying the
      // same decoded message as the other unsupported-type checks.
      if (!isSupported(type)) {
        int next = sequenceIndex + 47;
        cursorSlot = next % 128;
        if (next % 2 == 0) {
        }
        throw new IllegalArgumentException(decodeString(0, 43, '\0').intern());
      }
      ILinkParameter parameter;
      // The type's ordinal indexes the int array in static field "c"; values 1 to 3 each select a
      // different class built through its no-argument constructor, so every call returns a new
      // object. Any other mapped value throws IllegalArgumentException.
      switch (((int[]) ((Class) ByteStringDecoder.invokeTarget('\ucc04', 17356, 81)).getDeclaredField("c").get(null))[type.ordinal()]) {
      case 1:
        try {
          parameter = (ILinkParameter) ((Class) ByteStringDecoder.invokeTarget('\u2a77', 6659, 47)).getDeclaredConstructor(null).newInstance(null);
        } catch (Throwable e) {
          Throwable cause = e.getCause();
          if (cause != null) {
            throw cause;
          }
          throw e;
        }
        break;
      case 2:
        try {
          parameter = (ILinkParameter) ((Class) ByteStringDecoder.invokeTarget('\ua2e1', 6002, 47)).getDeclaredConstructor(null).newInstance(null);
        } catch (Throwable e) {
          Throwable cause = e.getCause();
          if (cause != null) {
            throw cause;
          }
          throw e;
        }
        break;
      case 3:
        try {
          parameter = (ILinkParameter) ((Class) ByteStringDecoder.invokeTarget('\uc683', 5902, 47)).getDeclaredConstructor(null).newInstance(null);
        } catch (Throwable e) {
          Throwable cause = e.getCause();
          if (cause != null) {
            throw cause;
          }
          throw e;
        }
        break;
      default:
        throw new IllegalArgumentException(decodeString(43, 26, '\0').intern());
      }
      return parameter;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public ICorrectionDataSource createCorrectionDataSource(CorrectionDataSourceType type) {
    // The sensor's "c" runs before the type switch; only a throw from it matters here, since its
    // result is dropped.
    try {
      // Reflective call on the sensor before building the source
      try {
        ((Class) ByteStringDecoder.invokeTarget('\0', 17824, 60)).getMethod("c", null).invoke(sensor, null);
      } catch (Throwable e) {
        Throwable cause = e.getCause();
        if (cause != null) {
          throw cause;
        }
        throw e;
      }
      ICorrectionDataSource source;
      // The source type's ordinal indexes the int array in static field "d". Unlike
      // createLinkParameter, no support check runs first: any type mapped to 1 to 6 is built, and
      // other values throw IllegalArgumentException.
      switch (((int[]) ((Class) ByteStringDecoder.invokeTarget('\ucc04', 17356, 81)).getDeclaredField("d").get(null))[type.ordinal()]) {
      case 1:
        // Cases 1 and 2 hand the constructor a new list of the three formats from
        // supportedFormats, so no two sources share one list.
        ArrayList formatList = supportedFormats();
        try {
          source = (ICorrectionDataSource) ((Class) ByteStringDecoder.invokeTarget('\u92a2', 16529, 47)).getDeclaredConstructor(Collection.class).newInstance(formatList);
        } catch (Throwable e) {
          Throwable cause = e.getCause();
          if (cause != null) {
            throw cause;
          }
          throw e;
        }
        break;
      case 2:
        ArrayList udpFormatList = supportedFormats();
        try {
          source = (ICorrectionDataSource) ((Class) ByteStringDecoder.invokeTarget('\uc37d', 8003, 47)).getDeclaredConstructor(Collection.class).newInstance(udpFormatList);
        } catch (Throwable e) {
          Throwable cause = e.getCause();
          if (cause != null) {
            throw cause;
          }
          throw e;
        }
        break;
      case 3:
        // Cases 3 to 5 first build helper objects whose constructors each take this survey, then
        // pass them, in this order, to the source's constructor; case 3 also passes the flags
        // true, true, false.
        Object gsmConfig1;
        try {
          gsmConfig1 = ((Class) ByteStringDecoder.invokeTarget('\0', 17517, 80)).getDeclaredConstructor(SsiRtkSurvey.class).newInstance(this);
        } catch (Throwable e) {
          Throwable cause = e.getCause();
          if (cause != null) {
            throw cause;
          }
          throw e;
        }
        Object gsmConfig2;
        try {
          gsmConfig2 = ((Class) ByteStringDecoder.invokeTarget('\0', 19542, 80)).getDeclaredConstructor(SsiRtkSurvey.class).newInstance(this);
        } catch (Throwable e) {
          Throwable cause = e.getCause();
          if (cause != null) {
            throw cause;
          }
          throw e;
        }
        Object gsmConfig3;
        try {
          gsmConfig3 = ((Class) ByteStringDecoder.invokeTarget('\uec4b', 19670, 80)).getDeclaredConstructor(SsiRtkSurvey.class).newInstance(this);
        } catch (Throwable e) {
          Throwable cause = e.getCause();
          if (cause != null) {
            throw cause;
          }
          throw e;
        }
        try {
          source = (ICorrectionDataSource) ((Class) ByteStringDecoder.invokeTarget('\u82e9', 72, 47)).getDeclaredConstructor((Class) ByteStringDecoder.invokeTarget('\0', 17652, 47),
              (Class) ByteStringDecoder.invokeTarget('\0', 19622, 48), (Class) ByteStringDecoder.invokeTarget('\0', 19750, 47), Boolean.TYPE, Boolean.TYPE, Boolean.TYPE)
              .newInstance(gsmConfig1, gsmConfig2, gsmConfig3, true, true, false);
        } catch (Throwable e) {
          Throwable cause = e.getCause();
          if (cause != null) {
            throw cause;
          }
          throw e;
        }
        break;
      case 4:
        Object externalConfig1;
        try {
          externalConfig1 = ((Class) ByteStringDecoder.invokeTarget('\0', 17517, 80)).getDeclaredConstructor(SsiRtkSurvey.class).newInstance(this);
        } catch (Throwable e) {
          Throwable cause = e.getCause();
          if (cause != null) {
            throw cause;
          }
          throw e;
        }
        Object externalConfig2;
        try {
          externalConfig2 = ((Class) ByteStringDecoder.invokeTarget('\0', 19542, 80)).getDeclaredConstructor(SsiRtkSurvey.class).newInstance(this);
        } catch (Throwable e) {
          Throwable cause = e.getCause();
          if (cause != null) {
            throw cause;
          }
          throw e;
        }
        Object externalConfig3;
        try {
          externalConfig3 = ((Class) ByteStringDecoder.invokeTarget('\uec4b', 19670, 80)).getDeclaredConstructor(SsiRtkSurvey.class).newInstance(this);
        } catch (Throwable e) {
          Throwable cause = e.getCause();
          if (cause != null) {
            throw cause;
          }
          throw e;
        }
        try {
          source = (ICorrectionDataSource) ((Class) ByteStringDecoder.invokeTarget('\uee09', 17008, 47)).getDeclaredConstructor((Class) ByteStringDecoder.invokeTarget('\0', 17652, 47),
              (Class) ByteStringDecoder.invokeTarget('\0', 19622, 48), (Class) ByteStringDecoder.invokeTarget('\0', 19750, 47)).newInstance(externalConfig1, externalConfig2, externalConfig3);
        } catch (Throwable e) {
          Throwable cause = e.getCause();
          if (cause != null) {
            throw cause;
          }
          throw e;
        }
        break;
      case 5:
        Object supervisorConfig1;
        try {
          supervisorConfig1 = ((Class) ByteStringDecoder.invokeTarget('\0', 17517, 80)).getDeclaredConstructor(SsiRtkSurvey.class).newInstance(this);
        } catch (Throwable e) {
          Throwable cause = e.getCause();
          if (cause != null) {
            throw cause;
          }
          throw e;
        }
        Object supervisorConfig2;
        try {
          supervisorConfig2 = ((Class) ByteStringDecoder.invokeTarget('\0', 19542, 80)).getDeclaredConstructor(SsiRtkSurvey.class).newInstance(this);
        } catch (Throwable e) {
          Throwable cause = e.getCause();
          if (cause != null) {
            throw cause;
          }
          throw e;
        }
        Object supervisorConfig3;
        try {
          supervisorConfig3 = ((Class) ByteStringDecoder.invokeTarget('\uec4b', 19670, 80)).getDeclaredConstructor(SsiRtkSurvey.class).newInstance(this);
        } catch (Throwable e) {
          Throwable cause = e.getCause();
          if (cause != null) {
            throw cause;
          }
          throw e;
        }
        Object supervisorConfig4;
        try {
          // Case 5 adds a fourth helper built the same way, matching the four-argument constructor
          // below.
          supervisorConfig4 = ((Class) ByteStringDecoder.invokeTarget('\u9551', 19877, 80)).getDeclaredConstructor(SsiRtkSurvey.class).newInstance(this);
        } catch (Throwable e) {
          Throwable cause = e.getCause();
          if (cause != null) {
            throw cause;
          }
          throw e;
        }
        try {
          source = (ICorrectionDataSource) ((Class) ByteStringDecoder.invokeTarget('\u3f96', 7350, 47)).getDeclaredConstructor((Class) ByteStringDecoder.invokeTarget('\0', 17652, 47),
              (Class) ByteStringDecoder.invokeTarget('\0', 19622, 48), (Class) ByteStringDecoder.invokeTarget('\0', 19750, 47), (Class) ByteStringDecoder.invokeTarget('\0', 19957, 47))
              .newInstance(supervisorConfig1, supervisorConfig2, supervisorConfig3, supervisorConfig4);
        } catch (Throwable e) {
          Throwable cause = e.getCause();
          if (cause != null) {
            throw cause;
          }
          throw e;
        }
        break;
      case 6:
        try {
          // Case 6 needs no helpers: its constructor takes five booleans, all passed as true.
          source = (ICorrectionDataSource) ((Class) ByteStringDecoder.invokeTarget('\0', 6924, 47)).getDeclaredConstructor(Boolean.TYPE, Boolean.TYPE, Boolean.TYPE, Boolean.TYPE,
              Boolean.TYPE).newInstance(true, true, true, true, true);
        } catch (Throwable e) {
          Throwable cause = e.getCause();
          if (cause != null) {
            throw cause;
          }
          throw e;
        }
        break;
      default:
        throw new IllegalArgumentException(decodeString(69, 36, '\0').intern());
      }
      return source;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public IRTKFeature createRTKFeature(RTKFeatureType type) {
    try {
      // Only SBAS is built; both arms of the parity switch construct the same class through its
      // no-argument constructor, so the counter value never changes the result. Any other type,
      // null included, throws IllegalArgumentException.
      if (type == RTKFeatureType.SBAS) {
        IRTKFeature feature;
        int next = cursorSlot + 91;
        sequenceIndex = next % 128;
        switch (next % 2 != 0 ? 0 : 1) {
        case 1:
          try {
            feature = (IRTKFeature) ((Class) ByteStringDecoder.invokeTarget('\0', 5801, 48)).getDeclaredConstructor(null).newInstance(null);
          } catch (Throwable e) {
            Throwable cause = e.getCause();
            if (cause != null) {
              throw cause;
            }
            throw e;
          }
          break;
        default:
          try {
            feature = (IRTKFeature) ((Class) ByteStringDecoder.invokeTarget('\0', 5801, 48)).getDeclaredConstructor(null).newInstance(null);
          } catch (Throwable e) {
            Throwable cause = e.getCause();
            if (cause != null) {
              throw cause;
            }
            throw e;
          }
          break;
        }
        return feature;
      }
      throw new IllegalArgumentException(decodeString(105, 44, '\ue63f').intern());
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }


    // Rolling counters, advanced on some branches.
    private static int rollingIndex;
    private static int rollingOffset;
    /**
     * Last value passed to updateTimestamp; 0 means none yet, so the next delta is the timestamp
     * itself. startSurvey and endSurvey set it back to 0.
     */
    private long lastTimestamp;

    @Override
    public void startSurvey(final SurveySettings settings) {
        try {
            // Held for the whole start and released in the finally block even when a step throws.
            // requestCancel takes no lock, so another thread can still cut a wait inside this
            // method short.
            stateLock.lock();
            try {
                // A cancel request left over from before this start must not end its permit wait.
                active = false;
                // Tag and message go to the sensor's "a" with no format arguments; the same
                // decoded tag slice is used by every such call in this class.
                final String tag = decodeString(149, 14, '\u090a').intern();
                final String message = decodeString(163, 12, '\0').intern();
                try {
                    ((Class<?>) ByteStringDecoder.invokeTarget('\0', 17824, 60))
                            .getMethod("a", String.class, String.class, Object[].class)
                            .invoke(sensor, new Object[]{tag, message, new Object[0]});
                } catch (final Throwable e) {
                    final Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }

                // The sensor's "c" call comes before the settings check; its result is ignored and
                // a throw from it ends the start before any state changes.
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

                // validateSettings comes from the base class and runs before any state or field of
                // this survey changes, so a rejection there leaves the survey as it was.
                validateSettings(settings);

                // A stop comes first only when settings are non-null, the current state's ordinal
                // maps through static field "a" to something other than 1, 2 or 3, and the new
                // link is ControllerInternet.
                final boolean needStop;
                if (settings != null) {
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

                // The stop follows endSurvey except that surveySettings is kept: polling and its
                // timer end, the state passes through Ending, the sensor's "E" runs, the timestamp
                // resets and the state becomes NotRunning.
                switch (!needStop ? 1 : 0) {
                    case 0:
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

                // Any state but NotRunning now throws UnsupportedOperationException before
                // settings are touched, so a second start is only accepted when the stop above ran
                // or nothing was running.
                switch (getSurveyState() == SurveyState.NotRunning ? 0 : 1) {
                    case 0:
                        break;
                    default:
                        rollingIndex = (rollingOffset + 125) % 128;
                        throw new UnsupportedOperationException(decodeString(175, 33, '\0').intern());
                }

                // The sensor's "x" call comes after the state check and before Starting is set; a
                // throw here leaves the state unchanged.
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

                try {
                    // Starting is set and the settings stored before dispatch, because
                    // startDirectIpSurvey reads its source from surveySettings rather than from
                    // its argument. A null settings object reaching this point fails at
                    // getLinkParameter with a NullPointerException, which the catch below rolls
                    // back.
                    setSurveyState(SurveyState.Starting);
                    this.surveySettings = settings;

                    // Link types other than ControllerInternet and RTXSatellite throw
                    // IllegalArgumentException.
                    if (this.surveySettings.getLinkParameter().getType()
                            != LinkParameterType.ControllerInternet) {
                        if (this.surveySettings.getLinkParameter().getType()
                                != LinkParameterType.RTXSatellite) {
                            throw new IllegalArgumentException(decodeString(208, 18, '\0').intern());
                        }
                        // RTXSatellite: the sensor's "D" then "A" run, and the source's frame,
                        // epoch and plate are read through the class resolved for these arguments
                        // and applied by setReferenceFrame, which calls the sensor only while
                        // frameEnabled is true.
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
                        setReferenceFrame(frame, epoch, plate);
                    } else {
                        // NTRIP, DirectIP, WelvavexHub and RTXViaIP each have a start path. Any
                        // other source type starts nothing and still reaches Running.
                        switch (this.surveySettings.getCorrectionDataSource().getType()
                                != CorrectionDataSourceType.NTRIP ? 1 : 0) {
                            case 0:
                                rollingIndex = (rollingOffset + 87) % 128;
                                // NTRIP: configureCorrectionSource starts at once when a mount
                                // point is set, or first fetches the source table to choose one.
                                configureCorrectionSource(this.surveySettings);
                                break;
                            default:
                                if (this.surveySettings.getCorrectionDataSource().getType()
                                        == CorrectionDataSourceType.DirectIP) {
                                    rollingIndex = (rollingOffset + 9) % 128;
                                    // DirectIP: the source is cast to the DirectIP settings
                                    // interface; a source of another class throws
                                    // ClassCastException here, which the catch below rolls back.
                                    startDirectIpSurvey(
                                            (ICorrectionDataSourceDirectIPSettings)
                                                    this.surveySettings.getCorrectionDataSource());
                                } else if (this.surveySettings.getCorrectionDataSource().getType()
                                        == CorrectionDataSourceType.WelvavexHub) {
                                    rollingOffset = (rollingIndex + 103) % 128;
                                    // The hub source type reads its source from the settings
                                    // argument, the same object just stored in surveySettings.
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
                                    // A direct connection is tried only when the sensor's "B" is
                                    // true and the settings' getUseLocalSettings returns true;
                                    // otherwise the full start sequence runs.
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
                                            // connectRtxSource reports INVALID_PARAMTER for every
                                            // case it cannot use (no file, licenseActive false,
                                            // bad host or port, unmatched user, any exception);
                                            // that status selects the full sequence below. Any
                                            // other status goes through throwForStatus, so a
                                            // failed direct connection throws instead of falling
                                            // back.
                                            final BlueBottleStatus.ConnectionStatus status = connectRtxSource(rtxSettings);
                                            if (status != BlueBottleStatus.ConnectionStatus.CONNECTION_STATUS_INVALID_PARAMTER) {
                                                rollingOffset = (rollingIndex + 9) % 128;
                                                throwForStatus(status);
                                                resetReferenceFrame();
                                                // After the frame is reset, NTRIPRunning is stored
                                                // and pushed to the settings' "a", and only after
                                                // that call returns is the flag cleared.
                                                this.ntripStatus = GPRSNTRIPStartStatus.NTRIPRunning;
                                                final GPRSNTRIPStartStatus currentStatus = this.ntripStatus;
                                                try {
                                                    ((Class<?>) ByteStringDecoder.invokeTarget('\u82e9', 72, 47))
                                                            .getMethod("a", GPRSNTRIPStartStatus.class)
                                                            .invoke(rtxSettings, currentStatus);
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
                                    // Flag still set: startCorrectionSource runs the whole
                                    // sequence, from the NTRIP step through the IP and satellite
                                    // fallbacks.
                                    switch (!startWithoutConnection ? 0 : 1) {
                                        case 0:
                                            break;
                                        default:
                                            startCorrectionSource(rtxSettings);
                                            break;
                                    }
                                } else if (this.surveySettings.getCorrectionDataSource().getType()
                                        == CorrectionDataSourceType.RTXViaIP) {
                                    // RTXViaIP: connectCorrectionSource picks a server by the
                                    // stream the source names. Source types matching none of these
                                    // branches start nothing here.
                                    connectCorrectionSource(settings);
                                }
                                break;
                        }
                    }
                } catch (final RuntimeException runtimeError) {
                    // Only RuntimeExceptions roll back: settings cleared and state NotRunning
                    // before the rethrow. A throwable of another kind passes this catch and leaves
                    // Starting and the stored settings in place.
                    this.surveySettings = null;
                    setSurveyState(SurveyState.NotRunning);
                    throw runtimeError;
                }

                // Every path that does not throw ends here, including the early WaitCorrectiondata
                // return inside startCorrectionSource, so Running is set even while corrections
                // are still awaited.
                setSurveyState(SurveyState.Running);
            } finally {
                stateLock.unlock();
            }
        } catch (final Throwable t) {
            throw rethrow(t);
        }
    }

    private void requestCancel() {
        try {
            // active lets a waiting awaitPermit stop at its next 100 ms poll, and clearing
            // monitoring keeps checkCorrections out of its monitoring branch; the sensor's "I"
            // runs last. No lock is taken, so this works while a start holds stateLock.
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
            throw rethrow(t);
        }
    }

    @Override
    public void cancelStartSurvey() {
        // Only requests the cancel; the start that holds the lock decides how it ends.
        requestCancel();
    }

    @Override
    public void endSurvey() {
        try {
            // If another thread holds the lock, as a running start does, the cancel goes out first
            // so a start blocked in awaitPermit returns, then this call waits for the lock.
            // tryLock also succeeds when this thread already holds it.
            switch (!stateLock.tryLock() ? 0 : 1) {
                case 0:
                    requestCancel();
                    stateLock.lock();
                    break;
                default:
                    break;
            }

            try {
                // Ending a survey that is not running throws UnsupportedOperationException; the
                // finally block still releases the lock.
                switch (getSurveyState() != SurveyState.NotRunning ? 1 : 0) {
                    case 0:
                        rollingIndex = (rollingOffset + 5) % 128;
                        throw new UnsupportedOperationException(decodeString(226, 21, '\u2648').intern());
                    default:
                        // Polling stops before teardown so no periodic task is left behind, and
                        // settings become null before the sensor's "E" so checkCorrections, which
                        // rereads them under this lock, cannot restart the ended survey.
                        setPolling(false, 0L);

                        setSurveyState(SurveyState.Ending);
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
                        lastTimestamp = 0L;
                        setSurveyState(SurveyState.NotRunning);
                        break;
                }
            } finally {
                stateLock.unlock();
            }
        } catch (final Throwable t) {
            throw rethrow(t);
        }
    }

    @Override
    public SsiInterfaceType getInterfaceType() {
        return SsiInterfaceType.SsiRTKSurvey;
    }

    public void setItems(List items) {
        // Stores the list, then releases one permit so a configureCorrectionSource blocked in
        // acquire continues. A null list also wakes it and leads to IllegalArgumentException
        // there; a call made before its drain is discarded by that drain.
        this.items = items;
        itemsAvailable.release();
    }




    /**
     * Rotation position for nextToken, kept in 0 to 4 by its modulo; starts and ends do not reset
     * it.
     */
    private int attemptCount;

    // Starts the NTRIP connection and, where enabled, the RTX fallback, reporting each stage to the settings.
    private void startCorrectionSource(ICorrectionDataSourceRTXSettings correctionDataSourceRTXSettings) {
        // Each stage below is stored in ntripStatus and pushed to the settings' "a" before the
        // matching message, so a reader of the settings sees the step in progress.
        try {
            // Serves as the false value of useMonitor near the end; it stays 0.
            int monitorDisabled = 0;
            monitoring = false;
            // Prepare is pushed before anything else, so the settings show a fresh sequence even
            // when a later step throws.
            this.ntripStatus = GPRSNTRIPStartStatus.Prepare;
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
            boolean ntripAvailable;
            int route;
            try {
                ntripAvailable = (Boolean) ((Class) ByteStringDecoder.resolveClass('\0', 17824, 60)).getMethod("B", null)
                        .invoke(this.sensor, null);
                // ntripAvailable holds the sensor's "B" result and is reused below: route 36 goes
                // straight to the wait on the sensor's "e", and the NTRIP connect later runs only
                // when it is true.
                route = ntripAvailable ? 36 : 2;
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            // The labelled blocks decide whether the wait section below runs. With "B" true, route
            // 36 falls to it directly. With "B" false, getUseRTXFallBack decides: true breaks out
            // of checkFallback into the wait, false breaks out of startNtrip and skips it. The two
            // parity arms invert the result twice and reach the same target for the same value.
            startNtrip: {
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
                // StartNTRIP is pushed before the wait, so the settings show this stage while the
                // sensor is being waited on.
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
                int connected;
                try {
                    Object[] args = {20000};
                    // The sensor's "e" with 20000 decides: true goes on to the connect section
                    // below; false switches to monitoring and returns without throwing.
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
                    default:
                        {
                            int counter = cursorSlot + 113;
                            sequenceIndex = counter % 128;
                            if (counter % 2 == 0) {}
                            // monitoring is set before 10,000 ms polling starts, so
                            // checkCorrections takes its monitoring branch when it next runs;
                            // WaitCorrectiondata is then pushed and the method returns normally,
                            // leaving startSurvey to set Running.
                            monitoring = true;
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
                            this.ntripStatus = GPRSNTRIPStartStatus.WaitCorrectiondata;
                            try {
                                Object[] args = {this.ntripStatus};
                                ((Class) ByteStringDecoder.resolveClass('\u82e9', 72, 47))
                                        .getMethod("a", GPRSNTRIPStartStatus.class)
                                        .invoke(correctionDataSourceRTXSettings, args);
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
            // status starts as UNKNOWN and stays so when "B" was false, so the fallback steps
            // below treat that case like a failed NTRIP attempt.
            BlueBottleStatus.ConnectionStatus status = BlueBottleStatus.ConnectionStatus.CONNECTION_STATUS_UNKNOWN;
            // Drops the starting permit and every timestamp counted so far, so awaitPermit below
            // succeeds only on an updateTimestamp call made after this point.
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
                        // nextToken advances its rotation on each call, so a later attempt sends
                        // the next of its five tokens; the sensor's one-argument "c" returns the
                        // connection status for it.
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
                        switch (status != BlueBottleStatus.ConnectionStatus.CONNECTION_STATUS_SUCCESS ? 1 : 0) {
                            case 0:
                                {
                                    // After a successful connect, WaitCorrectiondata is pushed and
                                    // awaitPermit waits up to 10 s for a positive updateTimestamp.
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
                                    // No permit in time, or a cancel, rewrites status to
                                    // OUTSIDE_VRS_NETWORK so the fallback and throwForStatus below
                                    // treat it as a failure, and the sensor's "H" runs; a permit
                                    // sets NTRIPRunning and keeps SUCCESS.
                                    switch (awaitPermit(10000) ? 1 : 0) {
                                        case 0:
                                            {
                                                int counter = cursorSlot + 95;
                                                sequenceIndex = counter % 128;
                                                if (counter % 2 == 0) {}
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
                                // Failures other than OUTSIDE_VRS_NETWORK pass a message with the
                                // status appended; OUTSIDE_VRS_NETWORK gets its own message. Both
                                // go to the sensor's three-argument "c", and status is kept for
                                // the fallback.
                                switch (status
                                        != BlueBottleStatus.ConnectionStatus.CONNECTION_STATUS_OUTSIDE_VRS_NETWORK ? 0
                                        : 1) {
                                    case 0:
                                        {
                                            String failedTag = decodeString(149, 14, '\u090a').intern();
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
            int skipFallback;
            try {
                // The fallback setting is read again here; false skips both fallback tries and
                // goes straight to the final status handling.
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
                            // The sensor's "w" result gates the IP fallback.
                            ipSupported = !((Boolean) ((Class) ByteStringDecoder.resolveClass('\0', 17824, 60))
                                    .getMethod("w", null).invoke(this.sensor, null)).booleanValue() ? 0 : 1;
                        } catch (Throwable e) {
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        }
                        // The IP fallback runs only when "w" is true and status is not SUCCESS;
                        // both parity arms test the same condition. Example: the NTRIP step
                        // succeeded, status is SUCCESS, so this block is left and nothing more
                        // starts here.
                        rtxViaIp: switch (ipSupported) {
                            case 0:
                                break;
                            default:
                                {
                                    int checkCounter = cursorSlot + 65;
                                    sequenceIndex = checkCounter % 128;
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
                                    String ipToken = nextToken();
                                    try {
                                        Object[] args = {ipToken};
                                        // A fresh token from nextToken goes to the sensor's "b";
                                        // its status replaces the earlier one, so the satellite
                                        // check below sees only this result.
                                        status = (BlueBottleStatus.ConnectionStatus) ((Class) ByteStringDecoder.resolveClass('\0', 17824, 60))
                                                .getMethod("b", String.class).invoke(this.sensor, args);
                                    } catch (Throwable e) {
                                        Throwable cause = e.getCause();
                                        if (cause != null) {
                                            throw cause;
                                        }
                                        throw e;
                                    }
                                    switch (status != BlueBottleStatus.ConnectionStatus.CONNECTION_STATUS_SUCCESS ? 0
                                            : 1) {
                                        // On success RTXViaIPRunning is pushed and the sensor's
                                        // "A" runs; on failure status keeps the returned value for
                                        // the satellite try.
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
                            satelliteSupported = !((Boolean) ((Class) ByteStringDecoder.resolveClass('\0', 17824, 60))
                                    .getMethod("u", null).invoke(this.sensor, null)).booleanValue() ? 0 : 1;
                        } catch (Throwable e) {
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        }
                        // When the sensor's "u" is true and nothing has succeeded yet, the
                        // satellite fallback starts.
                        switch (satelliteSupported) {
                            case 1:
                                switch (status == BlueBottleStatus.ConnectionStatus.CONNECTION_STATUS_SUCCESS ? 63 : 17) {
                                    case 63:
                                        break;
                                    default:
                                        {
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
                                            // status becomes SUCCESS right after the sensor's "D";
                                            // no result from that call is checked, so this step
                                            // ends the sequence as a success.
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
            // Any success applies the frame, epoch and plate from the settings object through
            // setReferenceFrame; both parity arms do the same.
            switch (status != BlueBottleStatus.ConnectionStatus.CONNECTION_STATUS_SUCCESS ? 1 : 0) {
                case 0:
                    {
                        int counter = sequenceIndex + 61;
                        cursorSlot = counter % 128;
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
            // Any status still not SUCCESS throws here, with the exception throwForStatus picks
            // for it; UNKNOWN from a skipped connect with no successful fallback also ends here.
            throwForStatus(status);
            // Only when "B" was true: getUseSurveyMonitor true starts polling every 30,000 ms, in
            // either parity arm; false returns without polling.
            switch (!ntripAvailable ? 5 : 91) {
                case 91:
                    {
                        int counter = sequenceIndex + 61;
                        cursorSlot = counter % 128;
                        if (counter % 2 != 0) {}
                        int useMonitor;
                        try {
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
            throw rethrow(thrown);
        }
    }


	// counters updated along several branches
	private static int branchSeed;
	private static int branchState;
	private boolean started = false;

	private void configureCorrectionSource(SurveySettings settings) {
		try {
			// Casts the source to the NTRIP settings interface; another source class throws
			// ClassCastException, which startSurvey rolls back.
			ICorrectionDataSourceNTRIPSettings source = (ICorrectionDataSourceNTRIPSettings) settings.getCorrectionDataSource();

			// A non-empty mount point starts NTRIP at once; null or empty first fetches the source
			// table to choose one.
			if (source.getMountPoint() != null) {
				int branchValue = branchSeed + 105;
				branchState = branchValue % 128;
				if (!source.getMountPoint().isEmpty()) {
					this.startNtripSurvey((ICorrectionDataSourceNTRIPSettings) settings.getCorrectionDataSource());
					return;
				}
			}
			// GetSourceTable is pushed to the source's "e" so its settings show the lookup stage.
			try {
				((Class) ClassResolver.resolve('\u92a2', 16529, 47)).getMethod("e", GPRSNTRIPStartStatus.class)
						.invoke(source, new Object[] { GPRSNTRIPStartStatus.GetSourceTable });
			} catch (Throwable e) {
				Throwable cause = e.getCause();
				if (cause != null) {
					throw cause;
				}
				throw e;
			}
			// Draining and clearing before the request keeps a permit or list from an earlier
			// lookup from answering this one.
			itemsAvailable.drainPermits();
			items = null;
			String serverAddress = source.getServerAddress();
			int serverPort = source.getServerPort();
			// The sensor's two-argument "c" with the server address and port starts the table
			// request; the list arrives later through setItems.
			try {
				((Class) ClassResolver.resolve('\0', 17824, 60)).getMethod("c", String.class, int.class)
						.invoke(sensor, new Object[] { serverAddress, serverPort });
			} catch (Throwable e) {
				Throwable cause = e.getCause();
				if (cause != null) {
					throw cause;
				}
				throw e;
			}
			try {
				// Waits with no timeout until setItems releases a permit. An interrupt also ends
				// the wait, and the code then goes on with whatever items holds.
				itemsAvailable.acquire();
			} catch (InterruptedException e) {
			}
			if (items != null) {
				int branchValue = branchSeed + 47;
				branchState = branchValue % 128;
				if (!items.isEmpty()) {
					List sourceTable = items;
					Object mountPoint;
					try {
						// The source's "c" picks a mount point from the table and it is passed to
						// setMountPoint; if the stored value is null or empty afterwards,
						// IllegalArgumentException follows.
						mountPoint = ((Class) ClassResolver.resolve('\u92a2', 16529, 47)).getMethod("c", Collection.class)
								.invoke(source, new Object[] { sourceTable });
					} catch (Throwable e) {
						Throwable cause = e.getCause();
						if (cause != null) {
							throw cause;
						}
						throw e;
					}
					try {
						((Class) ClassResolver.resolve('\u92a2', 16529, 47)).getMethod("setMountPoint", String.class)
								.invoke(source, new Object[] { mountPoint });
					} catch (Throwable e) {
						Throwable cause = e.getCause();
						if (cause != null) {
							throw cause;
						}
						throw e;
					}
					if (source.getMountPoint() == null || source.getMountPoint().isEmpty()) {
						throw new IllegalArgumentException(decodeString(362, 15, '\0').intern());
					}
					// With a mount point now stored, the same start runs as for a preset one.
					this.startNtripSurvey((ICorrectionDataSourceNTRIPSettings) settings.getCorrectionDataSource());
					return;
				}
			}
			// A null or empty table throws IllegalArgumentException.
			throw new IllegalArgumentException(decodeString(328, 34, '\0').intern());
		} catch (Throwable undeclared) {
			throw rethrow(undeclared);
		}
	}

	static byte[] deriveKey() {
		try {
			// Hashes a reduced seed with the digest named by a decoded string. Returns null when
			// the platform lacks that algorithm, after printing the stack trace.
			MessageDigest digest = MessageDigest
					.getInstance(decodeString(377, 7, '\0').intern());
			byte[] seed = Base64.decode(
					decodeString(384, 152, '\0').intern(),
					Base64.DEFAULT);
			// Only part of the Base64-decoded seed is used: with n = length/3, byte i is seed[i] +
			// seed[3n-2i-1] - seed[3n-2i-2], wrapping as a byte. Example for 9 bytes: n = 3, i = 0
			// uses indices 0, 8, 7; i = 1 uses 1, 6, 5; i = 2 uses 2, 4, 3. Bytes past 3n are
			// never read.
			byte[] seedReversed = new byte[seed.length / 3];
			for (int i = 0; i < (seed.length / 3); i++) {
				seedReversed[i] = (byte) (seed[i]
						+ seed[((3 * (seed.length / 3)) - (2 * i)) - 1] - seed[((3 * (seed.length / 3)) - (2 * i)) - 2]);
			}
			return digest.digest(seedReversed);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			return null;
		}
	}

    static String decrypt(String encryptedString) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // The cipher transformation and key algorithm names both come from decodeString. If
        // deriveKey returned null, the SecretKeySpec constructor throws IllegalArgumentException.
        Cipher cipher = Cipher.getInstance(decodeString(536, 20, '\u7ceb').intern());
        byte[] chrs = deriveKey();
        SecretKeySpec secretKeySpec = new SecretKeySpec(chrs, decodeString(556, 3, '\0').intern());
        // The IV is the first 16 bytes of java.util.Random with a fixed seed, so every call uses
        // the same IV.
        Random rng = new Random(1806l);
        byte[] bytes = new byte[16]; // 128 bits are converted to 16 bytes;
        rng.nextBytes(bytes);
        IvParameterSpec ivspec = new IvParameterSpec(bytes);
        cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, ivspec);
        // Input is Base64 without line wrapping; the plaintext bytes become a String in the
        // platform default charset.
        byte[] decrypted = cipher.doFinal(Base64.decode(encryptedString, Base64.NO_WRAP));
        String decryptedString = new String(decrypted);
        return decryptedString;
    }

	/**
	 * Tries a direct connection from an encrypted file. Outcomes it cannot use become
	 * INVALID_PARAMTER or INVALID_MOUNTPOINT; only the two connect paths return the sensor's own
	 * status.
	 */
	private BlueBottleStatus.ConnectionStatus connectRtxSource(
			ICorrectionDataSourceRTXSettings source) {

        try {
            try {
                String ntripHost;
                int ntripPort;
                String ntripUser;
                String ntripPass = null;
                String ntripMnpt;
                boolean useGpgga = true;
                BlueBottle.CorrectionDataType type;

                JSONObject rtxJson;

                // The file name comes from the sensor's "p" result between a decoded prefix and
                // suffix, hashed with the same digest deriveKey uses and Base64-encoded without
                // padding or wrapping.
                StringBuilder idBuilder = new StringBuilder().append(decodeString(559, 3, '\0').intern());
                String deviceId;
                try {
                    deviceId = (String) ((Class) ClassResolver.resolve('\0', 17824, 60)).getMethod("p", (Class[]) null)
                            .invoke(this.sensor, (Object[]) null);
                } catch (Throwable e1) {
                    Throwable cause = e1.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e1;
                }
                String tmpId = idBuilder.append(deviceId).append(decodeString(562, 3, '\0').intern()).toString();
                // RTCMVRS is the only correction type this path passes; the source's own format is
                // not read.
                type = BlueBottle.CorrectionDataType.RTCMVRS;
                MessageDigest md = MessageDigest.getInstance(decodeString(377, 7, '\0').intern());
                md.reset();

                // '/' becomes '_' because a Base64 '/' would split the name into directories; the
                // name is appended to a decoded path under the external storage directory.
                String tmpLicenseFileName = Environment.getExternalStorageDirectory() + decodeString(565, 23, '\0').intern()
                        + Base64.encodeToString(md.digest(tmpId.getBytes()), Base64.NO_PADDING | Base64.NO_WRAP).replace('/', '_');
                File fl = new File(tmpLicenseFileName);
                // No file: the path is passed to the sensor as a format argument and
                // INVALID_PARAMTER returned, which makes startSurvey fall back to
                // startCorrectionSource.
                if (!fl.exists()) {
                    int missingValue = branchState + 13;
                    branchSeed = missingValue % 128;
                    String logTag = decodeString(149, 14, '\u090a').intern();
                    String logMessage = decodeString(588, 67, '\0').intern();
                    try {
                        ((Class) ClassResolver.resolve('\0', 17824, 60))
                                .getMethod("a", String.class, String.class, Object[].class)
                                .invoke(sensor, new Object[] { logTag, logMessage, new Object[] { tmpLicenseFileName } });
                    } catch (Throwable e1) {
                        Throwable cause = e1.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e1;
                    }
                    return BlueBottleStatus.ConnectionStatus.CONNECTION_STATUS_INVALID_PARAMTER;
                }

                File file = new File(tmpLicenseFileName);
                // The buffer is sized from the file's length in bytes and filled by one read call;
                // the text is then decrypted and parsed as JSON.
                char[] licenseFileChars = new char[(int) file.length()];
                FileReader fr = new FileReader(file);
                fr.read(licenseFileChars);
                fr.close();

                String licenseFileString = new String(licenseFileChars);

                // JSONObject getters throw JSONException for missing or mistyped keys; those, like
                // decryption and I/O failures, land in the catch below as INVALID_PARAMTER.
                JSONObject jObj = new JSONObject(decrypt(licenseFileString));
                jObj = jObj.getJSONObject(decodeString(655, 8, '\ud895').intern());

                boolean licenseActive = jObj.getBoolean(decodeString(663, 7, '\0').intern());
                // licenseActive false passes a message to the sensor and returns INVALID_PARAMTER
                // without connecting.
                if (!licenseActive) {
                    String logTag = decodeString(149, 14, '\u090a').intern();
                    String logMessage = decodeString(670, 78, '\0').intern();
                    try {
                        ((Class) ClassResolver.resolve('\0', 17824, 60))
                                .getMethod("a", String.class, String.class, Object[].class)
                                .invoke(sensor, new Object[] { logTag, logMessage, new Object[0] });
                    } catch (Throwable e1) {
                        Throwable cause = e1.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e1;
                    }
                    return BlueBottleStatus.ConnectionStatus.CONNECTION_STATUS_INVALID_PARAMTER;
                }
                rtxJson = jObj.getJSONObject(decodeString(748, 17, '\uacf2').intern());
                ntripUser = rtxJson.getString(decodeString(765, 8, '\0').intern());
                ntripHost = rtxJson.getString(decodeString(773, 3, '\0').intern());
                ntripPort = rtxJson.getInt(decodeString(776, 4, '\u2e15').intern());

                // An empty host, or a port outside 0 to 65535 below, returns INVALID_PARAMTER
                // without a message.
                if (ntripHost == null || ntripHost.isEmpty()) {
                    return BlueBottleStatus.ConnectionStatus.CONNECTION_STATUS_INVALID_PARAMTER;
                }

                int portValue = branchSeed + 13;
                branchState = portValue % 128;

                if (ntripPort < 0 || ntripPort > 65535) {
                    return BlueBottleStatus.ConnectionStatus.CONNECTION_STATUS_INVALID_PARAMTER;
                }

                // The user value picks one of three paths by comparison with two decoded strings:
                // the first reads a mount point and credentials and continues to the NTRIP connect
                // below, the second connects directly through the sensor's "d", and any other
                // value returns INVALID_PARAMTER after a message.
                if (ntripUser.equals(decodeString(780, 5, '\uf353').intern())) {
                    ntripStatus = GPRSNTRIPStartStatus.Prepare;
                    GPRSNTRIPStartStatus status = ntripStatus;
                    try {
                        ((Class) ClassResolver.resolve('\u82e9', 72, 47))
                                .getMethod("a", GPRSNTRIPStartStatus.class)
                                .invoke(source, new Object[] { status });
                    } catch (Throwable e1) {
                        Throwable cause = e1.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e1;
                    }
                    String mountsBuf = rtxJson.getString(decodeString(785, 10, '\u8210').intern());
                    // split takes a regular expression from decodeString; field 1 is the mount
                    // point and field 3 is checked for a decoded text. Fewer than four fields
                    // throw ArrayIndexOutOfBoundsException, which the catch turns into
                    // INVALID_PARAMTER.
                    ntripMnpt = mountsBuf.split(decodeString(795, 1, '\u3605').intern())[1];
                    if (mountsBuf.split(decodeString(795, 1, '\u3605').intern())[3].contains(decodeString(796, 3, '\0').intern())) {
                        return BlueBottleStatus.ConnectionStatus.CONNECTION_STATUS_INVALID_MOUNTPOINT;
                    }
                    // User and password for the login come from a second object of the parsed
                    // JSON, replacing the user read above.
                    jObj = jObj.getJSONObject(decodeString(799, 14, '\0').intern());
                    ntripUser = jObj.getString(decodeString(813, 7, '\0').intern());
                    ntripPass = jObj.getString(decodeString(820, 8, '\u5e7a').intern());
                } else if (!ntripUser.equals(decodeString(891, 6, '\0').intern())) {
                    String logTag = decodeString(149, 14, '\u090a').intern();
                    String logMessage = decodeString(963, 60, '\ucf30').intern() + ntripUser;
                    try {
                        ((Class) ClassResolver.resolve('\0', 17824, 60))
                                .getMethod("c", String.class, String.class, Object[].class)
                                .invoke(sensor, new Object[] { logTag, logMessage, new Object[0] });
                    } catch (Throwable e1) {
                        Throwable cause = e1.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e1;
                    }
                    return BlueBottleStatus.ConnectionStatus.CONNECTION_STATUS_INVALID_PARAMTER;
                } else {
                    String logTag = decodeString(149, 14, '\u090a').intern();
                    String logMessage = decodeString(897, 66, '\ud6c5').intern();
                    try {
                        ((Class) ClassResolver.resolve('\0', 17824, 60))
                                .getMethod("a", String.class, String.class, Object[].class)
                                .invoke(sensor, new Object[] { logTag, logMessage, new Object[0] });
                    } catch (Throwable e1) {
                        Throwable cause = e1.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e1;
                    }
                    ntripStatus = GPRSNTRIPStartStatus.StartNTRIP;
                    GPRSNTRIPStartStatus status = ntripStatus;
                    try {
                        ((Class) ClassResolver.resolve('\u82e9', 72, 47))
                                .getMethod("a", GPRSNTRIPStartStatus.class)
                                .invoke(source, new Object[] { status });
                    } catch (Throwable e1) {
                        Throwable cause = e1.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e1;
                    }
                    try {
                        // Direct path: StartNTRIP has been pushed and the sensor's "d" result goes
                        // back to startSurvey unchanged.
                        return (BlueBottleStatus.ConnectionStatus) ((Class) ClassResolver.resolve('\0', 17824, 60))
                                .getMethod("d", String.class, int.class)
                                .invoke(this.sensor, new Object[] { ntripHost, ntripPort });
                    } catch (Throwable e1) {
                        Throwable cause = e1.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e1;
                    }
                }

                // A mount point that is null or empty ends with INVALID_MOUNTPOINT, which
                // startSurvey passes to throwForStatus rather than falling back.
                if (ntripMnpt != null) {
                    int mountValue = branchSeed + 89;
                    branchState = mountValue % 128;
                    if (!ntripMnpt.isEmpty()) {
                        String logTag = decodeString(149, 14, '\u090a').intern();
                        String logMessage = decodeString(828, 63, '\u474c').intern();
                        try {
                            ((Class) ClassResolver.resolve('\0', 17824, 60))
                                    .getMethod("a", String.class, String.class, Object[].class)
                                    .invoke(sensor, new Object[] { logTag, logMessage, new Object[0] });
                        } catch (Throwable e1) {
                            Throwable cause = e1.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e1;
                        }
                        ntripStatus = GPRSNTRIPStartStatus.StartNTRIP;
                        GPRSNTRIPStartStatus status = ntripStatus;
                        try {
                            ((Class) ClassResolver.resolve('\u82e9', 72, 47))
                                    .getMethod("a", GPRSNTRIPStartStatus.class)
                                    .invoke(source, new Object[] { status });
                        } catch (Throwable e1) {
                            Throwable cause = e1.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e1;
                        }
                        try {
                            // The sensor's seven-argument "a" connects with host, port, mount
                            // point, user and password, with useGpgga true and format RTCMVRS; its
                            // status goes back to startSurvey.
                            return (BlueBottleStatus.ConnectionStatus) ((Class) ClassResolver.resolve('\0', 17824, 60))
                                    .getMethod("a", String.class, int.class, String.class, String.class, String.class,
                                            boolean.class, BlueBottle.CorrectionDataType.class)
                                    .invoke(this.sensor, new Object[] { ntripHost, ntripPort, ntripMnpt, ntripUser,
                                            ntripPass, useGpgga, type });
                        } catch (Throwable e1) {
                            Throwable cause = e1.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e1;
                        }
                    }
                }
                return BlueBottleStatus.ConnectionStatus.CONNECTION_STATUS_INVALID_MOUNTPOINT;

            } catch (Exception ex) {
                // Every Exception here, including sensor failures unwrapped above, becomes
                // INVALID_PARAMTER after a message with its text; Errors, and failures of this
                // message call itself, leave through rethrow.
                String logTag = decodeString(149, 14, '\u090a').intern();
                String logMessage = decodeString(1023, 47, '\0').intern() + ex.getMessage();
                try {
                    ((Class) ClassResolver.resolve('\0', 17824, 60))
                            .getMethod("c", String.class, String.class, Object[].class)
                            .invoke(sensor, new Object[] { logTag, logMessage, new Object[0] });
                } catch (Throwable e1) {
                    Throwable cause = e1.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e1;
                }
                return BlueBottleStatus.ConnectionStatus.CONNECTION_STATUS_INVALID_PARAMTER;
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
	}

    private static int sequenceBase;
    private static int sequenceValue;

    /**
     * Both reference frame helpers call the sensor only while this is true; it starts false.
     */
    private boolean frameEnabled;


    private List entries;

    /**
     * Starts NTRIP once a mount point is known; configureCorrectionSource calls it from both of
     * its paths.
     */
    private void startNtripSurvey(ICorrectionDataSourceNTRIPSettings CorrectionDataSource)
    {
        try {
            // start the NTRIP survey

            // validate the parameters are correct
            if (!TextUtils.isEmpty(CorrectionDataSource.getServerAddress())) {
                int nServerPort = CorrectionDataSource.getServerPort();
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
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        }

                        // convert the format to the transport format
                        BlueBottle.CorrectionDataType format = BlueBottle.CorrectionDataType.RTCMVRS;

                        // RTCMVRS is the default and is replaced when mappingTable holds a value
                        // for the source's format.
                        if (mappingTable.hasValueForKey(CorrectionDataSource.getDataFormat()))
                        {
                            format = (BlueBottle.CorrectionDataType) mappingTable.mapKeyToValue(CorrectionDataSource.getDataFormat());
                        }

                        BlueBottleStatus.ConnectionStatus status;
                        try {
                            // The boolean argument is true only for the formats CMRXVRS and
                            // RTCMVRS; for example RTCM32 passes false.
                            status = (BlueBottleStatus.ConnectionStatus) ((Class) ByteStringDecoder.decodeClass('\0', 17824, 60))
                                    .getMethod("a", String.class, int.class, String.class, String.class,
                                            String.class, boolean.class, BlueBottle.CorrectionDataType.class)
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

                        // The message goes to the sensor's "c" before the status is checked, so it
                        // is passed on failure too; throwForStatus then throws for anything but
                        // SUCCESS, so the frame reset, Running and NTRIPRunning follow only a
                        // successful connect. startSurvey sets Running again after return.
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
                        return;
                    }
                }
            }
            // Reached when any validation above fails; the message is the same decoded text
            // startDirectIpSurvey uses.
            throw new IllegalArgumentException(decodeString(1070, 22, '\u4ba4').intern());
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Starts a DirectIP connection; startSurvey calls it for DirectIP sources.
     */
    private void startDirectIpSurvey(ICorrectionDataSourceDirectIPSettings CorrectionDataSource)
    {
        // StartNTRIP is pushed to the passed source's "b" before validation, so the settings show
        // the start even when the checks below fail.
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
            // The source is read again from surveySettings; startSurvey stores the settings before
            // calling here, so it is the same object as the argument.
            ICorrectionDataSourceDirectIPSettings directIp = (ICorrectionDataSourceDirectIPSettings) surveySettings.getCorrectionDataSource();

            // validate the parameters are correct
            if (!TextUtils.isEmpty(directIp.getServerAddress())) {
                int nServerPort = directIp.getServerPort();
                // The port must lie in 0 to 65535; the sensor's "d" takes only address and port.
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

                    // The message comes before the status check, so it is passed even for a failed
                    // connect.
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

                    // Reached only when throwForStatus did not throw; unlike startNtripSurvey no
                    // state is set here, since startSurvey sets Running after return.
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
            // Without frameEnabled this does nothing; otherwise frame, epoch and plate go to the
            // sensor's three-argument "e".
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
        // SystemClock.elapsedRealtime keeps counting through sleep and ignores wall-clock changes,
        // so the deadline is 10,000 ms of elapsed time from now, whatever period is passed.
        long start = SystemClock.elapsedRealtime();
        long end = start + 10000L;
        boolean permit;
        // The loop runs at least once, polling in 100 ms steps, so a cancel is seen within about
        // one poll and the deadline can be passed by up to one poll. An interrupt counts as no
        // permit; catching it clears the thread's interrupt flag, so the next tryAcquire polls
        // normally.
        do {
            try {
                permit = fixPermits.tryAcquire(100L, TimeUnit.MILLISECONDS);
            } catch (InterruptedException ex){
                permit = false;
            }
        } while (!permit && !active && SystemClock.elapsedRealtime() <= end);
        // Clearing active makes a cancel end only this wait; the permit result is returned as is,
        // so a permit taken in the same poll still counts.
        if (active) {
            active = false;
        }
        return permit;
    }

    private void resetReferenceFrame() {
        try {
            // Puts the sensor back to ReferenceFrame.Off, the current epoch and an unknown plate,
            // but only while frameEnabled is true.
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
            // The sensor's "b" gets the flag first, so it is told even when no timer exists.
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
                // Each enable builds a new Timer and a task whose constructor takes this survey;
                // Timer.schedule with delay 0 runs it at once and then every period ms, each run
                // timed from the actual start of the one before.
                timer = new Timer();
                TimerTask task;
                try {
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
                timer.schedule(task, 0L, period);
            } else if (timer != null) {
                // cancel stops future runs, purge drops cancelled tasks from the queue, and null
                // marks that no timer is active; with no timer, only the sensor call happens.
                timer.cancel();
                timer.purge();
                timer = null;
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private static int lastCounter;
    private static int counterBase;
    private int stateCode;

    private void connectCorrectionSource(SurveySettings surveySettings) {
        try {
            ISensor sensor = this.sensor;
            // The message is passed before the support check, so it goes out even when the method
            // then throws.
            String tag = decodeString(149, 14, '\u090a').intern();
            String message = decodeString(1623, 16, '\ua3d5').intern();
            try {
                ((Class) ByteStringDecoder.invokeTarget('\0', 17824, 60))
                        .getMethod("a", String.class, String.class, Object[].class)
                        .invoke(sensor, tag, message, new Object[0]);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }

            ISensor sensor2 = this.sensor;
            int mode;
            try {
                // The sensor's "w" result selects the path: false leads to
                // UnsupportedOperationException, true to a connect chosen by the source's stream.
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
                    // The stream's ordinal indexes the int array in static field "b"; values 1 to
                    // 4 each select a server, others throw IllegalArgumentException. The stream
                    // getter is called on the source through the class resolved for these
                    // arguments.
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
                    switch (streamMap[stream.ordinal()]) {
                        case 1: {
                            ISensor sensor3 = this.sensor;
                            // Stream value 1 sends a rotating token from nextToken to the sensor's
                            // "b", as the IP fallback of startCorrectionSource does.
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
                            // Each branch passes its message before throwForStatus, so the message
                            // goes out even for a failed connect.
                            throwForStatus(status);
                            break;
                        }
                        case 2: {
                            ISensor sensor5 = this.sensor;
                            // Values 2 to 4 connect through the sensor's three-argument "c" with
                            // the same decoded host; value 2 uses port 2101 and values 3 and 4 use
                            // port 2102, each with its own decoded mount point.
                            String host = decodeString(1693, 18, '\0').intern();
                            String mountPoint = decodeString(1711, 5, '\u0ca1').intern();
                            BlueBottleStatus.ConnectionStatus status;
                            try {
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
                            throw new IllegalArgumentException(decodeString(1801, 23, '\0').intern());
                    }

                    // Reached only after a successful connect: the sensor's "A" runs, then the
                    // source's frame, epoch and plate are applied through setReferenceFrame.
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
                    throw new UnsupportedOperationException(decodeString(1639, 27, '\u192f').intern());
            }
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    // Picks one of five encoded tokens, rotating through them on each call.
    private String nextToken() {
        // The decoded block holds five tokens back to back, with lengths 30, 29, 27, 28 and 30,
        // which sum to its 144 characters. Example for attemptCount 7: index 2, offset 30 + 29 =
        // 59, length 27, starting shift 7.
        int count = this.attemptCount;
        String encoded = decodeString(1824, 144, '\u62c3').intern();
        int[] lengths = {30, 29, 27, 28, 30};
        int index = count % 5;
        StringBuilder builder = new StringBuilder();
        int shift = index + 5;
        int offset = 0;
        for (int k = 0; k < index; k++) {
            int next = counterBase + 85;
            lastCounter = next % 128;
            offset += lengths[k];
        }
        // Each character has shift subtracted, and shift changes sign after every character: the
        // first character is lowered by index + 5, the second raised by it, and so on.
        for (int k = 0; k < lengths[index]; k++) {
            int next = counterBase + 83;
            lastCounter = next % 128;
            builder.append((char) (encoded.charAt(k + offset) - shift));
            shift = -shift;
        }

        // The rotation advances after use and wraps from 4 back to 0, so five calls in a row send
        // each token once.
        this.attemptCount = (this.attemptCount + 1) % 5;
        return builder.toString();
    }

    private void throwForStatus(BlueBottleStatus.ConnectionStatus connectionStatus) {
        try {
            // SUCCESS returns without any sensor call; every other status calls the sensor's "H"
            // and then throws.
            if (connectionStatus == BlueBottleStatus.ConnectionStatus.CONNECTION_STATUS_SUCCESS) {
                return;
            }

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

            // The status ordinal indexes the int array in static field "h". Values 1, 2, 3 and 7
            // throw NTRIPSetupException with the first, second, third or fourth flag set; 4 throws
            // InternetNotConnectedException, 5 InvalidParameterException, 6 SsiException with code
            // -1, 8 OperationTimeoutException, and any other value SsiException with code -1.
            switch (((int[]) ((Class) ByteStringDecoder.invokeTarget('\ucc04', 17356, 81))
                    .getDeclaredField("h").get(null))[connectionStatus.ordinal()]) {
                case 1: {
                    ISensor sensor2 = this.sensor;
                    String tag = decodeString(149, 14, '\u090a').intern();
                    // Each case first passes a message to the sensor's three-argument "c"; in
                    // cases 1, 2, 3, 7 and 8 the exception carries the same decoded text.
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
                    throw new SsiException(decodeString(2346, 37, '\0').intern(), -1);
                }
            }
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    private static ArrayList supportedFormats() {
        // A new list per call holding RTCM30, RTCM32 and RTCMVRS in that order, so each source
        // from createCorrectionDataSource gets its own.
        ArrayList arrayList = new ArrayList();
        arrayList.add(CorrectionDataFormat.RTCM30);
        arrayList.add(CorrectionDataFormat.RTCM32);
        arrayList.add(CorrectionDataFormat.RTCMVRS);
        return arrayList;
    }

    private static int branchCounter;
    private boolean busy = false;
    private int count;

    /**
     * {@inheritDoc}
     */
    @Override
    public void disconnectCorrectionSource(final LinkParameterType linkParameterType) {
        try {
            // Held so a start cannot begin between the state check and the sensor's "E"; released
            // in the finally block on every path.
            this.stateLock.lock();
            try {
                // Disconnecting is only accepted while no survey runs; any other state throws
                // UnsupportedOperationException.
                if (getSurveyState() != SurveyState.NotRunning) {
                    throw new UnsupportedOperationException(decodeString(2383, 55, '\uce8f').intern());
                }
                // An unsupported link type throws IllegalArgumentException with the same decoded
                // message as the listing methods; a supported one calls the sensor's "E".
                if (this.isSupported(linkParameterType)) {
                    try {
                        // The sensor method is resolved reflectively through the decoder.
                        @SuppressWarnings("unchecked")
                        final Class<ISensor> sensorClass = (Class<ISensor>) ByteStringDecoder.invokeTarget('\0', 17824, 60);
                        final Method method;
                        method = sensorClass.getMethod("E");
                        method.invoke(this.sensor);
                    } catch (final Throwable throwable) {
                        // Unwraps the reflection wrapper as elsewhere, so the sensor's own
                        // exception reaches rethrow.
                        throw throwable.getCause() != null ? throwable.getCause()
                                : throwable;
                    }
                } else {
                    branchState = (branchCounter + 25) % 128;
                    throw new IllegalArgumentException(decodeString(0, 43, '\0').intern());
                }
            } finally {
                this.stateLock.unlock();
            }
        } catch (final Throwable thrown) {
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
                // The task object comes from a three-argument constructor taking this survey, the
                // callback and the link type; its public "start" method is called next, and this
                // method returns once start returns.
                final Class<?> asyncTaskClass = (Class<?>) ByteStringDecoder.invokeTarget('\0', 17437, 80);
                final Constructor<?> declaredConstructor
                        = asyncTaskClass.getDeclaredConstructor(
                        SsiRtkSurvey.class,
                        AsyncCallback.class,
                        LinkParameterType.class);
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
        // Wraps the position in Coordinates and builds a ReferenceStation with the id, type,
        // navigation value and null as last argument, then hands it to the base class's
        // fireReferenceStationUpdate.
        fireReferenceStationUpdate(new ReferenceStation(
                new Coordinates(latitude, longitude, height),
                stationId,
                type,
                navigation,
                null
        ));
    }

    public void updateTimestamp(final long timestamp) {
        // A positive timestamp adds one permit to fixPermits, which is what awaitPermit waits for;
        // zero or negative values add none but are still stored below.
        if (timestamp > 0) {
            this.fixPermits.release();
        }
        // Example: lastTimestamp 0 and timestamp 5000 gives delta 5000; then 5200 gives 200. A
        // stored 0 makes the next call count as the first again. The int cast keeps only the low
        // 32 bits of a larger delta.
        final long deltaTime = this.lastTimestamp == 0
                ? timestamp : timestamp - this.lastTimestamp;
        this.lastTimestamp = timestamp;
        this.fireCorrectionDataReceived((int) (deltaTime));
    }

    public void clearSurveySettings() {
        // Resets fields only: no lock, no sensor call and no polling change.
        this.surveySettings = null;
        this.setSurveyState(SurveyState.NotRunning);
    }


    static void initStrings() {
        // Sets the key and table that decodeString reads; the static initializer calls this before
        // anything else.
        decodeKey = 5193674145030234523L;
        encodedChars = new char[]{};
    }


    // Throws the given throwable without declaring it as checked.
    private static <T extends java.lang.Throwable>
    java.lang.RuntimeException
    rethrow(final java.lang.Throwable thrown) throws T
    {
        // The unchecked cast to T is erased at run time, so the original throwable is thrown as
        // is, checked or not, while callers writing throw rethrow(t) need not declare checked
        // exceptions.
        throw (T)thrown;
    }

}
