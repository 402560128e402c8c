package welvavex.jssi.driver.proxydriver.interfaces.gnss.nmeaoutput;

import welvavex.jssi.interfaces.MappingTable;

import java.util.ArrayList;
import java.util.Collection;

import welvavex.jssi.driver.proxydriver.interfaces.SsiInterfaceBase;
import welvavex.jssi.driver.proxydriver.interfaces.gnss.files.ReflectiveResourceLoader;
import welvavex.jssi.driver.proxydriver.wrapped.gnss.INmeaOutputSettingsProxy;
import welvavex.jssi.driver.proxydriver.wrapped.gnss.ISsiNmeaOutputProxy;
import welvavex.jssi.driver.proxydriver.wrapped.gnss.NmeaDevicePortProxy;
import welvavex.jssi.driver.proxydriver.wrapped.gnss.NmeaDevicePortVector;
import welvavex.jssi.interfaces.AsyncCallback;
import welvavex.jssi.interfaces.SsiException;
import welvavex.jssi.interfaces.gnss.nmeaoutput.INmeaOutputSettings;
import welvavex.jssi.interfaces.gnss.nmeaoutput.ISsiNmeaOutput;
import welvavex.jssi.interfaces.gnss.nmeaoutput.NmeaDevicePort;

public class SsiNmeaOutput extends SsiInterfaceBase implements ISsiNmeaOutput
{
    private static final MappingTable portMapping;

    @Override
    public Collection listSupportedNmeaDevicePort()
    {
        NmeaDevicePortVector ports = ((ISsiNmeaOutputProxy) interfaceProxy).listSupportedNmeaDevicePort();
        ArrayList result = new ArrayList();

        for (int i = 0; i < ports.size(); i++) result.add(portMapping.mapValueToKey(ports.get(i)));

        return (Collection) result;
    }

    @Override
    public boolean isSupported(NmeaDevicePort port) {
        return ((ISsiNmeaOutputProxy) interfaceProxy).isSupported((NmeaDevicePortProxy) portMapping.mapKeyToValue(port));
    }

    @Override
    public void configureNmeaOutput(INmeaOutputSettings settings) {
        try {
            boolean wrapped = ((Class) ReflectiveResourceLoader.dispatch(60, 268, '\u57d5')).isInstance(settings);
            switch ((wrapped ? 91 : 80)) {
                case 91:
                    ISsiNmeaOutputProxy proxy = (ISsiNmeaOutputProxy) this.interfaceProxy;
                    INmeaOutputSettingsProxy settingsProxy;
                    try {
                        settingsProxy = (INmeaOutputSettingsProxy) ((Class) ReflectiveResourceLoader.dispatch(60, 268, '\u57d5')).getMethod("", new Class[0]).invoke(settings, new Object[0]);
                    } catch (Throwable t) {
                        throw (t.getCause() == null ? t : t.getCause());
                    }
                    proxy.configureNmeaOutput(settingsProxy);
                    break;
                default:
                    throw new SsiException(decodeString("").intern(), -1);
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    @Override
    public INmeaOutputSettings createNmeaOutputSettings(NmeaDevicePort port) {
        try {
            INmeaOutputSettings settings = null;
            NmeaDevicePortProxy portProxy = (NmeaDevicePortProxy) portMapping.mapKeyToValue(port);
            INmeaOutputSettingsProxy settingsProxy = ((ISsiNmeaOutputProxy) this.interfaceProxy).createNmeaOutputSettings(portProxy);
            if (port == NmeaDevicePort.Nmea_SerialOne || port == NmeaDevicePort.Nmea_SerialTwo)
            {
                try {
                    settings = (INmeaOutputSettings) ((Class) ReflectiveResourceLoader.dispatch(60, 148, '\u5ca7')).getDeclaredConstructor(new Class[] { INmeaOutputSettingsProxy.class }).newInstance(new Object[] { settingsProxy });
                } catch (Throwable t) {
                    throw (t.getCause() == null ? t : t.getCause());
                }
            }
            else if (port == NmeaDevicePort.Nmea_BluetoothOne || port == NmeaDevicePort.Nmea_BluetoothTwo || port == NmeaDevicePort.Nmea_BluetoothThree)
            {
                try {
                    settings = (INmeaOutputSettings) ((Class) ReflectiveResourceLoader.dispatch(60, 208, '\u0000')).getDeclaredConstructor(new Class[] { INmeaOutputSettingsProxy.class }).newInstance(new Object[] { settingsProxy });
                } catch (Throwable t) {
                    throw (t.getCause() == null ? t : t.getCause());
                }
            }

            return settings;
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    // Decodes a string using its first character as seed together with the static key.
    private static String decodeString(String encoded) {
        char[] chars = encoded.toCharArray();
        char seed = chars[0];
        char[] result = new char[chars.length - 1];
        int index = 1;
        while (index < chars.length)
        {
            char decoded;
            decoded = (char)(chars[index] ^ index*seed ^ SsiNmeaOutput.key);
            if ((SsiNmeaOutput.initialized + 63) % 2 != 0)
            {
                result[index-1] = decoded;
            }
            result[index-1] = decoded;
            index++;
        }

        return new String(result);
    }

    @Override
    public void beginConfigureNmeaOutput(INmeaOutputSettings settings, AsyncCallback callback) {
        try {
            Object task;
            try {
                task = ((Class) ReflectiveResourceLoader.dispatch(74, 0, '\uc55a')).getDeclaredConstructor(new Class[] { SsiNmeaOutput.class, AsyncCallback.class, INmeaOutputSettings.class }).newInstance(new Object[] { this, callback, settings });
            } catch (Throwable t) {
                throw (t.getCause() == null ? t : t.getCause());
            }
            try {
                ((Class) ReflectiveResourceLoader.dispatch(74, 0, '\uc55a')).getMethod("start", new Class[0]).invoke(task, new Object[0]);
            } catch (Throwable t) {
                throw (t.getCause() == null ? t : t.getCause());
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    static {
        try {
            initKey();
            initialized = 1;
            Object table;
            try {
                table = ((Class) ReflectiveResourceLoader.dispatch(74, 74, '\u0000')).getDeclaredConstructor(new Class[0]).newInstance(new Object[0]);
            } catch (Throwable t) {
                throw (t.getCause() == null ? t : t.getCause());
            }
            portMapping = (MappingTable) table;
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    static void initKey() {
        key = -6160933467292333617L;
    }

    // Rethrows any throwable unchanged without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private static long key;
    private static int initialized;

}
