/*
 * Wifi-configuration facet of an interface handle. createWifiConfiguration builds a configuration
 * from a channel, a name and a key; setWifiConfiguration applies one; and the two getters read
 * back the current and stored configurations. Channels cross to native code as swigValue ints, and
 * the supported ones can be listed or checked one at a time.
 */
package welvavex.jssi.driver.proxydriver.wrapped;

public class ISsiWifiConfigurationProxy extends ISsiInterfaceProxy {
  private long swigCPtr;

  public ISsiWifiConfigurationProxy(long cPtr, boolean cMemoryOwn) {
    super(WelvavexSsiCommonJNI.ISsiWifiConfigurationProxy_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(ISsiWifiConfigurationProxy obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WelvavexSsiCommonJNI.delete_ISsiWifiConfigurationProxy(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public boolean equals(Object obj) {
    return (obj instanceof ISsiWifiConfigurationProxy) && ((ISsiWifiConfigurationProxy) obj).swigCPtr == swigCPtr;
  }

  public int hashCode() {
    return (int) swigCPtr;
  }

  public void setWifiConfiguration(IWifiConfigurationProxy configuration) {
    // A null configuration is sent as pointer 0 through getCPtr, and the Java object goes along
    // with it, which keeps it reachable during the call.
    WelvavexSsiCommonJNI.ISsiWifiConfigurationProxy_setWifiConfiguration(swigCPtr, this, IWifiConfigurationProxy.getCPtr(configuration), configuration);
  }

  public IWifiConfigurationProxy createWifiConfiguration(ChannelProxy channel, String name, String key) {
    // The two strings go to native code as they are, and a null channel throws
    // NullPointerException at channel.swigValue().
    long cPtr = WelvavexSsiCommonJNI.ISsiWifiConfigurationProxy_createWifiConfiguration(swigCPtr, this, channel.swigValue(), name, key);
    // The new configuration is wrapped without ownership, so deleting this wrapper frees nothing;
    // a zero pointer yields null.
    return (cPtr == 0) ? null : new IWifiConfigurationProxy(cPtr, false);
  }

  public IWifiConfigurationProxy getCurrentWifiConfiguration() {
    long cPtr = WelvavexSsiCommonJNI.ISsiWifiConfigurationProxy_getCurrentWifiConfiguration(swigCPtr, this);
    // Current and stored configurations come from separate native calls, and each returns null on
    // a zero pointer.
    return (cPtr == 0) ? null : new IWifiConfigurationProxy(cPtr, false);
  }

  public IWifiConfigurationProxy getWifiConfiguration() {
    long cPtr = WelvavexSsiCommonJNI.ISsiWifiConfigurationProxy_getWifiConfiguration(swigCPtr, this);
    return (cPtr == 0) ? null : new IWifiConfigurationProxy(cPtr, false);
  }

  public boolean isChannelSupported(ChannelProxy channel) {
    // isChannelSupported can be checked before createWifiConfiguration is called with the same
    // channel.
    return WelvavexSsiCommonJNI.ISsiWifiConfigurationProxy_isChannelSupported(swigCPtr, this, channel.swigValue());
  }

  public ChannelVector listSupportedChannels() {
    // The returned channel list is owned by its handle and freed when that handle is deleted.
    return new ChannelVector(WelvavexSsiCommonJNI.ISsiWifiConfigurationProxy_listSupportedChannels(swigCPtr, this), true);
  }
}
