package welvavex.jssi.driver.androidservice.catalyst.features.ssirtksurvey;
import java.util.ArrayList;
import java.util.Collection;

import welvavex.jssi.driver.androidservice.catalyst.ByteStringDecoder;
import welvavex.jssi.drivercommon.interfaces.gnss.rtk.SsiRTKSurveyBase;
import welvavex.jssi.interfaces.ISensor;
import welvavex.jssi.interfaces.gnss.rtk.CorrectionDataSourceType;
import welvavex.jssi.interfaces.gnss.rtk.ICorrectionDataSource;
import welvavex.jssi.interfaces.gnss.rtk.ILinkParameter;
import welvavex.jssi.interfaces.gnss.rtk.IRTKFeature;
import welvavex.jssi.interfaces.gnss.rtk.LinkParameterType;
import welvavex.jssi.interfaces.gnss.rtk.RTKFeatureType;

/**
 * RTK survey feature bound to one sensor. It builds link parameters, correction data sources and
 * RTK features by type, and throws IllegalArgumentException for any type it cannot build.
 */
public class SsiRtkSurvey extends SsiRTKSurveyBase {
  private static int sequenceIndex;
  private static int cursorSlot;
  private final ISensor sensor;
  private boolean active = false;
  private int fallbackFlag;

  /**
   * Creates a link parameter for the given link parameter type.
   * @param type Type of the link parameter.
   * @return New link parameter instance.
   */
  @Override
  public ILinkParameter createLinkParameter(LinkParameterType type) {
    // Every failure, including a cause unwrapped below, goes through rethrow$ and its result is
    // thrown, so this method declares no checked exceptions.
    try {
      // Unsupported types are rejected before any reflective lookup is done.
      if (!isSupported(type)) {
        // Only the shared static counters change here. For example, sequenceIndex 100 gives next
        // 147 and cursorSlot 19.
        int next = sequenceIndex + 47;
        cursorSlot = next % 128;
        if (next % 2 == 0) {
        }
        throw new IllegalArgumentException(decodeString(0, 43, '\0').intern());
      }
      ILinkParameter parameter;
      // The case comes from the int array in static field "c", indexed by the type's ordinal. Only
      // entries 1 to 3 build a parameter. Any other entry reaches default, and an ordinal past the
      // array's end throws ArrayIndexOutOfBoundsException.
      switch (((int[]) ((Class) ByteStringDecoder.invokeTarget('\ucc04', 17356, 81)).getDeclaredField("c").get(null))[type.ordinal()]) {
      case 1:
        try {
          parameter = (ILinkParameter) ((Class) ByteStringDecoder.invokeTarget('\u2a77', 6659, 47)).getDeclaredConstructor(null).newInstance(null);
        } catch (Throwable e) {
          // Constructor.newInstance wraps a constructor's own exception in
          // InvocationTargetException. The cause is thrown instead so callers see the original
          // error. With no cause, the reflective error itself is thrown.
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
        // Reached when isSupported accepted the type but the table maps it to no known case.
        throw new IllegalArgumentException(decodeString(43, 26, '\0').intern());
      }
      return parameter;
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  @Override
  public ICorrectionDataSource createCorrectionDataSource(CorrectionDataSourceType type) {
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
      // Same table class as in createLinkParameter, but the mapping is read from field "d".
      switch (((int[]) ((Class) ByteStringDecoder.invokeTarget('\ucc04', 17356, 81)).getDeclaredField("d").get(null))[type.ordinal()]) {
      case 1:
        // Cases 1 and 2 pass a fresh list from supportedFormats to a constructor that takes a
        // Collection.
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
        // Cases 3 to 5 build their config objects with this survey as the constructor argument.
        // The argument order below must match the declared parameter types, or the constructor
        // lookup fails.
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
          // Three configs plus the flags true, true, false, in the order the constructor declares.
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
          // Same three configs as case 3, with no flags.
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
          // Only case 5 builds this fourth config, and its constructor needs all four.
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
          // No configs are built for this case. The constructor takes five booleans and gets all
          // true.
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
      throw rethrow$(thrown);
    }
  }

  @Override
  public IRTKFeature createRTKFeature(RTKFeatureType type) {
    try {
      // SBAS is the only feature type built. Every other type throws IllegalArgumentException.
      if (type == RTKFeatureType.SBAS) {
        IRTKFeature feature;
        // For example, cursorSlot 50 gives next 141 and sequenceIndex 13. Both branches build the
        // same class, so the result does not depend on next's parity.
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
      throw rethrow$(thrown);
    }
  }
}
