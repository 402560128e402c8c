/*
 * Adapts the communication-quality interface onto the wrapped proxy inherited from the base class.
 * The quality check is passed to that proxy, cast to its beta communication-quality type.
 * Link-quality listeners are added and removed by reflectively invoking a method on a held object
 * whose class is looked up at run time. Reflection failures are unwrapped to their cause and
 * rethrown unchecked, so callers see the underlying exception even though the interface methods
 * declare none.
 */
package welvavex.jssi.driver.proxydriver.interfaces.totalstation.communicationquality;

import welvavex.jssi.driver.androidservice.catalyst.ByteStringDecoder;
import welvavex.jssi.driver.proxydriver.interfaces.SsiInterfaceBase;
import welvavex.jssi.driver.proxydriver.wrapped.ISsiInterfaceProxy;
import welvavex.jssi.driver.proxydriver.wrapped.totalstation.ISsiCommunicationQualityBetaProxy;
import welvavex.jssi.interfaces.totalstation.communicationquality.ILinkQualityListener;
import welvavex.jssi.interfaces.totalstation.communicationquality.ISsiCommunicationQuality;

public class SsiCommunicationQuality extends SsiInterfaceBase implements ISsiCommunicationQuality
{
  /**
   * Static accessor for the inherited proxy field; it returns the same value as interfaceProxyOf.
   */
  public static ISsiInterfaceProxy proxyOf(SsiCommunicationQuality quality)
  {
    return quality.interfaceProxy;
  }
  
  public static Object listenerHolderOf(SsiCommunicationQuality quality)
  {
    return quality.listenerHolder;
  }
  
  public static ISsiInterfaceProxy interfaceProxyOf(SsiCommunicationQuality quality)
  {
    return quality.interfaceProxy;
  }
  
  /**
   * Passes the value through unchanged; the cast requires the base-class proxy to implement the
   * beta communication-quality proxy, otherwise a ClassCastException is thrown.
   */
  @Override
  public void CheckCommunicationQuality(double value)
  {
    ((ISsiCommunicationQualityBetaProxy)interfaceProxy).checkCommunicationQuality(value);
  }
  
  @Override
  public void addLinkQualityListener(ILinkQualityListener listener)
  {
    try
    {
      Object holder = listenerHolder;
      try
      {
        Object[] arguments = { listener };
        // The holder's class is resolved at run time, then a method taking one Object parameter is
        // looked up on it and invoked on the holder with the listener.
        Class holderClass = (Class)ByteStringDecoder.invokeTarget('\u0c69', 14438, 44);
        holderClass.getMethod("", new Class[] { Object.class }).invoke(holder, arguments);
        return;
      }
      catch (Throwable thrown)
      {
        // Reflection wraps failures raised inside the invoked method, for example in
        // InvocationTargetException; rethrowing the cause surfaces the holder's own exception
        // instead of the wrapper.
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
  
  /**
   * Uses the same reflective path and the same error unwrapping as addLinkQualityListener.
   */
  @Override
  public void removeLinkQualityListener(ILinkQualityListener listener)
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
  
  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown)
    throws T
  {
    throw (T)thrown;
  }
  
  // Receives listener registrations through reflection.
  private Object listenerHolder;
}
