package welvavex.jssi.driver.proxydriver.interfaces.wificonfiguration;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import welvavex.jssi.driver.proxydriver.interfaces.SsiInterfaceBase;
import welvavex.jssi.driver.proxydriver.wrapped.ChannelProxy;
import welvavex.jssi.driver.proxydriver.wrapped.ChannelVector;
import welvavex.jssi.driver.proxydriver.wrapped.ISsiWifiConfigurationProxy;
import welvavex.jssi.driver.proxydriver.wrapped.IWifiConfigurationProxy;
import welvavex.jssi.interfaces.MappingTable;
import welvavex.jssi.interfaces.wificonfiguration.Channel;
import welvavex.jssi.interfaces.wificonfiguration.ISsiWifiConfiguration;
import welvavex.jssi.interfaces.wificonfiguration.IWifiConfiguration;

public class SsiWifiConfiguration extends SsiInterfaceBase implements ISsiWifiConfiguration {
   protected static final MappingTable channelMapping;

   @Override
   public Collection listSupportedChannels() {
      List channels = new ArrayList();
      ChannelVector vector = ((ISsiWifiConfigurationProxy)this.interfaceProxy).listSupportedChannels();

      for(int i = 0; i < vector.size(); ++i) {
         channels.add(channelMapping.mapValueToKey(vector.get(i)));
      }

      return channels;
   }

   @Override
   public boolean isChannelSupported(Channel channel) {
      return ((ISsiWifiConfigurationProxy)this.interfaceProxy).isChannelSupported((ChannelProxy)channelMapping.mapKeyToValue(channel));
   }

   @Override
   public IWifiConfiguration createWifiConfiguration(Channel channel, String name, String key) {
      try {
         IWifiConfigurationProxy configurationProxy = ((ISsiWifiConfigurationProxy)this.interfaceProxy).createWifiConfiguration((ChannelProxy)channelMapping.mapKeyToValue(channel), name, key);

         try {
            Object[] arguments = new Object[]{configurationProxy};
            return (IWifiConfiguration)((Class) WifiConfigLoader.callWithChar('>', 433, '\u0000')).getDeclaredConstructor(IWifiConfigurationProxy.class).newInstance(arguments);
         } catch (Throwable e) {
            Throwable cause = e.getCause();
            if (cause != null) {
               throw cause;
            } else {
               throw e;
            }
         }
      } catch (Throwable undeclared) {
         throw rethrow(undeclared);
      }
   }

   @Override
   public IWifiConfiguration getWifiConfiguration() {
      try {
         IWifiConfigurationProxy configurationProxy = ((ISsiWifiConfigurationProxy)this.interfaceProxy).getWifiConfiguration();

         try {
            Object[] arguments = new Object[]{configurationProxy};
            return (IWifiConfiguration)((Class) WifiConfigLoader.callWithChar('>', 433, '\u0000')).getDeclaredConstructor(IWifiConfigurationProxy.class).newInstance(arguments);
         } catch (Throwable e) {
            Throwable cause = e.getCause();
            if (cause != null) {
               throw cause;
            } else {
               throw e;
            }
         }
      } catch (Throwable undeclared) {
         throw rethrow(undeclared);
      }
   }

   @Override
   public IWifiConfiguration getCurrentWifiConfiguration() {
      try {
         IWifiConfigurationProxy configurationProxy = ((ISsiWifiConfigurationProxy)this.interfaceProxy).getCurrentWifiConfiguration();

         try {
            Object[] arguments = new Object[]{configurationProxy};
            return (IWifiConfiguration)((Class) WifiConfigLoader.callWithChar('>', 433, '\u0000')).getDeclaredConstructor(IWifiConfigurationProxy.class).newInstance(arguments);
         } catch (Throwable e) {
            Throwable cause = e.getCause();
            if (cause != null) {
               throw cause;
            } else {
               throw e;
            }
         }
      } catch (Throwable undeclared) {
         throw rethrow(undeclared);
      }
   }

   @Override
   public void setWifiConfiguration(IWifiConfiguration configuration) {
      ((ISsiWifiConfigurationProxy)this.interfaceProxy).setWifiConfiguration(((ISsiWifiConfigurationProxy)this.interfaceProxy).createWifiConfiguration((ChannelProxy)channelMapping.mapKeyToValue(configuration.getChannel()), configuration.getName(), configuration.getKey()));
   }

   // Rethrows any throwable without declaring it.
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }

   static {
      try {
         Object table;
         try {
            Class tableClass = (Class) WifiConfigLoader.callWithChar(83, 559, '\ua9de');
            table = tableClass.getDeclaredConstructor().newInstance();
         } catch (Throwable e) {
            Throwable cause = e.getCause();
            if (cause != null) {
               throw cause;
            }

            throw e;
         }

         channelMapping = (MappingTable) table;
      } catch (Throwable undeclared) {
         throw rethrow(undeclared);
      }
   }
}
