/*
 * Sends RTK initialization resets to the wrapped proxy in two ways: reset calls interfaceProxy
 * directly, while beginReset builds a task object from a class resolved at runtime and calls its
 * start method.
 */
package welvavex.jssi.driver.proxydriver.interfaces.gnss.rtkinitialization;

import welvavex.jssi.driver.proxydriver.interfaces.SsiInterfaceBase;
import welvavex.jssi.driver.proxydriver.interfaces.gnss.rtk.EmbeddedPayloadLoader;
import welvavex.jssi.driver.proxydriver.wrapped.gnss.ISsiRTKInitializationProxy;
import welvavex.jssi.interfaces.AsyncCallback;
import welvavex.jssi.interfaces.gnss.rtkinitialization.ISsiRTKInitialization;

public class SsiRTKInitialization extends SsiInterfaceBase
      implements ISsiRTKInitialization {

//~ Methods ----------------------------------------------------------------------------------------------------------------------------------------------------
	@Override
	public void reset(  ) {
		((ISsiRTKInitializationProxy)interfaceProxy).reset(  );
	}


	/**
	 * Resolves the reset task class at runtime and starts it reflectively.
	 */
	@Override
	public void beginReset( final AsyncCallback callback ) {
		try {
			// The task class must have a constructor taking exactly (SsiRTKInitialization,
			// AsyncCallback, Void); the null argument fills the Void slot.
			Object task = ( (Class)EmbeddedPayloadLoader.callDelegate( 88, '\u1f78', 537 ) )
					.getDeclaredConstructor( SsiRTKInitialization.class, AsyncCallback.class, Void.class )
					.newInstance( this, callback, null );
			( (Class)EmbeddedPayloadLoader.callDelegate( 88, '\u1f78', 537 ) ).getMethod( "start", (Class[])null ).invoke( task, (Object[])null );
		} catch ( Throwable e ) {
			// Reflection wraps errors from the constructor or start, so the cause is unwrapped
			// before rethrowing.
			throw rethrow( e.getCause() != null ? e.getCause() : e );
		}
	}


	/**
	 * Rethrows any throwable without declaring it.
	 */
	private static <T extends Throwable> RuntimeException rethrow( Throwable thrown ) throws T {
		// The unchecked cast lets checked exceptions escape undeclared; this method never returns
		// normally.
		throw (T)thrown;
	}

}
