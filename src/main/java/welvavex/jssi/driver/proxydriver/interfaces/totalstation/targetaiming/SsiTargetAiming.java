package welvavex.jssi.driver.proxydriver.interfaces.totalstation.targetaiming;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import welvavex.jssi.driver.proxydriver.interfaces.SsiInterfaceBase;
import welvavex.jssi.driver.proxydriver.wrapped.totalstation.ISsiTargetAimingProxy;
import welvavex.jssi.driver.proxydriver.wrapped.totalstation.ITargetAimingParameterLostTargetFollowTimeProxy;
import welvavex.jssi.driver.proxydriver.wrapped.totalstation.ITargetAimingParameterProxy;
import welvavex.jssi.driver.proxydriver.wrapped.totalstation.TargetAimingParameterTypeProxy;
import welvavex.jssi.driver.proxydriver.wrapped.totalstation.TargetAimingParameterTypeVector;
import welvavex.jssi.interfaces.InvalidParameterException;
import welvavex.jssi.interfaces.MappingTable;
import welvavex.jssi.interfaces.totalstation.targetaiming.ISsiTargetAiming;
import welvavex.jssi.interfaces.totalstation.targetaiming.ITargetAimingParameter;
import welvavex.jssi.interfaces.totalstation.targetaiming.TargetAimingParameterType;

/**
 * Driver of ISsiTargetAiming interface.
 */
public class SsiTargetAiming extends SsiInterfaceBase implements
	ISsiTargetAiming {

   private static final MappingTable parameterTypeProxyTable;
   private static final MappingTable parameterTypeTable;

   static {
      initDecodeTables();
      decodeState = 1;
      try {
         Class parTypeTableClass = (Class) ReflectionLoader.dispatch(86, '\uC4AA', 1131); 
         parameterTypeProxyTable = (MappingTable) parTypeTableClass.getDeclaredConstructor().newInstance();
         parTypeTableClass = (Class) ReflectionLoader.dispatch(86, '\u0000', 1045);
         parameterTypeTable = (MappingTable) parTypeTableClass.getDeclaredConstructor().newInstance();
      }
      catch (Throwable e) {
         Throwable cause = e.getCause();
         if (cause != null)
            throw rethrow(cause);
         throw rethrow(e);
      }
   }
	/**
	 * Function: listSupportedParameterTypes
	 * Lists all parameter types supported by the device.
	 */
	@Override
	public Collection listSupportedParameterTypes() {
		List result = new ArrayList();
		
		TargetAimingParameterTypeVector tmp = ((ISsiTargetAimingProxy) interfaceProxy)
				.listSupportedParameterTypes();
		
		for (int i = 0; i < tmp.size(); i ++) {
			result.add(parameterTypeTable.mapValueToKey(tmp.get(i)));
		}
		
        return result;
	}
	
	/**
	 * Function: isSupported
	 * Checks whether a special parameter type is supported by device.
	 */
	@Override
	public boolean isSupported(final TargetAimingParameterType parameterType) {
		return ((ISsiTargetAimingProxy) interfaceProxy).isSupported(
				(TargetAimingParameterTypeProxy)
				parameterTypeProxyTable.mapKeyToValue(parameterType));
	}
	
	/**
	 * Function: setTargetAimingParameter
	 * Sets target aiming parameter on device.
	 */
	@Override
	public void setTargetAimingParameter(final ITargetAimingParameter parameter) {
		try {
		final ISsiTargetAimingProxy proxy = (ISsiTargetAimingProxy) interfaceProxy;
		
		ITargetAimingParameterProxy param = ((ISsiTargetAimingProxy) interfaceProxy)
				.getTargetAimingParameter(
				(TargetAimingParameterTypeProxy) 
				parameterTypeProxyTable.mapKeyToValue(parameter.Type()));
		
		if(TargetAimingParameterType.LostTargetFollowTime !=
            parameter.Type()) {
            throw new InvalidParameterException(
                decodeString(53, '\u0000', 41).intern(),
                -1);
        }
		
		ITargetAimingParameterLostTargetFollowTimeProxy lttfp = 
			ITargetAimingParameterProxy.getTargetAimingParameterLostTargetFollowTime(param);

		double LostTargetFollowTime;
		try {
			LostTargetFollowTime = (Double) ((Class) ReflectionLoader.dispatch(70, '\u0000', 975)).getMethod(
					"getLostTargetFollowTime", new Class[] {}).invoke(parameter,
							new Object[] {});
		}
		catch (Throwable e) {
			final Throwable cause = e.getCause();

			if (cause != null) {
				throw cause;
			}

			throw e;
		}
		
		lttfp.setLostTargetFollowTime(LostTargetFollowTime);
		
		proxy.setTargetAimingParameter(param);
		}
		catch (Throwable e) {
			throw rethrow(e);
		}
	}
	
	/**
	 * Function: getTargetAimingParameter
	 * Gets the target aiming parameter of the given type from the device.
	 */
	@Override
	public ITargetAimingParameter getTargetAimingParameter(final TargetAimingParameterType parameterType) {
		try {
		ITargetAimingParameterProxy param = ((ISsiTargetAimingProxy) interfaceProxy)
				.getTargetAimingParameter(
				(TargetAimingParameterTypeProxy) 
				parameterTypeProxyTable.mapKeyToValue(parameterType));
		
		Object tmp = parameterTypeProxyTable.mapValueToKey(param.Type());

		if(TargetAimingParameterType.LostTargetFollowTime != tmp) {
			throw new InvalidParameterException(decodeString(0, '\u0000', 53).intern(), -1);
		}
		
		ITargetAimingParameterLostTargetFollowTimeProxy ttfp = 
			ITargetAimingParameterProxy.getTargetAimingParameterLostTargetFollowTime(param);
		
		double LostTargetFollowTime = ttfp.getLostTargetFollowTime();
		
		try {
			return (ITargetAimingParameter) ((Class) ReflectionLoader.dispatch(70, '\u0000', 975))
					.getDeclaredConstructor(double.class).newInstance(
							new Object[] { LostTargetFollowTime });
		}
		catch (Throwable e) {
			final Throwable cause = e.getCause();

			if (cause != null) {
				throw cause;
			}

			throw e;
		}
		}
		catch (Throwable e) {
			throw rethrow(e);
		}
	}
	
	// Decodes a string from the character table; the char argument is not used.
	private static String decodeString(int offset, char seed, int length) {
			char[] decoded = new char[length];
	
			for(int index = 0; index < length; ++index) {
					decoded[index] = (char) (int) (decodeChars[offset + index] ^ index * decodeKey);
				}
	
			return new String(decoded);
		}

		private static long decodeKey;
		private static char[] decodeChars;
		private static int decodeState;

		static void initDecodeTables() {
			decodeKey = -5144170421136005019L;
			decodeChars = new char[]{};
		}

		// Rethrows any throwable without having to declare it.
		private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
			throw (T) thrown;
		}
	}
