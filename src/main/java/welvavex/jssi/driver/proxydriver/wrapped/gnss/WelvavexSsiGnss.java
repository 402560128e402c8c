/*
 * Exposes the native exception-converter setup through one static method.
 */
package welvavex.jssi.driver.proxydriver.wrapped.gnss;

public class WelvavexSsiGnss {
    public static void SWIG_initExceptionConverter() {
        WelvavexSsiGnssJNI.SWIG_initExceptionConverter();
    }
}
