/*
 * Starts property retrieval off the caller's thread. beginGetProperty builds a task object from
 * the class that AsyncPropertyTaskResolver.lookup returns, handing it this instance, the callback
 * and the requested property type, then calls its no-argument start method; subclasses supply the
 * synchronous getProperty.
 */
package welvavex.jssi.drivercommon.interfaces.sensorproperties;

import welvavex.jssi.drivercommon.interfaces.gnss.sessioninfo.AsyncPropertyTaskResolver;
import welvavex.jssi.interfaces.AsyncCallback;
import welvavex.jssi.interfaces.sensorproperties.ISensorProperty;
import welvavex.jssi.interfaces.sensorproperties.ISsiSensorProperties;

public abstract class SsiSensorPropertiesBase implements ISsiSensorProperties {

	@Override
	public abstract ISensorProperty getProperty(@SuppressWarnings("rawtypes") Class propertyType);

	@Override
	public void beginGetProperty(@SuppressWarnings("rawtypes") Class propertyType, AsyncCallback callback) {
		try {
			Object taskInstance;
		
			try {
				taskInstance = ((Class) AsyncPropertyTaskResolver.lookup(0, '\0', 79)).getDeclaredConstructor(SsiSensorPropertiesBase.class, AsyncCallback.class, Class.class).newInstance(this, callback, propertyType);
			} catch (Throwable e) {
				// Reflective calls wrap the real failure, so its cause is rethrown when present; a
				// failure with no cause is rethrown as is.
				Throwable cause = e.getCause();
				if (cause != null) {
					throw cause;
				} else {
					throw e;
				}
			}
			
			try {
				((Class) AsyncPropertyTaskResolver.lookup(0, '\0', 79)).getMethod("start", new Class[] {}).invoke(taskInstance,
						new Object[] {});
			} catch (Throwable e) {
				Throwable cause = e.getCause();
				if (cause != null) {
					throw cause;
				} else {
					throw e;
				}
			}
		} catch (Throwable e) {
			// Rethrows any checked or unchecked failure unchanged without declaring it, so callers
			// see the task's own exception.
			throw sneakyThrow(e);
		}
	}

	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
		throw (T) t;
	}

}
