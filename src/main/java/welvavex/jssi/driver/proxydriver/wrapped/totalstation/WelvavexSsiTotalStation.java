/*
 * Offers one static call that forwards to the native SWIG_initExceptionConverter.
 */
package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

public class WelvavexSsiTotalStation {
  public static void SWIG_initExceptionConverter() {
    WelvavexSsiTotalStationJNI.SWIG_initExceptionConverter();
  }
}
