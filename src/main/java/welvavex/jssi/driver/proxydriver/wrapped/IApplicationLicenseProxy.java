package welvavex.jssi.driver.proxydriver.wrapped;

/**
 * Represents the application license. <p> Provides methods to retrieve the application
 * identification and to check if the application has a specific license.
 */
public class IApplicationLicenseProxy {
  private long swigCPtr;

  protected boolean swigCMemOwn;

  public IApplicationLicenseProxy(long swigCPtr, boolean swigCMemOwn) {
    this.swigCMemOwn = swigCMemOwn;
    this.swigCPtr = swigCPtr;
  }

  public static long getCPtr(IApplicationLicenseProxy proxy) {
    return (proxy == null) ? 0 : proxy.swigCPtr;
  }

  @Override
  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WelvavexSsiCommonJNI
            .delete_IApplicationLicenseProxy(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  protected void swigDirectorDisconnect() {
    swigCMemOwn = false;
    delete();
  }

  public void swigReleaseOwnership() {
    swigCMemOwn = false;
    WelvavexSsiCommonJNI.IApplicationLicenseProxy_change_ownership(
        this, swigCPtr, false);
  }

  public void swigTakeOwnership() {
    swigCMemOwn = true;
    WelvavexSsiCommonJNI.IApplicationLicenseProxy_change_ownership(
        this, swigCPtr, true);
  }

  @Override
  public boolean equals(Object other) {
    return other instanceof IApplicationLicenseProxy
        && ((IApplicationLicenseProxy) other).swigCPtr == this.swigCPtr;
  }

  @Override
  public int hashCode() {
    return (int) this.swigCPtr;
  }

  /**
   * Returns the application-ID
   *
   * @return application-ID
   */
  public String getApplicationId() {
    return WelvavexSsiCommonJNI
        .IApplicationLicenseProxy_getApplicationId(
            swigCPtr, this);
  }

  /**
   * Returns the host serial number.
   *
   * @return host serial number
   */
  public String getHostSerialNumber() {
    return WelvavexSsiCommonJNI
        .IApplicationLicenseProxy_getHostSerialNumber(swigCPtr,
            this);
  }

  /**
   * Is the usage of the specified sensor driver allowed
   *
   * @return true if using the specified sensor is allowed, else false
   */
  public boolean isSensorDriverAllowed(String sensorDriver) {
    return WelvavexSsiCommonJNI
        .IApplicationLicenseProxy_isSensorDriverAllowed(swigCPtr,
            this, sensorDriver);
  }

  /**
   * Returns true if the usage of the GNSS advanced features are allowed.
   *
   * @return true if the usage of the GNSS advanced features are allowed, else false
   */
  public boolean isGNSSAdvancedAllowed() {
    return WelvavexSsiCommonJNI
        .IApplicationLicenseProxy_isGNSSAdvancedAllowed(swigCPtr,
            this);
  }

  /**
   * Returns true if the usage of the total station advanced features are allowed.
   *
   * @return true if the usage of the total station advanced features are allowed, else false
   */
  public boolean isTotalStationAdvancedAllowed() {
    return WelvavexSsiCommonJNI
        .IApplicationLicenseProxy_isTotalStationAdvancedAllowed(
            swigCPtr, this);
  }

  public IApplicationLicenseProxy() {
    this(WelvavexSsiCommonJNI.new_IApplicationLicenseProxy(), true);
    WelvavexSsiCommonJNI
        .IApplicationLicenseProxy_director_connect(this,
            swigCPtr, swigCMemOwn, true);
  }

}
