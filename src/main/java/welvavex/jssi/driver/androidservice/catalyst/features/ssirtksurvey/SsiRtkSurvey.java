package welvavex.jssi.driver.androidservice.catalyst.features.ssirtksurvey;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Timer;
import java.util.concurrent.Semaphore;
import java.util.concurrent.locks.ReentrantLock;

import welvavex.jssi.driver.androidservice.catalyst.ByteStringDecoder;
import welvavex.jssi.drivercommon.interfaces.gnss.rtk.SsiRTKSurveyBase;
import welvavex.jssi.interfaces.ISensor;
import welvavex.jssi.interfaces.MappingTable;
import welvavex.jssi.interfaces.gnss.rtk.CorrectionDataSourceType;
import welvavex.jssi.interfaces.gnss.rtk.GPRSNTRIPStartStatus;
import welvavex.jssi.interfaces.gnss.rtk.LinkParameterType;
import welvavex.jssi.interfaces.gnss.rtk.RTKFeatureType;
import welvavex.jssi.interfaces.gnss.rtk.SurveySettings;

public class SsiRtkSurvey
  extends SsiRTKSurveyBase
{
  private static long decodeKey;
  private static char[] encodedChars;
  private static int sequenceIndex;
  private static int cursorSlot;
  private static final MappingTable mappingTable;
  /**
   * While this is null, checkCorrections does nothing.
   */
  private SurveySettings surveySettings;
  private List items;
  private Timer timer;
  private Semaphore fixPermits = new Semaphore(1);
  private Semaphore itemsAvailable = new Semaphore(1);
  private boolean active = false;
  /**
   * Starts at Prepare. checkCorrections reads it as the NTRIP start state.
   */
  private GPRSNTRIPStartStatus ntripStatus = GPRSNTRIPStartStatus.Prepare;
  private final ReentrantLock stateLock = new ReentrantLock();
  private final ISensor sensor;
  private int attempts;
  /**
   * Counts checks between status reports and is reset to 0 at 10.
   */
  private int attemptReset;
  private long lastCorrectionsAge;
  /**
   * When true, checkCorrections waits on the sensor's readiness call before restarting.
   */
  private boolean monitoring;
  private boolean supported;

  static
  {
    try {
      initStrings();
      sequenceIndex = 0;
      cursorSlot = 1;
      MappingTable table;
      try {
        // Reflection wraps an exception thrown by the constructor, so its cause is rethrown to
        // surface the original. A failure with no cause, such as a missing constructor, is
        // rethrown as is.
        table = (MappingTable)((Class)ByteStringDecoder.resolve('\0', 19797, 80)).getDeclaredConstructor(new Class[0]).newInstance(new Object[0]);
      } catch (Throwable e) {
        Throwable cause = e.getCause();
        if (cause != null) {
          throw cause;
        }
        throw e;
      }
      mappingTable = table;
    } catch (Throwable undeclared) {
      // The throw keyword makes the block end abruptly whatever rethrow returns, so mappingTable
      // is never left unassigned.
      throw rethrow(undeclared);
    }
  }

  /**
   * Returns the timer passed in, so a caller can assign and use it in one expression. A null
   * survey throws NullPointerException.
   */
  public static Timer setTimer(SsiRtkSurvey survey, Timer timer)
  {
    survey.timer = timer;
    return timer;
  }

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
      // Does nothing, and never restarts, unless settings exist and their correction source is an
      // instance of the resolved class.
      if (survey.surveySettings != null
          && ((Class)ByteStringDecoder.resolve('\u82e9', 72, 47)).isInstance(survey.surveySettings.getCorrectionDataSource())) {
        // While monitoring, the restart waits on the sensor's "e" call with 2000. Monitoring is
        // cleared only once that call returns true.
        if (survey.monitoring) {
          ISensor sensor = survey.sensor;
          boolean ready;
          try {
            // The call's own exception arrives wrapped, so its cause is rethrown. A null result
            // would fail on unboxing to boolean.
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
            // The int array maps each status ordinal to a case label. Only case 1 leaves restart
            // set. ntripStatus must not be null here, or ordinal() throws.
            switch (((int[])((Class)ByteStringDecoder.resolve('\ucc04', 17356, 81)).getDeclaredField("e").get(null))[survey.ntripStatus.ordinal()]) {
              // Logs and falls through to the restart below.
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
            // The counter goes 1 to 9 without a report. On the 10th call it reports and goes back
            // to 0, so calls 10, 20 and 30 report. No branch here restarts.
            if (survey.attemptReset >= 10) {
              survey.attemptReset = 0;
              ISensor statusSensor = survey.sensor;
              GPRSNTRIPStartStatus status = survey.ntripStatus;
              String description = survey.describeNtripStatus();
              // The boolean returned by the report is discarded.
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
        // Restarts with the same settings object that passed the checks above.
        if (restart != 0) {
          try {
            survey.startSurvey(survey.surveySettings);
          } catch (Exception e) {
            ISensor logSensor = survey.sensor;
            String tag = decodeString(149, 14, '\u090a').intern();
            // A null exception message is appended as the text "null".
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

  public static boolean getSupported(SsiRtkSurvey survey)
  {
    return survey.supported;
  }

  public static Timer getTimer(SsiRtkSurvey survey)
  {
    return survey.timer;
  }

  /**
   * Support is read once from the sensor's "y" call. Later changes on the sensor are not seen by
   * getSupported.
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

  @Override
  public SurveySettings getSurveySettings()
  {
    return this.surveySettings;
  }

  @Override
  public Collection listSupportedLinkParameterTypes()
  {
    try {
      // A new list is built on every call. ControllerInternet is checked before RTXSatellite, and
      // each is added only when its sensor call returns true.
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
    // Rebuilds the list on every call, querying the sensor twice.
    return listSupportedLinkParameterTypes().contains(paramLinkParameterType);
  }

  // Decodes a string from the encoded character table.
  private static String decodeString(int offset, int length, char key)
  {
    char[] chars = new char[length];
    for (int index = 0; index < length; index++) {
      // Each char is XORed with index * decodeKey and with key, then cut to 16 bits. At index 0
      // the product is 0, so only key applies. offset + length must not pass the end of
      // encodedChars. A length of 0 yields an empty string.
      chars[index] = (char)(int)(encodedChars[offset + index] ^ index * decodeKey ^ key);
    }
    return new String(chars);
  }

  @Override
  public Collection listSupportedCorrectionDataSourceTypes(LinkParameterType paramLinkParameterType)
  {
    try {
      ISensor localISensor = this.sensor;
      // The result of "c" is discarded. Only its exceptions affect this method.
      try {
        ((Class)ByteStringDecoder.resolve('\0', 17824, 60)).getMethod("c", new Class[0]).invoke(localISensor, new Object[0]);
      } catch (Throwable e) {
        Throwable cause = e.getCause();
        if (cause != null) {
          throw cause;
        }
        throw e;
      }
      // An unsupported link type throws IllegalArgumentException rather than giving an empty list,
      // and this check queries the sensor again.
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
      // RTXViaSatellite is added without asking the sensor.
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

  @Override
  public boolean isSupported(LinkParameterType paramLinkParameterType, CorrectionDataSourceType paramCorrectionDataSourceType)
  {
    // Throws IllegalArgumentException instead of returning false when the link type is
    // unsupported.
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
      // Always empty after the "c" call, so the two-argument isSupported for feature types always
      // returns false.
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
}
