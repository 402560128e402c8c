/*
 * Native list of joystick turn kinds behind a JNI handle. Entries cross the boundary as int codes:
 * add stores x.swigValue(), and get maps the stored int back through
 * JoystickTurnTypeProxy.swigToEnum. delete frees only an owned list and then zeroes the address.
 */
package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

public class JoystickTurnTypeVector {
	protected boolean swigCMemOwn;
	
	private long swigCPtr;
	
	protected JoystickTurnTypeVector(long cPtr, boolean cMemoryOwn) {
	    this.swigCMemOwn = cMemoryOwn;
	    this.swigCPtr = cPtr;
	}
	
	protected static long getCPtr(JoystickTurnTypeVector obj) {
		return (obj == null) ? 0L : obj.swigCPtr;
	}
	
	protected void finalize() {
		delete();
	}
	
	  public synchronized void delete() {
		    if (this.swigCPtr != 0L) {
		      if (this.swigCMemOwn) {
		        this.swigCMemOwn = false;
		        WelvavexSsiTotalStationJNI.delete_JoystickTurnTypeVector(this.swigCPtr);
		      } 
		      this.swigCPtr = 0L;
		    } 
		  }
	  
	  public boolean equals(Object rhs) {
		    // Equality is by native address, so two wrappers around the same list are equal.
		    return (rhs instanceof JoystickTurnTypeVector && ((JoystickTurnTypeVector)rhs).swigCPtr == this.swigCPtr);
		  }
	  
	  public int hashCode() {
		    return (int)this.swigCPtr;
		  }
	  
	  public long size() {
	    return WelvavexSsiTotalStationJNI.JoystickTurnTypeVector_size(this.swigCPtr, this);
	  }
	  
	  public void add(JoystickTurnTypeProxy x) {
	    WelvavexSsiTotalStationJNI.JoystickTurnTypeVector_add(this.swigCPtr, this, x.swigValue());
	  }
	  
	  public JoystickTurnTypeProxy get(int index) {
	    // A stored code with no matching constant makes swigToEnum throw IllegalArgumentException.
	    return JoystickTurnTypeProxy.swigToEnum(WelvavexSsiTotalStationJNI.JoystickTurnTypeVector_get(this.swigCPtr, this, index));
	  }
	  
	  public JoystickTurnTypeVector() {
	    this(WelvavexSsiTotalStationJNI.new_JoystickTurnTypeVector(), true);
	  }
}
