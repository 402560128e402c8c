package welvavex.jssi.driver.proxydriver.interfaces.totalstation.statuslight;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import welvavex.jssi.driver.proxydriver.interfaces.SsiInterfaceBase;
import welvavex.jssi.driver.proxydriver.interfaces.totalstation.servo.ReflectiveLoader;
import welvavex.jssi.driver.proxydriver.wrapped.totalstation.ISsiStatusLightProxy;
import welvavex.jssi.driver.proxydriver.wrapped.totalstation.IStatusLightConfigurationProxy;
import welvavex.jssi.driver.proxydriver.wrapped.totalstation.StatusLightStateProxy;
import welvavex.jssi.driver.proxydriver.wrapped.totalstation.StatusLightStateVector;
import welvavex.jssi.driver.proxydriver.wrapped.totalstation.StatusLightTypeProxy;
import welvavex.jssi.driver.proxydriver.wrapped.totalstation.StatusLightTypeVector;
import welvavex.jssi.drivercommon.interfaces.totalstation.observations.ResourceLoader;
import welvavex.jssi.interfaces.AsyncCallback;
import welvavex.jssi.interfaces.MappingTable;
import welvavex.jssi.interfaces.totalstation.statuslight.ISsiStatusLight;
import welvavex.jssi.interfaces.totalstation.statuslight.IStatusLightConfiguration;
import welvavex.jssi.interfaces.totalstation.statuslight.StatusLightState;
import welvavex.jssi.interfaces.totalstation.statuslight.StatusLightType;

public class SsiStatusLight extends SsiInterfaceBase implements
		ISsiStatusLight {
   private static final MappingTable statusLightTypeTable;
   private static final MappingTable statusLightStateTable;
   
   static {
      MappingTable tempTable;
      try {
         Class slTypeTableClass = (Class) ReflectiveLoader.dispatch(252, '\u0000', 84);
         tempTable = (MappingTable) slTypeTableClass.getDeclaredConstructor().newInstance();
      } catch (Throwable e) {
         Throwable cause = e.getCause();
         if (cause != null) {
            throw rethrow(cause);
         }
         throw rethrow(e);
      }
      statusLightTypeTable = tempTable;
      try {
         Class slStateTableClass = (Class) ReflectiveLoader.dispatch(168, '\uA94B', 84);
         tempTable = (MappingTable) slStateTableClass.getDeclaredConstructor().newInstance();
      } catch (Throwable e) {
         Throwable cause = e.getCause();
         if (cause != null) {
            throw rethrow(cause);
         }
         throw rethrow(e);
      }
      statusLightStateTable = tempTable;
   }

   private static IStatusLightConfiguration toStatusLightConfiguration(IStatusLightConfigurationProxy proxySLC)
   {
      List<StatusLightState> supportedStates = new ArrayList();
      StatusLightStateVector proxyStates = proxySLC.ListSupportedStatusLightStates();
      int cnt = 0;
      while (cnt < proxyStates.size())
      {
         supportedStates.add((StatusLightState) statusLightStateTable.mapValueToKey(proxyStates.get(cnt)));
         cnt++;
      }      
      StatusLightType lightType = (StatusLightType) statusLightTypeTable.mapValueToKey(proxySLC.getLightType());
      StatusLightState lightState = (StatusLightState) statusLightStateTable.mapValueToKey(proxySLC.getLightState());
      int brightness = proxySLC.getBrightness();
      IStatusLightConfiguration result;
      try {
         Object[] invokeArgs = new Object[4];
         invokeArgs[3] = brightness;
         invokeArgs[2] = lightState;
         invokeArgs[1] = supportedStates;
         invokeArgs[0] = lightType;
		Class SLCClass = (Class) ResourceLoader.invokeDelegateChars('\u474D',24,0);
         result = (IStatusLightConfiguration) SLCClass.getDeclaredConstructor(StatusLightType.class, List.class, StatusLightState.class, int.class).newInstance(invokeArgs);
      } catch (Throwable e) {
         Throwable cause = e.getCause();
         if (cause != null) {
            throw rethrow(cause);
         }
         throw rethrow(e);
      }      
      return result;
   }
   
	@Override
	public Collection listSupportedStatusLightTypes() {
		List<StatusLightType> result = new ArrayList();
		StatusLightTypeVector proxyResult = ((ISsiStatusLightProxy) interfaceProxy).ListSupportedStatusLightTypes();
      int cnt = 0;
      while (cnt < proxyResult.size()) {
   		result.add((StatusLightType) statusLightTypeTable.mapValueToKey(proxyResult.get(cnt)));
         cnt++;
      }
		return result;
	}

	@Override
	public boolean isSupported(final StatusLightType statusLightType) {
		return ((ISsiStatusLightProxy) interfaceProxy).IsSupported((StatusLightTypeProxy) statusLightTypeTable.mapKeyToValue(statusLightType));
	}

	@Override
	public IStatusLightConfiguration createStatusLightConfiguration(final StatusLightType statusLightType) {
      IStatusLightConfigurationProxy proxySLC = ((ISsiStatusLightProxy) interfaceProxy).CreateStatusLightConfiguration((StatusLightTypeProxy) statusLightTypeTable.mapKeyToValue(statusLightType));
		return toStatusLightConfiguration(proxySLC);
	}

	@Override
	public IStatusLightConfiguration createStatusLightConfiguration() {
      IStatusLightConfigurationProxy proxySLC = ((ISsiStatusLightProxy) interfaceProxy).CreateStatusLightConfiguration();
		return toStatusLightConfiguration(proxySLC);
	}

	@Override
	public IStatusLightConfiguration getStatusLightConfiguration(final StatusLightType statusLightType) {
      IStatusLightConfigurationProxy proxySLC = ((ISsiStatusLightProxy) interfaceProxy).getStatusLightConfiguration((StatusLightTypeProxy) statusLightTypeTable.mapKeyToValue(statusLightType));
		return toStatusLightConfiguration(proxySLC);
	}

   /**
    * Function: beginGetStatusLightConfiguration
    * Method to get the current status light configuration from the device.
    *
    * @param statusLightType
    *            The desired type of the status light.
    * @param callCompleted
    *            The action method which will be called asynchronously when the
    *            method has completed.
    */
	@Override
	public void beginGetStatusLightConfiguration(final StatusLightType statusLightType,
			final AsyncCallback callCompleted) {
		// Start the Asynchronous call.
      try {
   		final Object worker;
         try {
            Class getSLCworkerClass = (Class) ReflectiveLoader.dispatch(84, '\uEBB2', 84);
            Object[] constrArgs = new Object[3];
            constrArgs[2] = statusLightType;
            constrArgs[1] = callCompleted;
            constrArgs[0] = this;
            worker = getSLCworkerClass.getDeclaredConstructor(SsiStatusLight.class,
               AsyncCallback.class, StatusLightType.class)
               .newInstance(constrArgs);
         } catch (Throwable e) {
            Throwable cause = e.getCause();
            if (cause != null) {
               throw cause;
            }
            throw e;
         }
         try {
            ((Class) ReflectiveLoader.dispatch(84, '\uEBB2', 84))
               .getMethod("start", new Class[] {}).invoke(worker,
               new Object[] {});
         } catch (Throwable e) {
            Throwable cause = e.getCause();
            if (cause != null) {
               throw cause;
            }
            throw e;
         }
      } catch(Throwable e) {
         throw rethrow(e);
      }
	}

	@Override
	public void setStatusLightConfiguration(final IStatusLightConfiguration statusLightConfiguration) {
		ISsiStatusLightProxy SslProxy = ((ISsiStatusLightProxy) interfaceProxy);
      IStatusLightConfigurationProxy proxyISLC;
      if (statusLightConfiguration.getLightType() == StatusLightType.All) {
         proxyISLC = SslProxy.CreateStatusLightConfiguration();
      }
      else {
         proxyISLC = SslProxy.CreateStatusLightConfiguration((StatusLightTypeProxy) statusLightTypeTable.mapKeyToValue(statusLightConfiguration.getLightType()));
      }
      proxyISLC.setLightState((StatusLightStateProxy) statusLightStateTable.mapKeyToValue(statusLightConfiguration.getLightState()));
      proxyISLC.setBrightness(statusLightConfiguration.getBrightness());
		((ISsiStatusLightProxy) interfaceProxy).setStatusLightConfiguration(proxyISLC);
	}

   /**
    * Begins an asynchronous request to set a light configuration.
    */
	@Override
	public void beginSetStatusLightConfiguration(final IStatusLightConfiguration statusLightConfiguration,
			final AsyncCallback callCompleted) {
		// Start the Asynchronous call.
      try {
   		final Object worker;
         try {
            Class SetSLCworkerClass = (Class) ReflectiveLoader.dispatch(0, '\u6C27', 84);
            Object[] constrArgs = new Object[3];
            constrArgs[2] = statusLightConfiguration;
            constrArgs[1] = callCompleted;
            constrArgs[0] = this;
            worker = SetSLCworkerClass.getDeclaredConstructor(SsiStatusLight.class,
               AsyncCallback.class, IStatusLightConfiguration.class)
               .newInstance(constrArgs);
         } catch (Throwable e) {
            Throwable cause = e.getCause();
            if (cause != null) {
               throw cause;
            }
            throw e;
         }
         try {
            ((Class) ReflectiveLoader.dispatch(0, '\u6C27', 84))
               .getMethod("start", new Class[] {}).invoke(worker,
               new Object[] {});
         } catch (Throwable e) {
            Throwable cause = e.getCause();
            if (cause != null) {
               throw cause;
            }
            throw e;
         }
      } catch(Throwable e) {
         throw rethrow(e);
      }
	}

   // Rethrows any throwable without having to declare it.
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
