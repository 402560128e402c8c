/*
 * Adapts a wrapped calibration proxy to the public ISsiCalibration interface. Each call goes
 * through interfaceProxy, cast to ISsiCalibrationProxy, and the proxy objects it returns are
 * rebuilt as public objects. Enum-like values cross the boundary through three MappingTable
 * instances built once in the static initializer: one for calibration types, one for automatic
 * actions and one for manual actions. Containers are converted by toCalibrationContainer, which
 * converts each step with toCalibrationStep, which in turn converts result entries with
 * toCollimationError. Each target class is looked up at run time and built through a reflective
 * constructor, and failures inside the converters leave through rethrow without being declared.
 */
package welvavex.jssi.driver.proxydriver.interfaces.calibration;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import welvavex.jssi.driver.androidservice.catalyst.ByteStringDecoder;
import welvavex.jssi.driver.proxydriver.interfaces.SsiInterfaceBase;
import welvavex.jssi.driver.proxydriver.wrapped.CalibrationContainerVector;
import welvavex.jssi.driver.proxydriver.wrapped.CalibrationResultTypeProxy;
import welvavex.jssi.driver.proxydriver.wrapped.CalibrationStepTypeProxy;
import welvavex.jssi.driver.proxydriver.wrapped.CalibrationTypeProxy;
import welvavex.jssi.driver.proxydriver.wrapped.ICalibrationContainerProxy;
import welvavex.jssi.driver.proxydriver.wrapped.ICalibrationResultProxy;
import welvavex.jssi.driver.proxydriver.wrapped.ICalibrationResultVector;
import welvavex.jssi.driver.proxydriver.wrapped.ICalibrationStepProxy;
import welvavex.jssi.driver.proxydriver.wrapped.ICalibrationStepVector;
import welvavex.jssi.driver.proxydriver.wrapped.IMagnetometerAlignmentProxy;
import welvavex.jssi.driver.proxydriver.wrapped.IMagnetometerCalibrationProxy;
import welvavex.jssi.driver.proxydriver.wrapped.ISsiCalibrationProxy;
import welvavex.jssi.driver.proxydriver.wrapped.ITiltCalibrationProxy;
import welvavex.jssi.driver.proxydriver.wrapped.totalstation.IAutolockAutomaticCalibrationProxy;
import welvavex.jssi.driver.proxydriver.wrapped.totalstation.IAutolockCalibrationProxy;
import welvavex.jssi.driver.proxydriver.wrapped.totalstation.ICalibrationResultCollimationErrorProxy;
import welvavex.jssi.driver.proxydriver.wrapped.totalstation.ITiltCompensatorCalibrationProxy;
import welvavex.jssi.interfaces.InvalidParameterException;
import welvavex.jssi.interfaces.MappingTable;
import welvavex.jssi.interfaces.calibration.AutomaticAction;
import welvavex.jssi.interfaces.calibration.CalibrationType;
import welvavex.jssi.interfaces.calibration.ICalibrationContainer;
import welvavex.jssi.interfaces.calibration.ICalibrationStep;
import welvavex.jssi.interfaces.calibration.ISsiCalibration;
import welvavex.jssi.interfaces.calibration.ManualAction;
import welvavex.jssi.interfaces.totalstation.correction.ICollimationError;

/**
 * Every public method casts the inherited interfaceProxy to ISsiCalibrationProxy, so it must hold
 * such a proxy before any call, otherwise a ClassCastException or NullPointerException follows.
 */
public class SsiCalibration extends SsiInterfaceBase implements ISsiCalibration
{
  private static char[] encodedChars;
  private static int    flowState;
  private static int    flowSeed;
  /**
   * The three tables are static and final, so every instance shares them; each is assigned exactly
   * once in the static block below.
   */
  protected final static MappingTable calibrationTypeTable;
  protected final static MappingTable automaticActionTable;
  protected final static MappingTable manualActionTable;
  
  static
  {
    // Any failure in this block goes through rethrow. Because it leaves a static initializer, the
    // JVM wraps anything that is not an Error in ExceptionInInitializerError, and the class then
    // stays unusable.
    try
    {
      // Runs first because decodeString copies its characters from the table filled here.
      initEncodedChars();
      flowState = 0;
      flowSeed = 1;

      MappingTable table;
      try
      {
        // The class is resolved at run time and instantiated through its public no-argument
        // constructor; the cast fails unless it is a MappingTable.
        table = (MappingTable)((Class)ClassResolver.resolveClass('\u975b', 71, 620)).getDeclaredConstructor().newInstance();
      }
      catch (Throwable e)
      {
        // Constructor.newInstance wraps an exception thrown by the constructor in
        // InvocationTargetException, so the cause is thrown instead to surface the real error. A
        // throwable without a cause is thrown as is.
        Throwable cause = e.getCause();
        if (cause != null)
          throw cause;
        throw e;
      }
      // The local table is reused for all three lookups, so each final field must be assigned
      // right after its own instantiation, before table is overwritten.
      calibrationTypeTable = table;

      try
      {
        table = (MappingTable)((Class)ClassResolver.resolveClass('\0', 71, 549)).getDeclaredConstructor().newInstance();
      }
      catch (Throwable e)
      {
        Throwable cause = e.getCause();
        if (cause != null)
          throw cause;
        throw e;
      }
      automaticActionTable = table;

      try
      {
        table = (MappingTable)((Class)ClassResolver.resolveClass('\0', 71, 478)).getDeclaredConstructor().newInstance();
      }
      catch (Throwable e)
      {
        Throwable cause = e.getCause();
        if (cause != null)
          throw cause;
        throw e;
      }
      manualActionTable = table;
    }
    catch (Throwable thrown)
    {
      throw rethrow(thrown);
    }
  }
  
  // ----------------------------------------------------- Methods of ISsiCalibration

  public CalibrationType getActiveCalibrationType()
  {
    // The proxy reports its own type value, and mapValueToKey turns it back into the public
    // CalibrationType; the cast fails if the table maps it to something else.
    return (CalibrationType)calibrationTypeTable.mapValueToKey(((ISsiCalibrationProxy)interfaceProxy).getActiveCalibrationType());
  }

  public boolean hasCalibration(CalibrationType calibrationType)
  {
    // Maps in the opposite direction from getActiveCalibrationType: the public type becomes the
    // proxy type before the proxy is asked.
    return ((ISsiCalibrationProxy)interfaceProxy).hasCalibration((CalibrationTypeProxy)calibrationTypeTable.mapKeyToValue(calibrationType));
  }

  public List listSupportedCalibrations()
  {
    // Raw list of ICalibrationContainer objects; an empty proxy vector yields an empty list rather
    // than null.
    List             calibrationList = new ArrayList();
    CalibrationContainerVector  calibConts = ((ISsiCalibrationProxy)interfaceProxy).listSupportedCalibrations();
    ICalibrationContainerProxy  calibCont;
    
    for(int i = 0; i < calibConts.size(); i ++)
    {
      calibCont = calibConts.get(i);
      // Only the type of each listed container is used. The full container is fetched again with
      // getCalibration, and that result is converted, so the returned list has one entry per
      // listed type, in the vector's order.
      calibrationList.add(toCalibrationContainer(((ISsiCalibrationProxy)interfaceProxy).getCalibration(calibCont.getType())));
    }
    return calibrationList;
  }

  public ICalibrationContainer getCalibration(CalibrationType calibrationType)
  {
    // An unsupported type surfaces from toCalibrationContainer as InvalidParameterException, not
    // as null.
    return toCalibrationContainer(((ISsiCalibrationProxy)interfaceProxy).getCalibration((CalibrationTypeProxy)calibrationTypeTable.mapKeyToValue(calibrationType)));
  }

  /**
   * Builds the public step that matches the proxy step's kind: automatic, manual or result. The
   * original proxy is also handed to each constructor, so the public step keeps a reference to it.
   */
  private static ICalibrationStep toCalibrationStep(ICalibrationStepProxy wrappedCalibrationStep)
  {
    try
    {
      CalibrationStepTypeProxy  calibrationStepType = wrappedCalibrationStep.getType();
     
      // Proxy step types are compared by identity, so only the CalibrationStepTypeProxy constants
      // themselves match.
      if (CalibrationStepTypeProxy.CST_Automatic == calibrationStepType)
      {
        // The static accessor gives the automatic view of the same step, and its action is mapped
        // to the public AutomaticAction through automaticActionTable.
        AutomaticAction automaticAction = (AutomaticAction)automaticActionTable.mapValueToKey(ICalibrationStepProxy.getCalibrationStepAutomatic(wrappedCalibrationStep).getAutomaticAction());
        try
        {
          return (ICalibrationStep)((Class)ByteStringDecoder.resolveClass('\uc790', 14027, 56)).getDeclaredConstructor(AutomaticAction.class, ICalibrationStepProxy.class).newInstance(
              automaticAction, wrappedCalibrationStep);
        }
        catch (Throwable e)
        {
          Throwable cause = e.getCause();
          if (cause != null)
            throw cause;
          throw e;
        }
      }

      if (CalibrationStepTypeProxy.CST_Manual == calibrationStepType)
      {
        // Same as the automatic case, but through the manual view and manualActionTable.
        ManualAction manualAction = (ManualAction)manualActionTable.mapValueToKey(ICalibrationStepProxy.getCalibrationStepManual(wrappedCalibrationStep).getManualAction());
        try
        {
          return (ICalibrationStep)((Class)ByteStringDecoder.resolveClass('\0', 14083, 56)).getDeclaredConstructor(ManualAction.class, ICalibrationStepProxy.class).newInstance(
              manualAction, wrappedCalibrationStep);
        }
        catch (Throwable e)
        {
          Throwable cause = e.getCause();
          if (cause != null)
            throw cause;
          throw e;
        }
      }
      
      if (CalibrationStepTypeProxy.CST_Result == calibrationStepType)
      {
        flowState = (flowSeed + 111) % 128;
        // Each entry of the result vector is converted in order. One entry that is not a
        // collimation error throws inside the loop and aborts the whole step.
        ICalibrationResultVector   calibrationResults = ICalibrationStepProxy.getCalibrationStepResult(wrappedCalibrationStep).getCalibrationResults();
        java.util.List             modernCalibrationResults = new ArrayList();

        for (int i = 0; i < calibrationResults.size(); i++)
          modernCalibrationResults.add(toCollimationError(calibrationResults.get(i)));
        
        try
        {
          return (ICalibrationStep)((Class)ByteStringDecoder.resolveClass('\u82e5', 14139, 56)).getDeclaredConstructor(List.class, ICalibrationStepProxy.class).newInstance( modernCalibrationResults, wrappedCalibrationStep);
        }
        catch (Throwable e)
        {
          Throwable cause = e.getCause();
          if (cause != null)
            throw cause;
          throw e;
        }
      }
      
     // Any step kind other than the three above is rejected with InvalidParameterException code
     // -1, which rethrow in the catch passes on unchanged.
     throw new InvalidParameterException(decodeString(new int[]{}, "", true).intern(), -1);
    }
    catch (Throwable thrown)
    {
      throw rethrow(thrown);
    }
  }

  /**
   * Converts one calibration result into a public ICollimationError. Only collimation-error
   * results are accepted; any other result type throws InvalidParameterException.
   */
  private static ICollimationError toCollimationError(ICalibrationResultProxy wrappedCalibrationStepResult)
  {
    try
    {
      CalibrationResultTypeProxy calibrationResultType = wrappedCalibrationStepResult.getCalibrationResultType();

      if (CalibrationResultTypeProxy.CRT_CollimationError == calibrationResultType)
      {
        // The collimation-error view is fetched separately for each angle. The horizontal and
        // vertical values are passed to the two-double constructor in that order.
        double horAng = ICalibrationResultCollimationErrorProxy.getCalibrationResultCollimationError(wrappedCalibrationStepResult).getCollimationError().getHorizontalAngle();
        double verAng = ICalibrationResultCollimationErrorProxy.getCalibrationResultCollimationError(wrappedCalibrationStepResult).getCollimationError().getVerticalAngle();
        
        try
        {
          return (ICollimationError)((Class)ByteStringDecoder.resolveClass('\uc777', 14195, 63)).getDeclaredConstructor(double.class, double.class).newInstance(horAng, verAng);
        }
        catch (Throwable e)
        {
          Throwable cause = e.getCause();
          if (cause != null)
            throw cause;
          throw e;
        }
      }

      throw new InvalidParameterException(decodeString(new int[]{}, "", true).intern(), -1);
    }
    catch (Throwable thrown)
    {
      throw rethrow(thrown);
    }
  }

  /**
   * Converts a proxy container into the public container class for its calibration type. Six types
   * are accepted, and the green high-power laser type and any unmatched type are rejected.
   */
  private static ICalibrationContainer toCalibrationContainer(ICalibrationContainerProxy wrappedCalibrationContainer)
  {
    try
    {
      CalibrationTypeProxy        calibrationType = wrappedCalibrationContainer.getType();
      ICalibrationStepVector      calibrationSteps = wrappedCalibrationContainer.getSteps();
      java.util.List              modernCalibrationStepList = new ArrayList();

      // Steps are converted before the type is examined, so a bad step fails the call even for a
      // supported container type, and a rejected type still converts all its steps first.
      for (int i = 0; i < calibrationSteps.size(); i++)
      {
        flowState = (flowSeed + 115) % 128;
        modernCalibrationStepList.add(toCalibrationStep(calibrationSteps.get(i)));
      }

      if (CalibrationTypeProxy.CT_CompensatorCalibration == calibrationType)
      {
        flowSeed = (flowState + 29) % 128;
        // Each supported branch gets its type-specific view of the same container through a static
        // accessor and passes it with the converted step list to a two-argument constructor.
        ITiltCompensatorCalibrationProxy       calibrationTypeTiltCompensatorCalibration = ITiltCompensatorCalibrationProxy.getTiltCompensatorCalibration(wrappedCalibrationContainer);
        try
        {
          return (ICalibrationContainer)((Class)ByteStringDecoder.resolveClass('\0', 1652, 23)).getDeclaredConstructor(List.class, ITiltCompensatorCalibrationProxy.class).newInstance(
              modernCalibrationStepList, 
              calibrationTypeTiltCompensatorCalibration);
        }
        catch (Throwable e)
        {
          Throwable cause = e.getCause();
          if (cause != null)
            throw cause;
          throw e;
        }
      }

      if (CalibrationTypeProxy.CT_AutolockCalibration == calibrationType)
      {
        flowState = (flowSeed + 33) % 128;
        IAutolockCalibrationProxy           calibrationTypeAutolockCalibration   = IAutolockCalibrationProxy.getAutolockCalibration(wrappedCalibrationContainer);      
        try
        {
          return (ICalibrationContainer)((Class)ByteStringDecoder.resolveClass('\u8de0', 1675, 23)).getDeclaredConstructor(List.class, IAutolockCalibrationProxy.class).newInstance(
              modernCalibrationStepList,
              calibrationTypeAutolockCalibration);
        }
        catch (Throwable e)
        {
          Throwable cause = e.getCause();
          if (cause != null)
            throw cause;
          throw e;
        }
      }

      if (CalibrationTypeProxy.CT_AutolockAutomaticCalibration == calibrationType)
      {
        IAutolockAutomaticCalibrationProxy  calibrationTypeAutolockAutomaticCalibration   = IAutolockAutomaticCalibrationProxy.getAutolockAutomaticCalibration(wrappedCalibrationContainer);      
        try
        {
          return (ICalibrationContainer)((Class)ByteStringDecoder.resolveClass('\0', 1698, 23)).getDeclaredConstructor(List.class, IAutolockAutomaticCalibrationProxy.class).newInstance(
              modernCalibrationStepList,
              calibrationTypeAutolockAutomaticCalibration);
        }
        catch (Throwable e)
        {
          Throwable cause = e.getCause();
          if (cause != null)
            throw cause;
          throw e;
        }
      }

      // This type is recognised but deliberately refused with InvalidParameterException code -1
      // instead of falling through to the final throw.
      if (CalibrationTypeProxy.CT_GreenHighPowerLaserCalibration == calibrationType)
      {
        flowState = (flowSeed + 19) % 128;
        throw new InvalidParameterException(decodeString(new int[]{}, "", true).intern(), -1);
      }
      
      if (CalibrationTypeProxy.CT_TiltSensorCalibration == calibrationType)
      {
        ITiltCalibrationProxy             calibrationTypeTiltCalibration  = ITiltCalibrationProxy.getTiltCalibration(wrappedCalibrationContainer);
        try
        {
          return (ICalibrationContainer)((Class)ByteStringDecoder.resolveClass('\u38bd', 13515, 56)).getDeclaredConstructor(List.class, ITiltCalibrationProxy.class).newInstance(
              modernCalibrationStepList, 
              calibrationTypeTiltCalibration);
        }
        catch (Throwable e)
        {
          Throwable cause = e.getCause();
          if (cause != null)
            throw cause;
          throw e;
        }
      }

      if (CalibrationTypeProxy.CT_MagnetometerCalibration == calibrationType)
      {
        IMagnetometerCalibrationProxy     calibrationTypeMagnetometerCalibration  = IMagnetometerCalibrationProxy.getMagnetometerCalibration(wrappedCalibrationContainer);            
        try
        {
          return (ICalibrationContainer)((Class)ByteStringDecoder.resolveClass('\ub8c7', 13571, 56)).getDeclaredConstructor(List.class, IMagnetometerCalibrationProxy.class).newInstance(
              modernCalibrationStepList, 
              calibrationTypeMagnetometerCalibration);
        }
        catch (Throwable e)
        {
          Throwable cause = e.getCause();
          if (cause != null)
            throw cause;
          throw e;
        }
      }

      if (CalibrationTypeProxy.CT_MagnetometerAllignment == calibrationType)
      {
        flowSeed = (flowState + 71) % 128;
        IMagnetometerAlignmentProxy       calibrationTypeMagnetometerAllignment  = IMagnetometerAlignmentProxy.getMagnetometerAlignment(wrappedCalibrationContainer);
        try
        {
          return (ICalibrationContainer)((Class)ByteStringDecoder.resolveClass('\u617c', 13627, 56)).getDeclaredConstructor(List.class, IMagnetometerAlignmentProxy.class).newInstance(
              modernCalibrationStepList, 
              calibrationTypeMagnetometerAllignment);
        }
        catch (Throwable e)
        {
          Throwable cause = e.getCause();
          if (cause != null)
            throw cause;
          throw e;
        }
      }

      // Reached only when the type matches none of the branches above; rethrow passes the
      // exception on unchanged.
      throw new InvalidParameterException(decodeString(new int[]{}, "", false).intern(), -1);
    }
    catch (Throwable thrown)
    {
      throw rethrow(thrown);
    }
  }

  // Rebuilds a string from the encoded character table: unmask, rotate, optionally reverse, then shift.
  private static String decodeString(int[] params, String mask, boolean reverse) throws UnsupportedEncodingException
  {
    // The mask is read as bytes and indexed once per output character, so it must supply at least
    // length bytes.
    byte[] maskBytes = mask.getBytes("");
    // params holds offset, length, shift and rotation in that order, so it needs four entries,
    // with offset plus length inside encodedChars and rotation at most length.
    int    offset = params[0];
    int    length = params[1];
    int    shift = params[2];
    int    rotation = params[3];
    char[] table = encodedChars;
    char[] chars = new char[length];
    System.arraycopy(table, offset, chars, 0, length);

    char[] unmasked;
    if (maskBytes != null)
    {
      unmasked = new char[length];
      char previous = '\0';
      // Each output character is twice its input minus the previous output, plus one where the
      // mask byte is 1. For inputs 3 and 5 with mask bytes 1 and 0, this gives 6 + 1 - 0 = 7, then
      // 10 - 7 = 3.
      for (int k = 0; k < length; k++)
      {
        if (maskBytes[k] == 1)
        {
          flowSeed = (flowState + 87) % 128;
          unmasked[k] = (char)((chars[k] << 1) + 1 - previous);
        }
        else
          unmasked[k] = (char)((chars[k] << 1) - previous);
        // previous holds the already unmasked value, so each character depends on the whole chain
        // before it.
        previous = unmasked[k];
      }
    }
    else
      unmasked = chars;

    // Rotates left by rotation places: the first rotation characters move to the end. With length
    // 5 and rotation 2, abcde becomes cdeab.
    if (rotation > 0)
    {
      char[] copy = new char[length];
      System.arraycopy(unmasked, 0, copy, 0, length);
      System.arraycopy(copy, 0, unmasked, length - rotation, rotation);
      System.arraycopy(copy, rotation, unmasked, 0, length - rotation);
    }

    char[] result;
    // Reversal runs after the rotation, so the two steps must stay in this order to give the same
    // result.
    if (reverse)
    {
      flowState = (flowSeed + 85) % 128;
      result = new char[length];
      for (int k = 0; k < length; k++)
      {
        flowState = (flowSeed + 59) % 128;
        result[k] = unmasked[length - k - 1];
      }
    }
    else
      result = unmasked;

    // The shift is applied last and subtracts the same amount from every character; a zero or
    // negative shift leaves the characters unchanged.
    if (shift > 0)
    {
      for (int k = 0; k < length; k++)
        result[k] -= params[2];
    }
    return new String(result);
  }

  /**
   * Sets the shared table that decodeString copies from; the static initializer calls it before
   * anything else.
   */
  static void initEncodedChars()
  {
    encodedChars = new char[]{};
  }

  // Throws any throwable without declaring it.
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
  {
    // Because of erasure the cast does nothing at run time, so the original throwable, checked or
    // not, is thrown unchanged. The RuntimeException return type only lets callers write throw
    // rethrow(...) so the compiler treats the path as ending there.
    throw (T)thrown;
  }
}
