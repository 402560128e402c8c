package welvavex.jssi.drivercommon.interfaces.totalstation.servofocus;

import welvavex.jssi.driver.proxydriver.interfaces.SsiInterfaceBase;
import welvavex.jssi.drivercommon.interfaces.totalstation.observations.ResourceLoader;
import welvavex.jssi.interfaces.AsyncCallback;
import welvavex.jssi.interfaces.totalstation.servofocus.ISsiServoFocus;

public abstract class SsiServoFocusBase extends SsiInterfaceBase implements ISsiServoFocus {

	@Override
	public void beginSetFocusDistance(double distance, AsyncCallback callback) {
		try {
			Object taskInstance;
		
			try {
				taskInstance = ((Class) ResourceLoader.invokeDelegateChars('\u0000', 80, 24)).getDeclaredConstructor(SsiServoFocusBase.class, AsyncCallback.class, Void.class, double.class).newInstance(this, callback, null,distance);
			} catch (Throwable e) {
				Throwable cause = e.getCause();
				if (cause != null) {
					throw cause;
				} else {
					throw e;
				}
			}
			
			try {
				((Class) ResourceLoader.invokeDelegateChars('\u0000', 80, 24)).getMethod("start", new Class[] {}).invoke(taskInstance,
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
			throw sneakyThrow(e);
		}
	}

	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
		throw (T) t;
	}
}
