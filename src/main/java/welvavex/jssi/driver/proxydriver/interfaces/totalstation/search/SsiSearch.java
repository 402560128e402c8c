/*
 * Adapts the total-station search interface to a wrapped search proxy. Public enum values are
 * translated through two static MappingTables, one for parameter types and one for search states,
 * built in the static initializer. Proxy parameters become public ones in toSearchParameter. In
 * the other direction, search copies angles into a proxy parameter fetched from the device. The
 * begin methods construct a task class resolved at run time from this instance, the callback and
 * an argument, then call its start method. Only the relative-angles and horizontal-angle parameter
 * types are handled; any other type raises InvalidParameterException.
 */
package welvavex.jssi.driver.proxydriver.interfaces.totalstation.search;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import welvavex.jssi.driver.androidservice.catalyst.ByteStringDecoder;
import welvavex.jssi.driver.proxydriver.interfaces.SsiInterfaceBase;
import welvavex.jssi.driver.proxydriver.interfaces.totalstation.TotalStationLoader;
import welvavex.jssi.driver.proxydriver.wrapped.ISsiInterfaceProxy;
import welvavex.jssi.driver.proxydriver.wrapped.totalstation.ISearchParameterProxy;
import welvavex.jssi.driver.proxydriver.wrapped.totalstation.ISsiSearchProxy;
import welvavex.jssi.driver.proxydriver.wrapped.totalstation.ITargetProxy;
import welvavex.jssi.driver.proxydriver.wrapped.totalstation.SearchParameterTypeProxy;
import welvavex.jssi.driver.proxydriver.wrapped.totalstation.SearchParameterVector;
import welvavex.jssi.interfaces.AsyncCallback;
import welvavex.jssi.interfaces.InvalidParameterException;
import welvavex.jssi.interfaces.MappingTable;
import welvavex.jssi.interfaces.totalstation.search.ISearchParameter;
import welvavex.jssi.interfaces.totalstation.search.ISearchStateChangedListener;
import welvavex.jssi.interfaces.totalstation.search.ISsiSearch;
import welvavex.jssi.interfaces.totalstation.search.SearchParameterType;
import welvavex.jssi.interfaces.totalstation.search.SearchState;
import welvavex.jssi.interfaces.totalstation.targets.ITarget;

public class SsiSearch extends SsiInterfaceBase implements ISsiSearch
{
  public static ISsiInterfaceProxy proxyOf(SsiSearch search)
  {
    return search.interfaceProxy;
  }
  
  /**
   * Exposes the shared state table so other code can translate proxy states in the same way
   * getSearchState does.
   */
  public static MappingTable getStateMapping()
  {
    return stateMapping;
  }
  
  public static ISsiInterfaceProxy interfaceProxyOf(SsiSearch search)
  {
    return search.interfaceProxy;
  }
  
  public static Object listenerHolderOf(SsiSearch search)
  {
    return search.listenerHolder;
  }
  
  @Override
  public void addSearchStateChangedListener(ISearchStateChangedListener listener)
  {
    try
    {
      Object holder = listenerHolder;
      try
      {
        Object[] arguments = { listener };
        Class holderClass = (Class)ByteStringDecoder.invokeTarget('\u0c69', 14438, 44);
        holderClass.getMethod("", new Class[] { Object.class }).invoke(holder, arguments);
        return;
      }
      catch (Throwable thrown)
      {
        Throwable cause = thrown.getCause();
        if (cause != null) {
          throw cause;
        }
        throw thrown;
      }
    }
    catch (Throwable thrown)
    {
      throw sneakyThrow(thrown);
    }
  }
  
  @Override
  public void removeSearchStateChangedListener(ISearchStateChangedListener listener)
  {
    try
    {
      Object holder = listenerHolder;
      try
      {
        Object[] arguments = { listener };
        Class holderClass = (Class)ByteStringDecoder.invokeTarget('\u0c69', 14438, 44);
        holderClass.getMethod("", new Class[] { Object.class }).invoke(holder, arguments);
        return;
      }
      catch (Throwable thrown)
      {
        Throwable cause = thrown.getCause();
        if (cause != null) {
          throw cause;
        }
        throw thrown;
      }
    }
    catch (Throwable thrown)
    {
      throw sneakyThrow(thrown);
    }
  }
  
  @Override
  public SearchState getSearchState()
  {
    // The proxy reports its own state value, and mapValueToKey translates it back to the public
    // SearchState; this is the reverse of the key-to-value direction used for parameter types.
    return (SearchState)stateMapping.mapValueToKey(((ISsiSearchProxy)interfaceProxy).getSearchState());
  }
  
  @Override
  public boolean isParameterSupported(SearchParameterType type)
  {
    // Translates the public enum into the proxy enum, using the key-to-value direction of
    // typeMapping, before querying the device.
    SearchParameterTypeProxy typeProxy = (SearchParameterTypeProxy)typeMapping.mapKeyToValue(type);
    return ((ISsiSearchProxy)interfaceProxy).isParameterSupported(typeProxy);
  }
  
  @Override
  public Collection listSupportedParameters()
  {
    // Elements are converted in index order, so the returned list keeps the vector's order and
    // size. If toSearchParameter throws on any element, the whole call fails and no partial list
    // is returned.
    SearchParameterVector parameterVector = ((ISsiSearchProxy)interfaceProxy).listSupportedParameters();
    List parameters = new ArrayList();
    for (int i = 0; i < parameterVector.size(); i++) {
      parameters.add(toSearchParameter(parameterVector.get(i)));
    }
    return parameters;
  }
  
  @Override
  public ISearchParameter getParameter(SearchParameterType type)
  {
    SearchParameterTypeProxy typeProxy = (SearchParameterTypeProxy)typeMapping.mapKeyToValue(type);
    ISearchParameterProxy parameterProxy = ((ISsiSearchProxy)interfaceProxy).getParameter(typeProxy);
    return toSearchParameter(parameterProxy);
  }
  
  @Override
  public boolean isTargetSupported(ITarget target)
  {
    // The cast requires the target to implement the proxy target interface; any other ITarget
    // implementation fails with ClassCastException.
    return ((ISsiSearchProxy)interfaceProxy).isTargetSupported((ITargetProxy)target);
  }
  
  @Override
  public void beginSearch(ISearchParameter parameter, AsyncCallback callback)
  {
    try
    {
      Object task;
      try
      {
        // The argument order must match the constructor looked up below (SsiSearch, AsyncCallback,
        // ISearchParameter), or construction fails.
        Object[] arguments = { this, callback, parameter };
        Class taskClass = (Class)ResourceBootstrap.writeChar('\u6e92', 507, 74);
        Constructor constructor = taskClass.getDeclaredConstructor(new Class[] { SsiSearch.class, AsyncCallback.class, ISearchParameter.class });
        task = constructor.newInstance(arguments);
      }
      catch (Throwable thrown)
      {
        Throwable cause = thrown.getCause();
        if (cause != null) {
          throw cause;
        }
        throw thrown;
      }
      try
      {
        // The same class is resolved again and start is invoked with no arguments on the task just
        // created. Construction and start are separate try blocks, so a failure in either step is
        // unwrapped on its own.
        Class taskClass = (Class)ResourceBootstrap.writeChar('\u6e92', 507, 74);
        taskClass.getMethod("start", new Class[0]).invoke(task, new Object[0]);
      }
      catch (Throwable thrown)
      {
        Throwable cause = thrown.getCause();
        if (cause != null) {
          throw cause;
        }
        throw thrown;
      }
      return;
    }
    catch (Throwable thrown)
    {
      throw sneakyThrow(thrown);
    }
  }
  
  @Override
  public void search(ISearchParameter parameter)
  {
    try
    {
      // searchProxy and interfaceProxy refer to the same object; both names are used below.
      ISsiSearchProxy searchProxy = (ISsiSearchProxy)interfaceProxy;
      ISearchParameterProxy parameterProxy;
      // For each accepted type, a proxy parameter of the matching type is fetched from the device
      // and only its angle fields are overwritten. Its minimum and maximum limits therefore keep
      // the device's values.
      if (SearchParameterType.RelativeAngles == parameter.getSearchParameterType())
      {
        double horizontalAngle;
        try
        {
          // The getter is looked up on a class resolved at run time and invoked on the caller's
          // parameter, so the parameter must be an instance of that class; the returned Double is
          // then unboxed.
          horizontalAngle = ((Double)((Class)ResourceLoader.invokeReflective(724, 64, '\000')).getMethod("getHorizontalAngle", new Class[0]).invoke(parameter, new Object[0])).doubleValue();
        }
        catch (Throwable thrown)
        {
          Throwable cause = thrown.getCause();
          if (cause != null) {
            throw cause;
          }
          throw thrown;
        }
        double verticalAngle;
        try
        {
          verticalAngle = ((Double)((Class)ResourceLoader.invokeReflective(724, 64, '\000')).getMethod("getVerticalAngle", new Class[0]).invoke(parameter, new Object[0])).doubleValue();
        }
        catch (Throwable thrown)
        {
          Throwable cause = thrown.getCause();
          if (cause != null) {
            throw cause;
          }
          throw thrown;
        }
        parameterProxy = ((ISsiSearchProxy)interfaceProxy).getParameter(SearchParameterTypeProxy.SPT_RelativeAngles);
        ISearchParameterProxy.getSearchParameterRelativeAngles(parameterProxy).setHorizontalAngle(horizontalAngle);
        ISearchParameterProxy.getSearchParameterRelativeAngles(parameterProxy).setVerticalAngle(verticalAngle);
      }
      else if (SearchParameterType.HorizontalAngle == parameter.getSearchParameterType())
      {
        double horizontalAngle;
        try
        {
          horizontalAngle = ((Double)((Class)TotalStationLoader.dispatch(64, '\ueab0', 64)).getMethod("getHorizontalAngle", new Class[0]).invoke(parameter, new Object[0])).doubleValue();
        }
        catch (Throwable thrown)
        {
          Throwable cause = thrown.getCause();
          if (cause != null) {
            throw cause;
          }
          throw thrown;
        }
        // This branch calls search and returns by itself, while the relative-angles branch falls
        // through to the shared search call after the if chain.
        parameterProxy = ((ISsiSearchProxy)interfaceProxy).getParameter(SearchParameterTypeProxy.SPT_HorizontalAngle);
        ISearchParameterProxy.getSearchParameterHorizontalAngle(parameterProxy).setHorizontalAngle(horizontalAngle);
        searchProxy.search(parameterProxy);
        return;
      }
      else
      {
        // Any other parameter type is rejected before the proxy search runs; -1 is passed as the
        // exception's second argument.
        throw new InvalidParameterException(transformChars(new int[0], true, "").intern(), -1);
      }
      searchProxy.search(parameterProxy);
    }
    catch (Throwable thrown)
    {
      throw sneakyThrow(thrown);
    }
  }
  
  /**
   * Synchronous cancel, forwarded straight to the proxy; beginCancelSearch is the callback-based
   * variant.
   */
  @Override
  public void cancelSearch()
  {
    ((ISsiSearchProxy)interfaceProxy).cancelSearch();
  }
  
  @Override
  public void beginCancelSearch(AsyncCallback callback)
  {
    try
    {
      Object task;
      try
      {
        // The third argument is null, and the constructor is looked up with Void.class as its
        // third parameter type, so the task keeps the same three-argument shape as the one in
        // beginSearch.
        Object[] arguments = { this, callback, null };
        Class taskClass = (Class)ResourceBootstrap.writeChar('\u7773', 433, 74);
        Constructor constructor = taskClass.getDeclaredConstructor(new Class[] { SsiSearch.class, AsyncCallback.class, Void.class });
        task = constructor.newInstance(arguments);
      }
      catch (Throwable thrown)
      {
        Throwable cause = thrown.getCause();
        if (cause != null) {
          throw cause;
        }
        throw thrown;
      }
      try
      {
        Class taskClass = (Class)ResourceBootstrap.writeChar('\u7773', 433, 74);
        taskClass.getMethod("start", new Class[0]).invoke(task, new Object[0]);
      }
      catch (Throwable thrown)
      {
        Throwable cause = thrown.getCause();
        if (cause != null) {
          throw cause;
        }
        throw thrown;
      }
      return;
    }
    catch (Throwable thrown)
    {
      throw sneakyThrow(thrown);
    }
  }
  
  /**
   * Reads every angle field from the proxy parameter and passes them to a constructor of a class
   * resolved at run time. Relative angles use six doubles: horizontal, vertical, vertical minimum,
   * vertical maximum, horizontal minimum, horizontal maximum. Horizontal angle uses three: angle,
   * minimum, maximum.
   */
  private static ISearchParameter toSearchParameter(ISearchParameterProxy parameterProxy)
  {
    try
    {
      SearchParameterTypeProxy typeProxy = parameterProxy.getSearchParameterType();
      ISearchParameter parameter;
      if (SearchParameterTypeProxy.SPT_RelativeAngles == typeProxy)
      {
        double horizontalAngle = ISearchParameterProxy.getSearchParameterRelativeAngles(parameterProxy).getHorizontalAngle();
        double verticalAngle = ISearchParameterProxy.getSearchParameterRelativeAngles(parameterProxy).getVerticalAngle();
        double verticalAngleMinimum = ISearchParameterProxy.getSearchParameterRelativeAngles(parameterProxy).getVerticalAngleMinimum();
        double verticalAngleMaximum = ISearchParameterProxy.getSearchParameterRelativeAngles(parameterProxy).getVerticalAngleMaximum();
        double horizontalAngleMinimum = ISearchParameterProxy.getSearchParameterRelativeAngles(parameterProxy).getHorizontalAngleMinimum();
        double horizontalAngleMaximum = ISearchParameterProxy.getSearchParameterRelativeAngles(parameterProxy).getHorizontalAngleMaximum();
        try
        {
          // The array order puts the vertical limits before the horizontal ones and must match the
          // constructor's parameter order; newInstance unboxes each Double to the primitive double
          // parameter.
          Object[] arguments = { Double.valueOf(horizontalAngle), Double.valueOf(verticalAngle), Double.valueOf(verticalAngleMinimum), Double.valueOf(verticalAngleMaximum), Double.valueOf(horizontalAngleMinimum), Double.valueOf(horizontalAngleMaximum) };
          Class parameterClass = (Class)ResourceLoader.invokeReflective(724, 64, '\000');
          Constructor constructor = parameterClass.getDeclaredConstructor(new Class[] { Double.TYPE, Double.TYPE, Double.TYPE, Double.TYPE, Double.TYPE, Double.TYPE });
          parameter = (ISearchParameter)constructor.newInstance(arguments);
        }
        catch (Throwable thrown)
        {
          Throwable cause = thrown.getCause();
          if (cause != null) {
            throw cause;
          }
          throw thrown;
        }
      }
      else if (SearchParameterTypeProxy.SPT_HorizontalAngle != typeProxy)
      {
        // Any proxy type other than the two handled here stops the conversion, so a single unknown
        // type also aborts listSupportedParameters.
        throw new InvalidParameterException(transformChars(new int[0], false, "").intern(), -1);
      }
      else
      {
        // Advances the shared counter: with sequence at 0 this stores 1 in sequenceSlot, and the
        // modulo keeps the value in 0 to 127.
        int counter = sequence + 1;
        sequenceSlot = counter % 128;
        double horizontalAngle = ISearchParameterProxy.getSearchParameterHorizontalAngle(parameterProxy).getHorizontalAngle();
        double horizontalAngleMinimum = ISearchParameterProxy.getSearchParameterHorizontalAngle(parameterProxy).getHorizontalAngleMinimum();
        double horizontalAngleMaximum = ISearchParameterProxy.getSearchParameterHorizontalAngle(parameterProxy).getHorizontalAngleMaximum();
        try
        {
          Object[] arguments = { Double.valueOf(horizontalAngle), Double.valueOf(horizontalAngleMinimum), Double.valueOf(horizontalAngleMaximum) };
          Class parameterClass = (Class)TotalStationLoader.dispatch(64, '\ueab0', 64);
          Constructor constructor = parameterClass.getDeclaredConstructor(new Class[] { Double.TYPE, Double.TYPE, Double.TYPE });
          parameter = (ISearchParameter)constructor.newInstance(arguments);
        }
        catch (Throwable thrown)
        {
          Throwable cause = thrown.getCause();
          if (cause != null) {
            throw cause;
          }
          throw thrown;
        }
      }
      return parameter;
    }
    catch (Throwable thrown)
    {
      throw sneakyThrow(thrown);
    }
  }
  
  // Decodes an obfuscated string from keyChars.
  private static String transformChars(int[] params, boolean reverse, String mask)
    throws UnsupportedEncodingException
  {
    // ISO-8859-1 turns each char of mask into one byte, so maskBytes holds one flag per char. The
    // loop below reads a flag for every index below length.
    byte[] maskBytes = mask.getBytes("ISO-8859-1");
    // params carries four ints: a start offset into keyChars, a character count, a subtractive
    // shift and a rotation amount.
    int offset = params[0];
    int length = params[1];
    int shift = params[2];
    int rotation = params[3];
    char[] source = keyChars;
    char[] chars = new char[length];
    System.arraycopy(source, offset, chars, 0, length);
    int counter;
    if (maskBytes != null)
    {
      counter = sequenceSlot + 57;
      sequence = counter % 128;
      char[] decoded = new char[length];
      char previous = '\000';
      // Each output char is twice the input char minus the previous output char, plus one where
      // the mask byte is 1. For example, inputs 5 and 7 with mask bytes 0 and 1 give 10, then 14 +
      // 1 - 10 = 5.
      for (int i = 0; i < length; i++)
      {
        // The updates to sequence and sequenceSlot, and the empty if blocks, do not affect the
        // characters produced.
        counter = sequence + 13;
        sequenceSlot = counter % 128;
        if (counter % 2 == 0) {}
        if (maskBytes[i] == 1)
        {
          counter = sequence + 103;
          sequenceSlot = counter % 128;
          decoded[i] = (char)((chars[i] << 1) + 1 - previous);
        }
        else
        {
          decoded[i] = (char)((chars[i] << 1) - previous);
        }
        previous = decoded[i];
      }
      chars = decoded;
    }
    if (rotation > 0)
    {
      counter = sequenceSlot + 101;
      sequence = counter % 128;
      if (counter % 2 != 0) {}
      char[] copy = new char[length];
      System.arraycopy(chars, 0, copy, 0, length);
      // Rotates left by rotation positions. For example, length 5 and rotation 2 turn abcde into
      // cdeab, since the first two chars move to the end.
      System.arraycopy(copy, 0, chars, length - rotation, rotation);
      System.arraycopy(copy, rotation, chars, 0, length - rotation);
    }
    char[] result;
    if (reverse)
    {
      counter = sequence + 115;
      sequenceSlot = counter % 128;
      if (counter % 2 == 0) {}
      result = new char[length];
      // Reverses the order, so index 0 receives the last char.
      for (int i = 0; i < length; i++) {
        result[i] = chars[length - i - 1];
      }
    }
    else
    {
      result = chars;
    }
    if (shift > 0)
    {
      for (int i = 0; i < length; i++)
      {
        counter = sequence + 101;
        sequenceSlot = counter % 128;
        if (counter % 2 == 0) {}
        // Subtracts the shift from every char after any reversal, so for example a shift of 3
        // turns 'd' into 'a'.
        result[i] -= params[2];
      }
    }
    return new String(result);
  }
  
  /**
   * Fills the array that transformChars copies from; the static initializer calls it before
   * anything else in the class runs.
   */
  static void initKeyChars()
  {
    keyChars = new char[] {};
  }
  
  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown)
    throws T
  {
    throw (T)thrown;
  }
  
  private static char[] keyChars;
  /**
   * Shared class-wide counters written by toSearchParameter and transformChars; every write takes
   * a value modulo 128, so each stays in 0 to 127.
   */
  private static int sequence;
  private static int sequenceSlot;
  /**
   * Translation tables created once in the static initializer and shared by every instance;
   * typeMapping maps parameter types and stateMapping maps search states.
   */
  private static final MappingTable typeMapping;
  private static final MappingTable stateMapping;
  // Receives listener registrations through reflection.
  private Object listenerHolder;
  
  /**
   * keyChars and the counters are set before the tables are built. A failure while constructing
   * either table is rethrown unchecked, which makes initialization of the class fail.
   */
  static
  {
    try
    {
      initKeyChars();
      sequence = 0;
      sequenceSlot = 1;
      MappingTable table;
      try
      {
        // The table class is resolved at run time and instantiated through its no-argument
        // declared constructor.
        table = (MappingTable)((Class)ResourceBootstrap.writeChar('\000', 655, 74)).getDeclaredConstructor(new Class[0]).newInstance(new Object[0]);
      }
      catch (Throwable thrown)
      {
        Throwable cause = thrown.getCause();
        if (cause != null) {
          throw cause;
        }
        throw thrown;
      }
      typeMapping = table;
      MappingTable stateTable;
      try
      {
        // The state table is built the same way from a second class resolved at run time.
        stateTable = (MappingTable)((Class)ResourceBootstrap.writeChar('\000', 581, 74)).getDeclaredConstructor(new Class[0]).newInstance(new Object[0]);
      }
      catch (Throwable thrown)
      {
        Throwable cause = thrown.getCause();
        if (cause != null) {
          throw cause;
        }
        throw thrown;
      }
      stateMapping = stateTable;
    }
    catch (Throwable thrown)
    {
      throw sneakyThrow(thrown);
    }
  }
}
