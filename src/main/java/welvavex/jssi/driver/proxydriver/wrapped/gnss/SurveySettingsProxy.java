/*
 * Wraps a native survey settings object through its address and an ownership flag. The public
 * constructors create a native object through JNI and own it. delete frees it at most once, and
 * finalize calls delete at collection time. Link-parameter and correction-source getters return
 * non-owning wrappers. getFeatures returns an owning vector. Setters pass the argument's address
 * along with the Java object.
 */
package welvavex.jssi.driver.proxydriver.wrapped.gnss;

public class SurveySettingsProxy {
  /**
   * Zero means no native object or already released; delete sets it to zero.
   */
  private long swigCPtr;
  /**
   * Only when true does delete free the native object.
   */
  protected boolean swigCMemOwn;

  protected SurveySettingsProxy(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(SurveySettingsProxy obj) {
    // A null proxy maps to address 0.
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @Override
  protected void finalize() {
    delete();
  }

  /**
   * Synchronized so that delete and finalize cannot both free the object. The flag is cleared
   * before the native call, and the address is zeroed even for non-owning proxies.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WelvavexSsiGnssJNI.delete_SurveySettingsProxy(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  @Override
  public boolean equals(Object obj) {
    boolean equal = false;
     if (obj instanceof SurveySettingsProxy)
       equal = (((SurveySettingsProxy)obj).swigCPtr == this.swigCPtr);
     return equal;
  }

  @Override
  public int hashCode() {
    // Keeps the low 32 bits of the address; equal addresses give equal hashes, as equals needs.
    return (int) swigCPtr;
  }

  public SurveySettingsProxy() {
    this(WelvavexSsiGnssJNI.new_SurveySettingsProxy__SWIG_0(), true);
  }

  public SurveySettingsProxy(SurveySettingsProxy other) {
    // The copy is a new native object, owned by this proxy.
    this(WelvavexSsiGnssJNI.new_SurveySettingsProxy__SWIG_1(SurveySettingsProxy.getCPtr(other), other), true);
  }

  public SurveySettingsProxy(ILinkParameterProxy linkParam, ICorrectionDataSourceProxy dataSource) {
    this(WelvavexSsiGnssJNI.new_SurveySettingsProxy__SWIG_2(ILinkParameterProxy.getCPtr(linkParam), linkParam, ICorrectionDataSourceProxy.getCPtr(dataSource), dataSource), true);
  }

  public ILinkParameterProxy getLinkParameter() {
    long cPtr = WelvavexSsiGnssJNI.SurveySettingsProxy_getLinkParameter(swigCPtr, this);
    // Non-owning: deleting the returned proxy never frees the native link parameter.
    return (cPtr == 0) ? null : new ILinkParameterProxy(cPtr, false);
  }

  public ICorrectionDataSourceProxy getCorrectionDataSource() {
    long cPtr = WelvavexSsiGnssJNI.SurveySettingsProxy_getCorrectionDataSource(swigCPtr, this);
    return (cPtr == 0) ? null : new ICorrectionDataSourceProxy(cPtr, false);
  }

  public IRTKFeatureVector getFeatures() {
    // Owning: the returned vector frees its native storage on its own delete.
    return new IRTKFeatureVector(WelvavexSsiGnssJNI.SurveySettingsProxy_getFeatures(swigCPtr, this), true);
  }

  public void setLinkParameter(ILinkParameterProxy iLinkParam) {
    WelvavexSsiGnssJNI.SurveySettingsProxy_setLinkParameter(swigCPtr, this, ILinkParameterProxy.getCPtr(iLinkParam), iLinkParam);
  }

  public void setCorrectionDataSource(ICorrectionDataSourceProxy CorrectionData) {
    WelvavexSsiGnssJNI.SurveySettingsProxy_setCorrectionDataSource(swigCPtr, this, ICorrectionDataSourceProxy.getCPtr(CorrectionData), CorrectionData);
  }

  public void addRTKFeatures(IRTKFeatureProxy pNewFeat) {
    // A null feature is passed as address 0.
    WelvavexSsiGnssJNI.SurveySettingsProxy_addRTKFeatures(swigCPtr, this, IRTKFeatureProxy.getCPtr(pNewFeat), pNewFeat);
  }

}
