package welvavex.jssi.interfaces;

import welvavex.jssi.driver.androidservice.catalyst.ByteStringDecoder;
import welvavex.jssi.internal.ReflectiveLoader;
import welvavex.licensing.v2.IWelvavexUser;

/**
 * Provides factory methods that return the driver manager instance.
 */
public class DriverManagerInstance {

	/**
	 * This gets the instance of the DriverManager
	 * @return The instance of the DriverManager
	 */
	public static IDriverManager getInstance() {
		try {
			try {
				// The manager class and its factory method are found by reflection. This overload
				// passes null ISV details.
				return (IDriverManager) ((Class) ReflectiveLoader.lookup(24, 0, '\0')).getMethod("e", IIsvDetails.class)
						.invoke(null, new Object[] { null });
			} catch (Throwable e) {
				// Any exception with a cause is replaced by that cause, so the factory's own
				// exception reaches the caller instead of the reflection wrapper.
				Throwable cause = e.getCause();
				if (cause != null) {
					throw cause;
				} else {
					throw e;
				}
			}
		} catch (Throwable e) {
			throw sneakyThrow(e);
		}
	}
	
	/**
	 * This gets the instance of the DriverManager
	 * @param isvDetails  the ISV details for this DriverManager.
	 * @return The instance of the DriverManager
	 */
	public static IDriverManager getInstance(IIsvDetails isvDetails) {
		try {
			try {
				// Same factory as the no-argument overload, given the caller's ISV details.
				return (IDriverManager) ((Class) ReflectiveLoader.lookup(24, 0, '\0')).getMethod("e", IIsvDetails.class)
						.invoke(null, new Object[] { isvDetails });
			} catch (Throwable e) {
				Throwable cause = e.getCause();
				if (cause != null) {
					throw cause;
				} else {
					throw e;
				}
			}
		} catch (Throwable e) {
			throw sneakyThrow(e);
		}
	}

	/**
	 * @param welvavexUser the user object.
	 * @param application the application object used for the SSI licensing.
	 * @return the instance of the DriverManager initialized with given user
	 *         and application objects.
	 */
	public static IDriverManager getInstance(IWelvavexUser welvavexUser, String application) {
		try {
			try {
				// A second factory that takes a user and an application. The String-only overload
				// calls it with a null user.
				return (IDriverManager) ((Class) ReflectiveLoader.lookup(24, 0, '\0'))
						.getMethod("b", IWelvavexUser.class, String.class)
						.invoke(null, new Object[] { welvavexUser, application });
			} catch (Throwable e) {
				Throwable cause = e.getCause();
				if (cause != null) {
					throw cause;
				} else {
					throw e;
				}
			}
		} catch (Throwable e) {
			throw sneakyThrow(e);
		}
	}
	/**
	 * @param application the application object used for the SSI licensing.
	 * @return the instance of the DriverManager initialized with given application
	 */
	public static IDriverManager getInstance(String application) {
		try {
			try {
				return (IDriverManager) ((Class) ReflectiveLoader.lookup(24, 0, '\0'))
						.getMethod("b", IWelvavexUser.class, String.class)
						.invoke(null, new Object[] { null, application });
			} catch (Throwable e) {
				Throwable cause = e.getCause();
				if (cause != null) {
					throw cause;
				} else {
					throw e;
				}
			}
		} catch (Throwable e) {
			throw sneakyThrow(e);
		}
	}
	public static String getSDKVersion() {
		try {
			try {
				// The version comes from a different resolved class than the one the manager
				// factories use.
				return (String) ((Class) ByteStringDecoder.lookup('\0', 21535, 24)).getMethod("c", new Class[] {})
						.invoke(null, new Object[] {});
			} catch (Throwable e) {
				Throwable cause = e.getCause();
				if (cause != null) {
					throw cause;
				} else {
					throw e;
				}
			}
		} catch (Throwable e) {
			throw sneakyThrow(e);
		}
	}

	/**
	 * Rethrows checked exceptions without declaring them. The return type only lets callers write
	 * throw.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
		throw (T) t;
	}
}
