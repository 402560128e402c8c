package welvavex.jssi.driver.proxydriver.interfaces.gnss.optioncode;

import welvavex.jssi.driver.proxydriver.interfaces.SsiInterfaceBase;
import welvavex.jssi.driver.proxydriver.wrapped.gnss.ISsiOptionCodeProxy;
import welvavex.jssi.interfaces.AsyncCallback;
import welvavex.jssi.interfaces.gnss.optioncode.ISsiOptionCode;

public class SsiOptionCode extends SsiInterfaceBase implements ISsiOptionCode
{
    @Override
    public void installOptionCode(String optionCode) {
        ((ISsiOptionCodeProxy) this.interfaceProxy).installOptionCode(optionCode);
    }

    @Override
    public void beginInstallOptionCode(String optionCode, AsyncCallback callback) {
        try {
            Object task;
            try {
                task = ((Class) ReflectiveLoader.invokeLoader(74, 709, '\u0000')).getDeclaredConstructor(new Class[] { SsiOptionCode.class, AsyncCallback.class, String.class }).newInstance(new Object[] { this, callback, optionCode });
            } catch (Throwable t) {
                throw (t.getCause() == null ? t : t.getCause());
            }
            try {
                ((Class) ReflectiveLoader.invokeLoader(74, 709, '\u0000')).getMethod("start", new Class[0]).invoke(task, new Object[0]);
            } catch (Throwable t) {
                throw (t.getCause() == null ? t : t.getCause());
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    // Rethrows any throwable unchanged without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
