/*
 * Adapts the startup-configuration calls of a wrapped proxy to the public startup-mode interface
 * by translating each mode through one shared mapping table. Public StartupMode values are turned
 * into proxy values with mapKeyToValue before they are sent, and proxy results are turned back
 * with mapValueToKey before they are returned. The table is built once in the static initializer
 * from a class resolved at run time, so every method depends on that initializer having succeeded.
 */
package welvavex.jssi.driver.proxydriver.interfaces.startupconfiguration;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import welvavex.jssi.driver.proxydriver.interfaces.SsiInterfaceBase;
import welvavex.jssi.driver.proxydriver.interfaces.power.ResourceLoader;
import welvavex.jssi.driver.proxydriver.wrapped.ISsiStartupConfigurationProxy;
import welvavex.jssi.driver.proxydriver.wrapped.StartupModeProxy;
import welvavex.jssi.driver.proxydriver.wrapped.StartupModeVector;
import welvavex.jssi.interfaces.MappingTable;
import welvavex.jssi.interfaces.startupconfiguration.ISsiStartupConfiguration;
import welvavex.jssi.interfaces.startupconfiguration.StartupMode;

/**
 * The class SsiStartupConfiguration enables to control the startup mode of the connected device.
 */
public class SsiStartupConfiguration extends SsiInterfaceBase implements ISsiStartupConfiguration {

    /**
     * Shared by all instances; keys are public StartupMode values and values are StartupModeProxy
     * values, as the casts in the methods below show.
     */
    protected static final MappingTable startupModeMapping;

    static {
        try {
            MappingTable table;
            try {
                // the mapping table class is resolved at runtime
                table = (MappingTable) ((Class) ResourceLoader.loadClass('\u2d48', 89, 0)).getDeclaredConstructor().newInstance();
            } catch (Throwable e) {
                // Reflective construction wraps failures thrown by the constructor (for example in
                // InvocationTargetException), so the underlying cause is rethrown when there is
                // one, otherwise the throwable itself.
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            startupModeMapping = table;
        } catch (Throwable t) {
            // Any failure leaves the static initializer unchanged through sneakyThrow, so class
            // initialization fails and later uses of the class fail as well.
            throw sneakyThrow(t);
        }
    }

    /** list supported start up methods */
    @Override
    public Collection listSupportedStartupModes() {
        List result = new ArrayList();
        StartupModeVector values = ((ISsiStartupConfigurationProxy)interfaceProxy).listSupportedStartupModes();
        // Keeps the order of the proxy vector, one entry per element; an empty vector gives an
        // empty list.
        for (int i=0;i <values.size(); ++i) {
            result.add(startupModeMapping.mapValueToKey(values.get(i)));
        }
        return result;
    }

    /** check if a given start up method is supported */
    @Override
    public boolean isSupported(StartupMode mode) {
        return ((ISsiStartupConfigurationProxy) interfaceProxy).isSupported((StartupModeProxy) startupModeMapping.mapKeyToValue(mode));
    }

    /** returns the startup method currently configured */
    @Override
    public StartupMode getStartupMode(){
        return (StartupMode)startupModeMapping.mapValueToKey(((ISsiStartupConfigurationProxy)interfaceProxy).getStartupMode());
    }

    /** sets the startup method */
    @Override
    public void setStartupMode(StartupMode mode) {
        StartupModeProxy sm = (StartupModeProxy) startupModeMapping.mapKeyToValue(mode);
        ((ISsiStartupConfigurationProxy)interfaceProxy).setStartupMode(sm);
    }

    /** rethrows any throwable without declaring it */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast to T lets checked throwables pass without a throws clause; the
        // RuntimeException return type only lets callers write "throw sneakyThrow(t)", and the
        // method never returns normally.
        throw (T) thrown;
    }
}
