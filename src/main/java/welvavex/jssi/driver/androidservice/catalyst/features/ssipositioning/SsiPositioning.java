package welvavex.jssi.driver.androidservice.catalyst.features.ssipositioning;

import com.welvavex.bluebottle.remoteapi.protocolbuffers.BlueBottleCallBack;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;

import welvavex.jssi.driver.androidservice.catalyst.BlueBottleSensor;
import welvavex.jssi.driver.androidservice.catalyst.ByteStringDecoder;
import welvavex.jssi.driver.androidservice.catalyst.transform.TransformationParameter;
import welvavex.jssi.drivercommon.interfaces.gnss.optioncode.ReflectiveLoader;
import welvavex.jssi.drivercommon.interfaces.gnss.positioning.SsiPositioningBase;
import welvavex.jssi.interfaces.ISensor;
import welvavex.jssi.interfaces.MappingTable;
import welvavex.jssi.interfaces.SsiInterfaceType;
import welvavex.jssi.interfaces.StreamingState;
import welvavex.jssi.interfaces.TimeSpan;
import welvavex.jssi.interfaces.gnss.Coordinates;
import welvavex.jssi.interfaces.gnss.TectonicPlate;
import welvavex.jssi.interfaces.gnss.positioning.GNSSObservationContainer;
import welvavex.jssi.interfaces.gnss.positioning.IPositioningParameter;
import welvavex.jssi.interfaces.gnss.positioning.IPositioningParameterMotionState;
import welvavex.jssi.interfaces.gnss.positioning.IPositioningParameterRate;
import welvavex.jssi.interfaces.gnss.positioning.MotionState;
import welvavex.jssi.interfaces.gnss.positioning.PositionRate;
import welvavex.jssi.interfaces.gnss.positioning.PositioningParameterType;
import welvavex.jssi.interfaces.gnss.positioning.PositioningSettings;
import welvavex.jssi.interfaces.gnss.positioning.RTKErrorStatus;
import welvavex.jssi.interfaces.gnss.positioning.RTKProgressStatus;
import welvavex.jssi.interfaces.gnss.positioning.RTXPositionType;
import welvavex.jssi.interfaces.gnss.positioning.SolutionType;
import welvavex.jssi.interfaces.gnss.rtk.ReferenceFrame;
import welvavex.jssi.internal.BlowfishBlock;

/**
 * Implements the catalyst specific feature
 */
public class SsiPositioning extends SsiPositioningBase {

  private static int[] stringKey;

  private static final MappingTable solutionTypeMap;

  private static final MappingTable rtkStatusMap;

  private static final MappingTable rtxPositionTypeMap;

  private final ISensor sensor;

  private final Object parameterFactory;

  static {
    try {
      initStringKey();
      MappingTable table;
      try {
        table = (MappingTable) ((Class) ByteStringDecoder
            .invokeTarget('\u9940', 20256, 84))
            .getDeclaredConstructor()
            .newInstance();
      } catch (Throwable t) {
        throw unwrap(t);
      }
      solutionTypeMap = table;
      MappingTable table1;
      try {
        table1 = (MappingTable) ((Class) ByteStringDecoder
            .invokeTarget('\ue0db', 20172, 84))
            .getDeclaredConstructor()
            .newInstance();
      } catch (Throwable t) {
        throw unwrap(t);
      }
      rtkStatusMap = table1;
      MappingTable table2;
      try {
        table2 = (MappingTable) ((Class) ByteStringDecoder
            .invokeTarget('\u0000', 20088, 84))
            .getDeclaredConstructor()
            .newInstance();
      } catch (Throwable t) {
        throw unwrap(t);
      }
      rtxPositionTypeMap = table2;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }
  
  public SsiPositioning(ISensor sensor) {
    try {
      this.sensor = sensor;

      Object factory;
      try {
        factory = ((Class) ByteStringDecoder.invokeTarget('\u701b', 17922, 69)).getDeclaredConstructor().newInstance();
      } catch (Throwable t) {
        throw unwrap(t);
      }
      this.parameterFactory = factory;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public Collection listSupportedPositioningParameterTypes() {
    try {
      List<PositioningParameterType> types = new ArrayList<PositioningParameterType>();
      
      ISensor device = sensor;
      boolean hasCorrections;
      try {
        hasCorrections = (Boolean) ((Class) ByteStringDecoder
            .invokeTarget('\u0000', 17824, 60))
            .getMethod("s").invoke(device);
      } catch (Throwable t) {
        throw unwrap(t);
      }
      if (hasCorrections) {
        types.add(PositioningParameterType.MotionState);
      }
      
      types.add(PositioningParameterType.PositionRate);
      return types;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public IPositioningParameter createPositioningParameter(
      PositioningParameterType type) {
    try {
      if (!isSupported(type)) {
        throw new IllegalArgumentException(decodeString(new int[]{326072961, -1102224133, -1578039932, 1140539640,
            886390956, -117579027, 1781914479, 867917553, -1137302657, -1029047754, 597433638,
            -1394444582, 383227010, -1070500034, -1435312740, -1369566860, -668204008, 2061758639,
            249189113, -447008536, -220658694, -1960924904, 1142031249, -1805160996, -1751115982,
            -317104512}, 50).intern());
      }

      IPositioningParameter par;
      switch (type) {
      case MotionState:
        try {
          par = (IPositioningParameter) ((Class) ByteStringDecoder
              .invokeTarget('\uc5ab', 8931, 55)).getDeclaredConstructor().newInstance();
        } catch (Throwable t) {
          throw unwrap(t);
        }
        try {
          ((Class) ByteStringDecoder.invokeTarget('\uc5ab', 8931, 55))
              .getMethod("setState", MotionState.class)
              .invoke(par, MotionState.Roving);
        } catch (Throwable t) {
          throw unwrap(t);
        }
        break;
      case PositionRate:
        Collection<PositionRate> values = new ArrayList<PositionRate>();
        values.add(PositionRate.OneHz);
        values.add(PositionRate.FiveHz);
        values.add(PositionRate.TenHz);

        try {
          par = (IPositioningParameter) ((Class) ByteStringDecoder
              .invokeTarget('\u0000', 8752, 55)).getDeclaredConstructor(Collection.class).newInstance(values);
        } catch (Throwable t) {
          throw unwrap(t);
        }
        break;
      default:
        IllegalArgumentException e = new IllegalArgumentException(decodeString(new int[]{1584580576,
            -1253563772, -1369627596, 870096343, 1433198229, -1894402890, 2038412119,
            613601845, 512274733, 413700250, -1972545794, -821805357, 813518671,
            -1544535534, -2014801305, -1762190321, -105225301, 1654298258, 1193071502,
            1515890381, 46241759, -969117374}, 44).intern());

        throw new RuntimeException(e.getMessage(), e);
      }
      return par;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  // Decodes an obfuscated string constant; every two ints hold a block of four chars
  private static String decodeString(int[] encoded, int length) {
    char[] block = new char[4];
    char[] decoded = new char[encoded.length << 1];
    int[] key = (int[]) stringKey.clone();
    int index = 0;
    while (index < encoded.length) {
      block[0] = (char) (encoded[index] >>> 16);
      block[1] = (char) encoded[index];
      block[2] = (char) (encoded[index + 1] >>> 16);
      block[3] = (char) encoded[index + 1];
      BlowfishBlock.processBlock(block, key, false);
      decoded[index << 1] = block[0];
      decoded[(index << 1) + 1] = block[1];
      decoded[(index << 1) + 2] = block[2];
      decoded[(index << 1) + 3] = block[3];
      index += 2;
    }
    return new String(decoded, 0, length);
  }

  @Override
  public void startPositioning(PositioningSettings settings) {
    try {
      ISensor device = sensor;
      try {
        ((Class) ByteStringDecoder
            .invokeTarget('\u0000', 17824, 60)).getMethod("c").invoke(device);
      } catch (Throwable t) {
        throw unwrap(t);
      }

      Iterator iterator = settings.getParameters().iterator();
      while (iterator.hasNext()) {
        IPositioningParameter p = (IPositioningParameter) iterator.next();
        switch (p.getType()) {
        case MotionState:
          IPositioningParameterMotionState param = (IPositioningParameterMotionState) p;
          ISensor device1 = sensor;
          boolean notRoving = param.getState() != MotionState.Roving;
          try {
            ((Class) ByteStringDecoder
                .invokeTarget('\u0000', 17824, 60)).getMethod("e", boolean.class)
                .invoke(device1, notRoving);
          } catch (Throwable t) {
            throw unwrap(t);
          }
          break;
        case PositionRate:
          ISensor device2 = sensor;
          PositionRate rate = ((IPositioningParameterRate) p).getRate();
          try {
            ((Class) ByteStringDecoder
                .invokeTarget('\u0000', 17824, 60)).getMethod("b", PositionRate.class)
                .invoke(device2, rate);
          } catch (Throwable t) {
            throw unwrap(t);
          }
          break;
        default:
          throw new IllegalArgumentException(decodeString(new int[]{1512756985, -1545574247, 1668747597,
              1733964322, -1507170336, 387157043, -169018687, 1658482681, 512274733,
              413700250, -768089117, -313544363, -105225301, 1654298258, 1193071502,
              1515890381, 46241759, -969117374}, 36).intern());
        }
      }
      setStreamingState(StreamingState.Streaming);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public void stopPositioning() {
    setStreamingState(StreamingState.NotStreaming);
  }

  @Override
  public SsiInterfaceType getInterfaceType() {
    return SsiInterfaceType.SsiPositioning;
  }

  public void updatePosition(BlueBottleCallBack.PositionUpdate position) {
    try {
      ISensor device = sensor;
      double latitudeValue = position.getLatitude();
      double longitudeValue = position.getLongitude();
      double correctionAgeValue = position.getCorrectionAge();
      try {
        ((Class) ByteStringDecoder
            .invokeTarget('\u0000', 17824, 60))
            .getMethod("d", double.class, double.class, double.class)
            .invoke(device, latitudeValue, longitudeValue, correctionAgeValue);
      } catch (Throwable t) {
        throw unwrap(t);
      }
      if (getStreamingState() == StreamingState.Streaming) {
        ISensor device1 = sensor;
        Object correctionStatus;
        try {
          correctionStatus = ((Class) ByteStringDecoder
              .invokeTarget('\u0000', 17824, 60)).getMethod("d").invoke(device1);
        } catch (Throwable t) {
          throw unwrap(t);
        }

        int week = position.getGpsWeek();
        double TOW = position.getGpsTimeOfWeek();

        double TOWUtc;
        try {
          TOWUtc = (Double) ((Class) ByteStringDecoder
              .invokeTarget('\u701b', 17922, 69))
              .getMethod("c", int.class, double.class)
              .invoke(null, week, TOW);
        } catch (Throwable t) {
          throw unwrap(t);
        }

        Calendar utc = new GregorianCalendar(TimeZone.getTimeZone(decodeString(new int[]{-988713859, 491695057}, 3)
            .intern()));
        utc.set(1980, 0, 6, 0, 0, 0);
        utc.set(Calendar.MILLISECOND, 0);
        utc.setTimeInMillis(utc.getTimeInMillis() + (long) (1000.0 * TOWUtc));

        Calendar currentUtc = new GregorianCalendar(TimeZone.getTimeZone(decodeString(new int[]{-988713859, 491695057}, 3)
            .intern()));
        currentUtc.set(1970, 0, 1, 0, 0, 0);
        currentUtc.set(Calendar.MILLISECOND, 0);

        currentUtc.setTimeInMillis(currentUtc.getTimeInMillis() + 1000 * (long) position.getUtcSeconds());

        Calendar endof = new GregorianCalendar(TimeZone.getTimeZone(decodeString(new int[]{-988713859, 491695057}, 3)
            .intern()));
        endof.set(utc.get(Calendar.YEAR), Calendar.DECEMBER, 31);

        double fracYear = (double) utc.get(Calendar.YEAR)
            + ((double) utc.get(Calendar.DAY_OF_YEAR) / endof.get(Calendar.DAY_OF_YEAR));
        int timeInSeconds = (int) Math.round(((utc.getTimeInMillis() - currentUtc
            .getTimeInMillis()) / 1000.0));

        // Values are handed to the reflective calls through reference holders that expose field "c"
        Object latitude;
        try {
          latitude = ((Class) ByteStringDecoder.invokeTarget('\uff78', 18978, 45))
              .getDeclaredConstructor(Object.class).newInstance(position.getLatitude());
        } catch (Throwable t) {
          throw unwrap(t);
        }
        Object longitude;
        try {
          longitude = ((Class) ByteStringDecoder.invokeTarget('\uff78', 18978, 45))
              .getDeclaredConstructor(Object.class).newInstance(position.getLongitude());
        } catch (Throwable t) {
          throw unwrap(t);
        }
        Object altitude;
        try {
          altitude = ((Class) ByteStringDecoder.invokeTarget('\uff78', 18978, 45))
              .getDeclaredConstructor(Object.class).newInstance(position.getHeight());
        } catch (Throwable t) {
          throw unwrap(t);
        }

        Object horizontalStdDev;
        try {
          horizontalStdDev = ((Class) ByteStringDecoder.invokeTarget('\uff78', 18978, 45))
              .getDeclaredConstructor(Object.class).newInstance(position.getSigmaNorth());
        } catch (Throwable t) {
          throw unwrap(t);
        }
        Object verticalStdDev;
        try {
          verticalStdDev = ((Class) ByteStringDecoder.invokeTarget('\uff78', 18978, 45))
              .getDeclaredConstructor(Object.class).newInstance(position.getSigmaEast());
        } catch (Throwable t) {
          throw unwrap(t);
        }
        Object verticalBaseStdDev;
        try {
          verticalBaseStdDev = ((Class) ByteStringDecoder.invokeTarget('\uff78', 18978, 45))
              .getDeclaredConstructor(Object.class).newInstance(position.getSigmaUp());
        } catch (Throwable t) {
          throw unwrap(t);
        }
        Object antennaHeightVal;
        try {
          antennaHeightVal = ((Class) ByteStringDecoder.invokeTarget('\uff78', 18978, 45))
              .getDeclaredConstructor(Object.class).newInstance(position.getCovarianceNorthEast());
        } catch (Throwable t) {
          throw unwrap(t);
        }

        double geodeticVelocityN = position.getVelocityNorth();
        double geodeticVelocityE = position.getVelocityEast();
        double geodeticVelocityD = position.getVelocityDown();
        double verticalVelocityStdDev = position.getVerticalVelocityStdDev();
        double horizontalVelocityStdDev = position.getHorizontalVelocityStdDev();
        SolutionType solutionType;
        if (solutionTypeMap.hasKeyForValue(position.getSolutionType())) {
          solutionType = (SolutionType) solutionTypeMap
              .mapValueToKey(position.getSolutionType());
        } else {
          solutionType = SolutionType.Differential;
        }

        ISensor device2 = sensor;
        double searchRad;
        try {
          searchRad = (Double) ((Class) ByteStringDecoder
              .invokeTarget('\u0000', 17824, 60)).getMethod("r").invoke(device2);
        } catch (Throwable t) {
          throw unwrap(t);
        }
        searchRad = searchRad * 1.05;

        ISensor device3 = sensor;
        double correctionAge;
        try {
          correctionAge = (Double) ((Class) ByteStringDecoder
              .invokeTarget('\u0000', 17824, 60)).getMethod("r").invoke(device3);
        } catch (Throwable t) {
          throw unwrap(t);
        }
        try {
          ((Boolean) ((Class) ByteStringDecoder
              .invokeTarget('\u701b', 17922, 69))
              .getMethod("b", double.class, double.class,
                  double.class, boolean.class,
                  (Class) ByteStringDecoder.invokeTarget('\uff78', 18978, 45),
                  (Class) ByteStringDecoder.invokeTarget('\uff78', 18978, 45),
                  (Class) ByteStringDecoder.invokeTarget('\uff78', 18978, 45),
                  (Class) ByteStringDecoder.invokeTarget('\uff78', 18978, 45),
                  (Class) ByteStringDecoder.invokeTarget('\uff78', 18978, 45),
                  (Class) ByteStringDecoder.invokeTarget('\uff78', 18978, 45),
                  (Class) ByteStringDecoder.invokeTarget('\uff78', 18978, 45))
              .invoke(parameterFactory, correctionAge, searchRad, TOWUtc, true,
                  latitude, longitude, altitude, horizontalStdDev,
                  verticalStdDev, verticalBaseStdDev, antennaHeightVal)).booleanValue();
        } catch (Throwable t) {
          throw unwrap(t);
        }

        ArrayList exceptions = new ArrayList();
        Coordinates coordinates = new Coordinates(
            (Double) ((Class) ByteStringDecoder.invokeTarget('\uff78', 18978, 45))
                .getField("c")
                .get(latitude),
            (Double) ((Class) ByteStringDecoder.invokeTarget('\uff78', 18978, 45))
                .getField("c")
                .get(longitude),
            (Double) ((Class) ByteStringDecoder.invokeTarget('\uff78', 18978, 45))
                .getField("c")
                .get(altitude));

        Object refFrame;
        try {
          refFrame = ((Class) ByteStringDecoder.invokeTarget('\uff78', 18978, 45))
              .getDeclaredConstructor(Object.class).newInstance(ReferenceFrame.Off);
        } catch (Throwable t) {
          throw unwrap(t);
        }
        Object sourceRefFrame;
        try {
          sourceRefFrame = ((Class) ByteStringDecoder.invokeTarget('\uff78', 18978, 45))
              .getDeclaredConstructor(Object.class).newInstance(ReferenceFrame.Off);
        } catch (Throwable t) {
          throw unwrap(t);
        }
        Object refEpoch;
        try {
          refEpoch = ((Class) ByteStringDecoder.invokeTarget('\uff78', 18978, 45))
              .getDeclaredConstructor(Object.class).newInstance(fracYear);
        } catch (Throwable t) {
          throw unwrap(t);
        }
        Object sourceEpoch;
        try {
          sourceEpoch = ((Class) ByteStringDecoder.invokeTarget('\uff78', 18978, 45))
              .getDeclaredConstructor(Object.class).newInstance(fracYear);
        } catch (Throwable t) {
          throw unwrap(t);
        }
        Object tectonicPlate;
        try {
          tectonicPlate = ((Class) ByteStringDecoder.invokeTarget('\uff78', 18978, 45))
              .getDeclaredConstructor(Object.class).newInstance(TectonicPlate.Unknown);
        } catch (Throwable t) {
          throw unwrap(t);
        }
        Object sourceName;
        try {
          sourceName = ((Class) ByteStringDecoder.invokeTarget('\uff78', 18978, 45))
              .getDeclaredConstructor(Object.class).newInstance("");
        } catch (Throwable t) {
          throw unwrap(t);
        }
        Object baseStationPositionVarianceHorizontal;
        try {
          baseStationPositionVarianceHorizontal = ((Class) ByteStringDecoder.invokeTarget('\uff78', 18978, 45))
              .getDeclaredConstructor(Object.class).newInstance(Double.NaN);
        } catch (Throwable t) {
          throw unwrap(t);
        }
        Object baseStationPositionVarianceVertical;
        try {
          baseStationPositionVarianceVertical = ((Class) ByteStringDecoder.invokeTarget('\uff78', 18978, 45))
              .getDeclaredConstructor(Object.class).newInstance(Double.NaN);
        } catch (Throwable t) {
          throw unwrap(t);
        }
        Object baseStationDerivedPositionVarianceHorizontal;
        try {
          baseStationDerivedPositionVarianceHorizontal = ((Class) ByteStringDecoder.invokeTarget('\uff78', 18978, 45))
              .getDeclaredConstructor(Object.class).newInstance(Double.NaN);
        } catch (Throwable t) {
          throw unwrap(t);
        }

        TransformationParameter.SourceSolutionType sourceSolutionType;

        // Maps the solution type to the source solution type through the lookup table indexed by ordinal
        switch (((int[]) ((Class) ByteStringDecoder.invokeTarget('\u2716', 20004, 84))
            .getDeclaredField("b").get(null))[solutionType.ordinal()])
        {
            case 1:
            case 2:
                sourceSolutionType = TransformationParameter.SourceSolutionType.Rtx;
                break;
            case 3:
                sourceSolutionType = TransformationParameter.SourceSolutionType.Sbas;
                break;
            case 4:
            case 5:
            case 6:
                sourceSolutionType = TransformationParameter.SourceSolutionType.Rtk;
                break;
            default:
                sourceSolutionType = TransformationParameter.SourceSolutionType.Off;
                break;
        }

        ISensor device4 = sensor;
        boolean useTransformParameters;
        try {
          useTransformParameters = (Boolean) ((Class) ByteStringDecoder
              .invokeTarget('\u0000', 17824, 60))
              .getMethod("c", TransformationParameter.SourceSolutionType.class, double.class,
                  (Class) ByteStringDecoder.invokeTarget('\uff78', 18978, 45),
                  (Class) ByteStringDecoder.invokeTarget('\uff78', 18978, 45),
                  (Class) ByteStringDecoder.invokeTarget('\uff78', 18978, 45),
                  (Class) ByteStringDecoder.invokeTarget('\uff78', 18978, 45),
                  (Class) ByteStringDecoder.invokeTarget('\uff78', 18978, 45),
                  (Class) ByteStringDecoder.invokeTarget('\uff78', 18978, 45),
                  (Class) ByteStringDecoder.invokeTarget('\uff78', 18978, 45),
                  (Class) ByteStringDecoder.invokeTarget('\uff78', 18978, 45),
                  (Class) ByteStringDecoder.invokeTarget('\uff78', 18978, 45),
                  (Class) ByteStringDecoder.invokeTarget('\uff78', 18978, 45),
                  (Class) ByteStringDecoder.invokeTarget('\uff78', 18978, 45),
                  (Class) ByteStringDecoder.invokeTarget('\uff78', 18978, 45))
              .invoke(device4, sourceSolutionType, fracYear, refFrame, refEpoch, tectonicPlate,
                  sourceRefFrame, sourceEpoch, sourceName, latitude, longitude, altitude,
                  baseStationPositionVarianceHorizontal, baseStationPositionVarianceVertical,
                  baseStationDerivedPositionVarianceHorizontal);
        } catch (Throwable t) {
          throw unwrap(t);
        }
        if (!useTransformParameters) {
          ISensor device5 = sensor;

          boolean ntrip;
          try {
            ntrip = (Boolean) ((Class) ByteStringDecoder
                .invokeTarget('\u0000', 17824, 60))
                .getMethod("d", TransformationParameter.SourceSolutionType.class, double.class,
                    (Class) ByteStringDecoder.invokeTarget('\uff78', 18978, 45),
                    (Class) ByteStringDecoder.invokeTarget('\uff78', 18978, 45),
                    (Class) ByteStringDecoder.invokeTarget('\uff78', 18978, 45))
                .invoke(device5, sourceSolutionType, fracYear, refFrame, refEpoch, sourceName);
          } catch (Throwable t) {
            throw unwrap(t);
          }
          if (ntrip) {
            ReferenceFrame previousRefFrame = (ReferenceFrame) ((Class) ByteStringDecoder.invokeTarget('\uff78', 18978, 45))
                .getField("c")
                .get(refFrame);
            TectonicPlate previousTectonicPlate = TectonicPlate.Unknown;
            double previousEpoch = (Double) ((Class) ByteStringDecoder.invokeTarget('\uff78', 18978, 45))
                .getField("c")
                .get(refEpoch);
            String baseStationId = (String) ((Class) ByteStringDecoder.invokeTarget('\uff78', 18978, 45))
                .getField("c")
                .get(sourceName);
            Object previousReferenceFrame;
            try {
              previousReferenceFrame = ((Class) ByteStringDecoder.invokeTarget('\u1e70', 9605, 55))
                  .getDeclaredConstructor(ReferenceFrame.class, TectonicPlate.class, double.class, String.class)
                  .newInstance(previousRefFrame, previousTectonicPlate, previousEpoch, baseStationId);
            } catch (Throwable t) {
              throw unwrap(t);
            }
            exceptions.add(previousReferenceFrame);
          }
        } else {
          ReferenceFrame submittedRefFrame = (ReferenceFrame) ((Class) ByteStringDecoder.invokeTarget('\uff78', 18978, 45))
              .getField("c")
              .get(sourceRefFrame);
          TectonicPlate submittedTectonicPlate = (TectonicPlate) ((Class) ByteStringDecoder.invokeTarget('\uff78', 18978, 45))
              .getField("c")
              .get(tectonicPlate);
          double submittedEpoch = (Double) ((Class) ByteStringDecoder.invokeTarget('\uff78', 18978, 45))
              .getField("c")
              .get(sourceEpoch);
          String submittedRtkDataSource = (String) ((Class) ByteStringDecoder.invokeTarget('\uff78', 18978, 45))
              .getField("c")
              .get(sourceName);
          Object submittedReferenceFrame;
          try {
            submittedReferenceFrame = ((Class) ByteStringDecoder.invokeTarget('\u1e70', 9605, 55))
                .getDeclaredConstructor(ReferenceFrame.class, TectonicPlate.class, double.class, String.class)
                .newInstance(submittedRefFrame, submittedTectonicPlate, submittedEpoch, submittedRtkDataSource);
          } catch (Throwable t) {
            throw unwrap(t);
          }
          exceptions.add(submittedReferenceFrame);
          ReferenceFrame rtkRefFrame = (ReferenceFrame) ((Class) ByteStringDecoder.invokeTarget('\uff78', 18978, 45))
              .getField("c")
              .get(refFrame);
          double rtkEpoch = (Double) ((Class) ByteStringDecoder.invokeTarget('\uff78', 18978, 45))
              .getField("c")
              .get(refEpoch);

          Object rtkReferenceFrame;
          try {
            rtkReferenceFrame = ((Class) ReflectiveLoader.transform(434, 55, '\u0000'))
                .getDeclaredConstructor(Coordinates.class, ReferenceFrame.class, double.class)
                .newInstance(coordinates, rtkRefFrame, rtkEpoch);
          } catch (Throwable t) {
            throw unwrap(t);
          }
          exceptions.add(rtkReferenceFrame);
          if (!Double.isNaN(((Double) ((Class) ByteStringDecoder.invokeTarget('\uff78', 18978, 45))
              .getField("c")
              .get(baseStationPositionVarianceHorizontal)).doubleValue()) &&
              !Double.isNaN(((Double) ((Class) ByteStringDecoder.invokeTarget('\uff78', 18978, 45))
                  .getField("c")
                  .get(baseStationPositionVarianceVertical)).doubleValue()) &&
              !Double.isNaN(((Double) ((Class) ByteStringDecoder.invokeTarget('\uff78', 18978, 45))
                  .getField("c")
                  .get(baseStationDerivedPositionVarianceHorizontal)).doubleValue())) {
            double varianceBasePositionHorizontal = (Double) ((Class) ByteStringDecoder.invokeTarget('\uff78', 18978, 45))
                .getField("c")
                .get(baseStationPositionVarianceHorizontal);
            double varianceBasePositionVertical = (Double) ((Class) ByteStringDecoder.invokeTarget('\uff78', 18978, 45))
                .getField("c")
                .get(baseStationPositionVarianceVertical);
            double varianceBaseDerivedPositionHorizontal = (Double) ((Class) ByteStringDecoder.invokeTarget('\uff78', 18978, 45))
                .getField("c")
                .get(baseStationDerivedPositionVarianceHorizontal);
            Object rtkBaseStationPos;
            try {
              rtkBaseStationPos = ((Class) ByteStringDecoder.invokeTarget('\0', 10430, 55))
                  .getDeclaredConstructor(double.class, double.class, double.class)
                  .newInstance(varianceBasePositionHorizontal, varianceBasePositionVertical, varianceBaseDerivedPositionHorizontal);
            } catch (Throwable t) {
              throw unwrap(t);
            }
            exceptions.add(rtkBaseStationPos);
          }
        }

        Date time = utc.getTime();
        Object timestamp;
        try {
          timestamp = ((Class) ByteStringDecoder.invokeTarget('\0', 9165, 55))
              .getDeclaredConstructor(Date.class, int.class)
              .newInstance(time, timeInSeconds);
        } catch (Throwable t) {
          throw unwrap(t);
        }
        exceptions.add(timestamp);
        Object solutionType1;
        try {
          solutionType1 = ((Class) ByteStringDecoder.invokeTarget('\0', 9220, 55)).getDeclaredConstructor(SolutionType.class)
              .newInstance(solutionType);
        } catch (Throwable t) {
          throw unwrap(t);
        }
        exceptions.add(solutionType1);
        Coordinates coordinates1 = new Coordinates(
            (Double) ((Class) ByteStringDecoder.invokeTarget('\uff78', 18978, 45))
                .getField("c")
                .get(latitude),
            (Double) ((Class) ByteStringDecoder.invokeTarget('\uff78', 18978, 45))
                .getField("c")
                .get(longitude),
            (Double) ((Class) ByteStringDecoder.invokeTarget('\uff78', 18978, 45))
                .getField("c")
                .get(altitude));

        Object position1;
        try {
          position1 = ((Class) ByteStringDecoder.invokeTarget('\u3680', 9110, 55))
              .getDeclaredConstructor(Coordinates.class)
              .newInstance(coordinates1);
        } catch (Throwable t) {
          throw unwrap(t);
        }
        exceptions.add(position1);

        if (position.hasBaseline()) {
          double lat = position.getBaselineX();
          double lon = position.getBaselineY();
          double alt = position.getBaselineZ();

          double radius = Math.sqrt(lat * lat + lon * lon);
          double angle = Math.atan2(lat, lon);
          if (angle < 0) {
            angle += 2 * Math.PI;
          }
          Object baseLineVector;
          try {
            baseLineVector = ((Class) ByteStringDecoder.invokeTarget('\0', 10208, 56))
                .getDeclaredConstructor(double.class, double.class, double.class)
                .newInstance(angle, radius, alt);
          } catch (Throwable t) {
            throw unwrap(t);
          }
          exceptions.add(baseLineVector);
        }
        double horizontalPosVarianceSq = (Double) ((Class) ByteStringDecoder.invokeTarget('\uff78', 18978, 45))
            .getField("c")
            .get(horizontalStdDev) * (Double) ((Class) ByteStringDecoder.invokeTarget('\uff78', 18978, 45))
            .getField("c")
            .get(horizontalStdDev);
        double verticalPosVarianceSq = (Double) ((Class) ByteStringDecoder.invokeTarget('\uff78', 18978, 45))
            .getField("c")
            .get(verticalStdDev) * (Double) ((Class) ByteStringDecoder.invokeTarget('\uff78', 18978, 45))
            .getField("c")
            .get(verticalStdDev);
        double verticalDiff = Math.sqrt(horizontalPosVarianceSq + verticalPosVarianceSq);
        double verticalBase = (Double) ((Class) ByteStringDecoder.invokeTarget('\uff78', 18978, 45))
            .getField("c")
            .get(verticalBaseStdDev);
        Object vehiclePosVariance;
        try {
          vehiclePosVariance = ((Class) ByteStringDecoder.invokeTarget('\0', 9330, 55))
              .getDeclaredConstructor(double.class, double.class)
              .newInstance(verticalDiff, verticalBase);
        } catch (Throwable t) {
          throw unwrap(t);
        }
        exceptions.add(vehiclePosVariance);
        double geodeticVelocityVar = 0.00D;
        Object geodVelVarianceNN;
        try {
          geodVelVarianceNN = ((Class) ByteStringDecoder.invokeTarget('\uff78', 18978, 45))
              .getDeclaredConstructor(Object.class).newInstance(geodeticVelocityVar);
        } catch (Throwable t) {
          throw unwrap(t);
        }
        Object geodVelVarianceEE;
        try {
          geodVelVarianceEE = ((Class) ByteStringDecoder.invokeTarget('\uff78', 18978, 45))
              .getDeclaredConstructor(Object.class).newInstance(geodeticVelocityVar);
        } catch (Throwable t) {
          throw unwrap(t);
        }
        Object geodVelVarianceDD;
        try {
          geodVelVarianceDD = ((Class) ByteStringDecoder.invokeTarget('\uff78', 18978, 45))
              .getDeclaredConstructor(Object.class).newInstance(geodeticVelocityVar);
        } catch (Throwable t) {
          throw unwrap(t);
        }
        double heighAnt = (Double) ((Class) ByteStringDecoder.invokeTarget('\uff78', 18978, 45))
            .getField("c")
            .get(antennaHeightVal);

        try {
          ((Class) ByteStringDecoder
              .invokeTarget('\u701b', 17922, 69))
              .getMethod("a", double.class, double.class, double.class,
                  (Class) ByteStringDecoder.invokeTarget('\uff78', 18978, 45),
                  (Class) ByteStringDecoder.invokeTarget('\uff78', 18978, 45),
                  (Class) ByteStringDecoder.invokeTarget('\uff78', 18978, 45))
              .invoke(null, horizontalPosVarianceSq,
                  verticalPosVarianceSq, heighAnt, geodVelVarianceNN,
                  geodVelVarianceEE, geodVelVarianceDD);
        } catch (Throwable t) {
          throw unwrap(t);
        }
        double covarianceVertical = (Double) ((Class) ByteStringDecoder.invokeTarget('\uff78', 18978, 45))
            .getField("c").get(verticalStdDev);
        double covarianceHorizontal = (Double) ((Class) ByteStringDecoder.invokeTarget('\uff78', 18978, 45))
            .getField("c").get(horizontalStdDev);
        double covarianceVerticalBase = (Double) ((Class) ByteStringDecoder.invokeTarget('\uff78', 18978, 45))
            .getField("c").get(verticalBaseStdDev);
        double covarianceAntenna = (Double) ((Class) ByteStringDecoder.invokeTarget('\uff78', 18978, 45))
            .getField("c").get(antennaHeightVal);
        double covarianceNN = (Double) ((Class) ByteStringDecoder.invokeTarget('\uff78', 18978, 45))
            .getField("c").get(geodVelVarianceNN);
        double covarianceEE = (Double) ((Class) ByteStringDecoder.invokeTarget('\uff78', 18978, 45))
            .getField("c").get(geodVelVarianceEE);
        double covarianceDD = (Double) ((Class) ByteStringDecoder.invokeTarget('\uff78', 18978, 45))
            .getField("c").get(geodVelVarianceDD);
        Object covariance;
        try {
          covariance = ((Class) ByteStringDecoder.invokeTarget('\u9d9d', 10320, 55))
              .getDeclaredConstructor(double.class, double.class,
                  double.class, double.class, double.class, double.class,
                  double.class)
              .newInstance(covarianceVertical, covarianceHorizontal, covarianceVerticalBase,
                  covarianceAntenna, covarianceNN, covarianceEE, covarianceDD);
        } catch (Throwable t) {
          throw unwrap(t);
        }
        exceptions.add(covariance);

        if (!Double.isNaN(geodeticVelocityN) && !Double.isNaN(geodeticVelocityE) && !Double.isNaN(geodeticVelocityD)) {
          if (verticalVelocityStdDev >= 0 && horizontalVelocityStdDev >= 0) {
            Object geodVelAndStdDev;
            try {
              geodVelAndStdDev = ((Class) ByteStringDecoder.invokeTarget('\u7fd0', 9550, 55))
                  .getDeclaredConstructor(double.class, double.class, double.class, double.class, double.class)
                  .newInstance(geodeticVelocityN, geodeticVelocityE,
                      geodeticVelocityD, verticalVelocityStdDev,
                      horizontalVelocityStdDev);
            } catch (Throwable t) {
              throw unwrap(t);
            }
            exceptions.add(geodVelAndStdDev);
          } else {
            Object geodResultException;
            try {
              geodResultException = ((Class) ByteStringDecoder.invokeTarget('\u8cfe', 9440, 55))
                  .getDeclaredConstructor(double.class, double.class, double.class)
                  .newInstance(geodeticVelocityN, geodeticVelocityE, geodeticVelocityD);
            } catch (Throwable t) {
              throw unwrap(t);
            }
            exceptions.add(geodResultException);
          }
        }
        int satelliteCount = position.getSatelliteCount();
        Object correctionAge1;
        try {
          correctionAge1 = ((Class) ByteStringDecoder.invokeTarget('\u58ce', 9877, 55))
              .getDeclaredConstructor(int.class)
              .newInstance(satelliteCount);
        } catch (Throwable t) {
          throw unwrap(t);
        }

        exceptions.add(correctionAge1);

        if (position.getCorrectionAge() >= 0) {
          TimeSpan ts = TimeSpan.fromSeconds(position.getCorrectionAge());
          Object correctionAgeException;
          try {
            correctionAgeException = ((Class) ByteStringDecoder.invokeTarget('\0', 9385, 55))
                .getDeclaredConstructor(TimeSpan.class)
                .newInstance(ts);
          } catch (Throwable t) {
            throw unwrap(t);
          }
          exceptions.add(correctionAgeException);
        }

        if (rtkStatusMap.hasValueForKey(position.getRtkErrorStatus())) {
          RTKErrorStatus rtkError = (RTKErrorStatus) rtkStatusMap
              .mapKeyToValue(position.getRtkErrorStatus());

          Object rtkErrorStatus;
          try {
            rtkErrorStatus = ((Class) ByteStringDecoder.invokeTarget('\0', 9822, 55))
                .getDeclaredConstructor(RTKErrorStatus.class)
                .newInstance(rtkError);
          } catch (Throwable t) {
            throw unwrap(t);
          }

          exceptions.add(rtkErrorStatus);
        }

        if (correctionStatus == BlueBottleSensor.CatalystCorrectionProgress.RtkAvailAble) {
          RTKProgressStatus rtkStatus = RTKProgressStatus.RtkAvailable;
          Object rtkProgressStatus;
          try {
            rtkProgressStatus = ((Class) ReflectiveLoader.transform(489, 55, '\u0000'))
                .getDeclaredConstructor(RTKProgressStatus.class)
                .newInstance(rtkStatus);
          } catch (Throwable t) {
            throw unwrap(t);
          }

          exceptions.add(rtkProgressStatus);
        } else if (correctionStatus == BlueBottleSensor.CatalystCorrectionProgress.RtxViaIpAvailAble) {
          RTKProgressStatus rtxStatus = RTKProgressStatus.RtxAvailable;
          Object rtxProgressStatus;
          try {
            rtxProgressStatus = ((Class) ReflectiveLoader.transform(489, 55, '\u0000'))
                .getDeclaredConstructor(RTKProgressStatus.class)
                .newInstance(rtxStatus);
          } catch (Throwable t) {
            throw unwrap(t);
          }

          exceptions.add(rtxProgressStatus);
        }

        if (sourceSolutionType == TransformationParameter.SourceSolutionType.Rtx) {
          if (rtxPositionTypeMap.hasValueForKey(position.getRtxPositionType())) {
            RTXPositionType rtxType = (RTXPositionType) rtxPositionTypeMap
                .mapKeyToValue(position.getRtxPositionType());

            Object rtxTypeStatus;
            try {
              rtxTypeStatus = ((Class) ByteStringDecoder.invokeTarget('\ue569', 10375, 55))
                  .getDeclaredConstructor(RTXPositionType.class)
                  .newInstance(rtxType);
            } catch (Throwable t) {
              throw unwrap(t);
            }

            exceptions.add(rtxTypeStatus);
          }
        }

        notifyObservations(new GNSSObservationContainer(exceptions));
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  static void initStringKey() {
    stringKey = new int[]{1980587401, 1849582394, -1252904864, -1538499883, -1743435710, -600758415, -644541466, -600025447,
        271176139, 1229644285, -897189904, -74065694, -464037888, -796161587, -1329215053, -1455319712,
        -302827423, 1173775424};
  }

  // Reflective calls report failures wrapped; the wrapped cause is rethrown instead
  private static Throwable unwrap(Throwable thrown) {
    Throwable cause = thrown.getCause();
    if (cause != null) {
      return cause;
    }
    return thrown;
  }

  // Rethrows any throwable without declaring it
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

}
