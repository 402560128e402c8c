/*
 * Native objects take as their type their proxy's full class name, P plus the simple name, which
 * lets cast and interfaceType in NativeObjects check a handle against the Java classes. Values sit
 * under lower-case keys, and a value never stored reads as 0, false or null, so a
 * SphericalAnglesProxy made without arguments has both angles 0 and is not valid. The getters that
 * return a stored vector hand back a copy, and setSteps keeps a copy, so later changes on one side
 * don't reach the other. director_connect ties a director's handle to its Java object, and a
 * calibration container fires its step listeners through that link.
 */
package welvavex.jssi.driver.proxydriver.wrapped;

import static welvavex.jssi.driver.proxydriver.wrapped.NativeObjects.*;

/**
 * Stands in for the JNI class of the receiver SDK's native common module, a device's library that
 * can't be had. Each native object is a handle into NativeObjects: constructors make one, setters
 * store, getters read back, vectors hold their items and delete frees. Calls that would reach an
 * instrument answer as a device with nothing attached: no supported types, nothing supported, and
 * a NotConnectedException for the rest.
 */
public final class WelvavexSsiCommonJNI {
  private static final String P = "welvavex.jssi.driver.proxydriver.wrapped.";

  public static void CalibrationContainerVector_add(long a0, Object a1, long a2, Object a3) { add(a0, a2); }
  public static long CalibrationContainerVector_get(long a0, Object a1, int a2) { return la(a0, a2); }
  public static long CalibrationContainerVector_size(long a0, Object a1) { return size(a0); }
  public static int CalibrationProgressProxy_getProgress(long a0, Object a1) { return i(a0, "progress"); }
  public static void CalibrationProgressProxy_setProgress(long a0, Object a1, int a2) { put(a0, "progress", a2); }
  public static long CalibrationResultsEventProxy_getCalibrationResult(long a0, Object a1, int a2) { return find(l(a0, "results"), "calibrationresulttype", a2); }
  public static boolean CalibrationResultsEventProxy_getCancel(long a0, Object a1) { return b(a0, "cancel"); }
  public static boolean CalibrationResultsEventProxy_hasCalibrationResult(long a0, Object a1, int a2) { return find(l(a0, "results"), "calibrationresulttype", a2) != 0; }
  public static void CalibrationResultsEventProxy_setCancel(long a0, Object a1, boolean a2) { put(a0, "cancel", a2); }
  public static int CalibrationStateChangedEventProxy_getState(long a0, Object a1) { return i(a0, "state"); }
  public static long CalibrationStepChangedEventProxy_getStep(long a0, Object a1) { return l(a0, "step"); }
  public static void ChannelVector_add(long a0, Object a1, int a2) { add(a0, a2); }
  public static int ChannelVector_get(long a0, Object a1, int a2) { return ia(a0, a2); }
  public static long ChannelVector_size(long a0, Object a1) { return size(a0); }
  public static void ConnectionParameterTypeVector_add(long a0, Object a1, int a2) { add(a0, a2); }
  public static int ConnectionParameterTypeVector_get(long a0, Object a1, int a2) { return ia(a0, a2); }
  public static long ConnectionParameterTypeVector_size(long a0, Object a1) { return size(a0); }
  public static long ConnectionSettingsProxy_getConnectionParameter(long a0, Object a1, int a2) { return find(l(a0, "connectionparameters"), "connectionparametertype", a2); }
  public static long ConnectionSettingsProxy_getConnectionParameters(long a0, Object a1) { return copy(vector(a0, "connectionparameters")); }
  public static int ConnectionSettingsProxy_getConnectionType(long a0, Object a1) { return i(a0, "connectiontype"); }
  public static void ConnectionTypeVector_add(long a0, Object a1, int a2) { add(a0, a2); }
  public static int ConnectionTypeVector_get(long a0, Object a1, int a2) { return ia(a0, a2); }
  public static long ConnectionTypeVector_size(long a0, Object a1) { return size(a0); }
  public static void DisconnectModeVector_add(long a0, Object a1, int a2) { add(a0, a2); }
  public static int DisconnectModeVector_get(long a0, Object a1, int a2) { return ia(a0, a2); }
  public static long DisconnectModeVector_size(long a0, Object a1) { return size(a0); }
  public static void DoubleVector_add(long a0, Object a1, double a2) { add(a0, a2); }
  public static double DoubleVector_get(long a0, Object a1, int a2) { return da(a0, a2); }
  public static long DoubleVector_size(long a0, Object a1) { return size(a0); }
  /**
   * In SWIG's generated code change_ownership switches the native director between a strong and a
   * weak reference to its Java object; here it does nothing, and the object that connect stored
   * stays strongly held until its handle is freed.
   */
  public static void IApplicationLicenseProxy_change_ownership(Object a0, long a1, boolean a2) {  }
  public static void IApplicationLicenseProxy_director_connect(Object a0, long a1, boolean a2, boolean a3) { connect(a1, a0); }
  public static String IApplicationLicenseProxy_getApplicationId(long a0, Object a1) { return str(a0, "applicationid"); }
  public static String IApplicationLicenseProxy_getHostSerialNumber(long a0, Object a1) { return str(a0, "hostserialnumber"); }
  public static boolean IApplicationLicenseProxy_isGNSSAdvancedAllowed(long a0, Object a1) { return b(a0, "gnssadvancedallowed"); }
  public static boolean IApplicationLicenseProxy_isSensorDriverAllowed(long a0, Object a1, String a2) { return false; }
  public static boolean IApplicationLicenseProxy_isTotalStationAdvancedAllowed(long a0, Object a1) { return b(a0, "totalstationadvancedallowed"); }
  /**
   * SWIG's upcast can shift the pointer to the base part of the object; here the handle comes back
   * unchanged, so a base proxy and its derived proxy share one entry in NativeObjects, and cast
   * can later find the derived class again.
   */
  public static long IBatteryProxy_SWIGUpcast(long a0) { return a0; }
  public static int IBatteryProxy_getBatteryChargingState(long a0, Object a1) { return i(a0, "batterychargingstate"); }
  public static int IBatteryProxy_getBatteryState(long a0, Object a1) { return i(a0, "batterystate"); }
  public static int IBatteryProxy_getLevel(long a0, Object a1) { return i(a0, "level"); }
  public static void IByteReceivedListenerProxy_onByteReceived(long a0, Object a1, short a2) {  }
  public static void ICalibrationContainerProxy_addCalibrationStepChangedListener(long a0, Object a1, long a2, Object a3) { listen(a0, "calibrationstepchanged", a2, true); }
  public static long ICalibrationContainerProxy_getSteps(long a0, Object a1) { return copy(vector(a0, "steps")); }
  public static int ICalibrationContainerProxy_getType(long a0, Object a1) { return i(a0, "type"); }
  public static void ICalibrationContainerProxy_onCalibrationStepChanged(long a0, Object a1, long a2, Object a3) { for (Object l : listeners(a0, "calibrationstepchanged")) ((ICalibrationStepChangedListenerProxy) l).onCalibrationStepChanged(new CalibrationStepChangedEventProxy((ICalibrationStepProxy) a3)); }
  public static void ICalibrationContainerProxy_removeCalibrationStepChangedListener(long a0, Object a1, long a2, Object a3) { listen(a0, "calibrationstepchanged", a2, false); }
  public static void ICalibrationContainerProxy_runCalibrationBlocking(long a0, Object a1) { throw detached(); }
  public static void ICalibrationContainerProxy_setSteps(long a0, Object a1, long a2, Object a3) { put(a0, "steps", copy(a2)); }
  public static void ICalibrationProgressListenerProxy_change_ownership(Object a0, long a1, boolean a2) {  }
  public static void ICalibrationProgressListenerProxy_director_connect(Object a0, long a1, boolean a2, boolean a3) { connect(a1, a0); }
  public static void ICalibrationProgressListenerProxy_onCalibrationProgressUpdate(long a0, Object a1, long a2, Object a3) {  }
  public static int ICalibrationResultProxy_getCalibrationResultType(long a0, Object a1) { return i(a0, "calibrationresulttype"); }
  public static void ICalibrationResultVector_add(long a0, Object a1, long a2, Object a3) { add(a0, a2); }
  public static long ICalibrationResultVector_get(long a0, Object a1, int a2) { return la(a0, a2); }
  public static long ICalibrationResultVector_size(long a0, Object a1) { return size(a0); }
  public static void ICalibrationResultsListenerProxy_calibrationResults(long a0, Object a1, long a2, Object a3) {  }
  public static void ICalibrationResultsListenerProxy_change_ownership(Object a0, long a1, boolean a2) {  }
  public static void ICalibrationResultsListenerProxy_director_connect(Object a0, long a1, boolean a2, boolean a3) { connect(a1, a0); }
  public static long ICalibrationStepAutomaticProxy_SWIGUpcast(long a0) { return a0; }
  public static int ICalibrationStepAutomaticProxy_getAutomaticAction(long a0, Object a1) { return i(a0, "automaticaction"); }
  public static void ICalibrationStepChangedListenerProxy_change_ownership(Object a0, long a1, boolean a2) {  }
  public static void ICalibrationStepChangedListenerProxy_director_connect(Object a0, long a1, boolean a2, boolean a3) { connect(a1, a0); }
  public static void ICalibrationStepChangedListenerProxy_onCalibrationStepChanged(long a0, Object a1, long a2, Object a3) {  }
  public static long ICalibrationStepManualProxy_SWIGUpcast(long a0) { return a0; }
  public static int ICalibrationStepManualProxy_getManualAction(long a0, Object a1) { return i(a0, "manualaction"); }
  public static long ICalibrationStepProxy_getCalibrationStepAutomatic(long a0, Object a1) { return cast(a0, "welvavex.jssi.driver.proxydriver.wrapped.ICalibrationStepAutomaticProxy"); }
  public static long ICalibrationStepProxy_getCalibrationStepManual(long a0, Object a1) { return cast(a0, "welvavex.jssi.driver.proxydriver.wrapped.ICalibrationStepManualProxy"); }
  public static long ICalibrationStepProxy_getCalibrationStepResult(long a0, Object a1) { return cast(a0, "welvavex.jssi.driver.proxydriver.wrapped.ICalibrationStepResultProxy"); }
  public static int ICalibrationStepProxy_getType(long a0, Object a1) { return i(a0, "type"); }
  public static long ICalibrationStepResultProxy_SWIGUpcast(long a0) { return a0; }
  public static long ICalibrationStepResultProxy_getCalibrationResults(long a0, Object a1) { return copy(vector(a0, "calibrationresults")); }
  public static void ICalibrationStepVector_add(long a0, Object a1, long a2, Object a3) { add(a0, a2); }
  public static long ICalibrationStepVector_get(long a0, Object a1, int a2) { return la(a0, a2); }
  public static long ICalibrationStepVector_size(long a0, Object a1) { return size(a0); }
  public static void IConnectionParameterVector_add(long a0, Object a1, long a2, Object a3) { add(a0, a2); }
  public static long IConnectionParameterVector_get(long a0, Object a1, int a2) { return la(a0, a2); }
  public static long IConnectionParameterVector_size(long a0, Object a1) { return size(a0); }
  public static long IExternalPowerProxy_SWIGUpcast(long a0) { return a0; }
  public static int IExternalPowerProxy_getExternalPowerState(long a0, Object a1) { return i(a0, "externalpowerstate"); }
  public static long IInternalBatteryProxy_SWIGUpcast(long a0) { return a0; }
  public static long IMagnetometerAlignmentProxy_SWIGUpcast(long a0) { return a0; }
  public static long IMagnetometerAlignmentProxy_getMagnetometerAlignment(long a0, Object a1) { return cast(a0, "welvavex.jssi.driver.proxydriver.wrapped.IMagnetometerAlignmentProxy"); }
  public static long IMagnetometerCalibrationProxy_SWIGUpcast(long a0) { return a0; }
  public static long IMagnetometerCalibrationProxy_getMagnetometerCalibration(long a0, Object a1) { return cast(a0, "welvavex.jssi.driver.proxydriver.wrapped.IMagnetometerCalibrationProxy"); }
  public static long IPowerSourceProxy_getExternalPower(long a0, Object a1) { return cast(a0, "welvavex.jssi.driver.proxydriver.wrapped.IExternalPowerProxy"); }
  public static long IPowerSourceProxy_getInternalBattery(long a0, Object a1) { return cast(a0, "welvavex.jssi.driver.proxydriver.wrapped.IInternalBatteryProxy"); }
  public static int IPowerSourceProxy_getPowerSourceType(long a0, Object a1) { return i(a0, "powersourcetype"); }
  public static long IPowerSourceProxy_getRadioBattery(long a0, Object a1) { return cast(a0, "welvavex.jssi.driver.proxydriver.wrapped.IRadioBatteryProxy"); }
  public static void IPowerSourceVector_add(long a0, Object a1, long a2, Object a3) { add(a0, a2); }
  public static long IPowerSourceVector_get(long a0, Object a1, int a2) { return la(a0, a2); }
  public static long IPowerSourceVector_size(long a0, Object a1) { return size(a0); }
  public static long IRadioBatteryProxy_SWIGUpcast(long a0) { return a0; }
  public static long ISsiCalibrationProxy_SWIGUpcast(long a0) { return a0; }
  public static int ISsiCalibrationProxy_getActiveCalibrationType(long a0, Object a1) { throw detached(); }
  public static long ISsiCalibrationProxy_getCalibration(long a0, Object a1, int a2) { throw detached(); }
  public static boolean ISsiCalibrationProxy_hasCalibration(long a0, Object a1, int a2) { return false; }
  public static long ISsiCalibrationProxy_listSupportedCalibrations(long a0, Object a1) { return make(P + "CalibrationContainerVector"); }
  public static int ISsiInterfaceProxy_getInterfaceType(long a0, Object a1) { return interfaceType(a0); }
  public static long ISsiPowerProxy_SWIGUpcast(long a0) { return a0; }
  public static long ISsiPowerProxy_getCurrentPowersource(long a0, Object a1) { throw detached(); }
  public static long ISsiPowerProxy_getPowerSources(long a0, Object a1) { throw detached(); }
  public static long ISsiStartupConfigurationProxy_SWIGUpcast(long a0) { return a0; }
  public static int ISsiStartupConfigurationProxy_getStartupMode(long a0, Object a1) { throw detached(); }
  public static boolean ISsiStartupConfigurationProxy_isSupported(long a0, Object a1, int a2) { return false; }
  public static long ISsiStartupConfigurationProxy_listSupportedStartupModes(long a0, Object a1) { return make(P + "StartupModeVector"); }
  public static void ISsiStartupConfigurationProxy_setStartupMode(long a0, Object a1, int a2) { throw detached(); }
  public static long ISsiSubscriptionsProxy_SWIGUpcast(long a0) { return a0; }
  public static long ISsiSubscriptionsProxy_getSubscription(long a0, Object a1, int a2) { throw detached(); }
  public static boolean ISsiSubscriptionsProxy_hasSubscription(long a0, Object a1, int a2) { return false; }
  public static long ISsiSubscriptionsProxy_listSupportedSubscriptionTypes(long a0, Object a1) { return make(P + "SubscriptionTypeVector"); }
  public static long ISsiWifiConfigurationProxy_SWIGUpcast(long a0) { return a0; }
  public static long ISsiWifiConfigurationProxy_createWifiConfiguration(long a0, Object a1, int a2, String a3, String a4) { throw detached(); }
  public static long ISsiWifiConfigurationProxy_getCurrentWifiConfiguration(long a0, Object a1) { throw detached(); }
  public static long ISsiWifiConfigurationProxy_getWifiConfiguration(long a0, Object a1) { throw detached(); }
  public static boolean ISsiWifiConfigurationProxy_isChannelSupported(long a0, Object a1, int a2) { return false; }
  public static long ISsiWifiConfigurationProxy_listSupportedChannels(long a0, Object a1) { return make(P + "ChannelVector"); }
  public static void ISsiWifiConfigurationProxy_setWifiConfiguration(long a0, Object a1, long a2, Object a3) { throw detached(); }
  public static long ISubscriptionProxy_getEnd(long a0, Object a1) { return l(a0, "end"); }
  public static String ISubscriptionProxy_getOption(long a0, Object a1) { return str(a0, "option"); }
  public static long ISubscriptionProxy_getStart(long a0, Object a1) { return l(a0, "start"); }
  public static int ISubscriptionProxy_getSubscriptionType(long a0, Object a1) { return i(a0, "subscriptiontype"); }
  public static long ITiltCalibrationProxy_SWIGUpcast(long a0) { return a0; }
  public static long ITiltCalibrationProxy_getTiltCalibration(long a0, Object a1) { return cast(a0, "welvavex.jssi.driver.proxydriver.wrapped.ITiltCalibrationProxy"); }
  public static long PowerSourceEventProxy_getPowerSource(long a0, Object a1) { return l(a0, "powersource"); }
  public static void RadioModeVector_add(long a0, Object a1, int a2) { add(a0, a2); }
  public static int RadioModeVector_get(long a0, Object a1, int a2) { return ia(a0, a2); }
  public static long RadioModeVector_size(long a0, Object a1) { return size(a0); }
  public static void RadioProtocolTypeVector_add(long a0, Object a1, int a2) { add(a0, a2); }
  public static int RadioProtocolTypeVector_get(long a0, Object a1, int a2) { return ia(a0, a2); }
  public static long RadioProtocolTypeVector_size(long a0, Object a1) { return size(a0); }
  public static void RadioSensitivityModeVector_add(long a0, Object a1, int a2) { add(a0, a2); }
  public static int RadioSensitivityModeVector_get(long a0, Object a1, int a2) { return ia(a0, a2); }
  public static long RadioSensitivityModeVector_size(long a0, Object a1) { return size(a0); }
  public static void SphericalAnglesProxy_add(long a0, Object a1, double a2, double a3) { put(a0, "horizontalangle", d(a0, "horizontalangle") + a2); put(a0, "verticalangle", d(a0, "verticalangle") + a3); }
  public static double SphericalAnglesProxy_getHorizontalAngle(long a0, Object a1) { return d(a0, "horizontalangle"); }
  public static double SphericalAnglesProxy_getVerticalAngle(long a0, Object a1) { return d(a0, "verticalangle"); }
  public static void SphericalAnglesProxy_invalidate(long a0, Object a1) { put(a0, "valid", false); }
  public static boolean SphericalAnglesProxy_isValid(long a0, Object a1) { return b(a0, "valid"); }
  public static int SsiExceptionProxy_getErrorCode(long a0, Object a1) { return i(a0, "errorcode"); }
  public static String SsiExceptionProxy_getOperationDescirption(long a0, Object a1) { return str(a0, "operationdescirption"); }
  public static String SsiExceptionProxy_what(long a0, Object a1) { return str(a0, "what"); }
  public static void SsiInterfaceTypeVector_add(long a0, Object a1, int a2) { add(a0, a2); }
  public static int SsiInterfaceTypeVector_get(long a0, Object a1, int a2) { return ia(a0, a2); }
  public static long SsiInterfaceTypeVector_size(long a0, Object a1) { return size(a0); }
  public static void StartupModeVector_add(long a0, Object a1, int a2) { add(a0, a2); }
  public static int StartupModeVector_get(long a0, Object a1, int a2) { return ia(a0, a2); }
  public static long StartupModeVector_size(long a0, Object a1) { return size(a0); }
  public static int StreamingStateChangedEventProxy_getStreamingState(long a0, Object a1) { return i(a0, "streamingstate"); }
  public static void SubscriptionTypeVector_add(long a0, Object a1, int a2) { add(a0, a2); }
  public static int SubscriptionTypeVector_get(long a0, Object a1, int a2) { return ia(a0, a2); }
  public static long SubscriptionTypeVector_size(long a0, Object a1) { return size(a0); }
  public static void delete_CalibrationContainerVector(long a0) { free(a0); }
  public static void delete_CalibrationProgressProxy(long a0) { free(a0); }
  public static void delete_CalibrationResultsEventProxy(long a0) { free(a0); }
  public static void delete_CalibrationStateChangedEventProxy(long a0) { free(a0); }
  public static void delete_CalibrationStepChangedEventProxy(long a0) { free(a0); }
  public static void delete_ChannelVector(long a0) { free(a0); }
  public static void delete_ConnectionParameterTypeVector(long a0) { free(a0); }
  public static void delete_ConnectionSettingsProxy(long a0) { free(a0); }
  public static void delete_ConnectionTypeVector(long a0) { free(a0); }
  public static void delete_DisconnectModeVector(long a0) { free(a0); }
  public static void delete_DoubleVector(long a0) { free(a0); }
  public static void delete_IApplicationLicenseProxy(long a0) { free(a0); }
  public static void delete_IBatteryProxy(long a0) { free(a0); }
  public static void delete_IByteReceivedListenerProxy(long a0) { free(a0); }
  public static void delete_ICalibrationContainerProxy(long a0) { free(a0); }
  public static void delete_ICalibrationProgressListenerProxy(long a0) { free(a0); }
  public static void delete_ICalibrationResultProxy(long a0) { free(a0); }
  public static void delete_ICalibrationResultVector(long a0) { free(a0); }
  public static void delete_ICalibrationResultsListenerProxy(long a0) { free(a0); }
  public static void delete_ICalibrationStepAutomaticProxy(long a0) { free(a0); }
  public static void delete_ICalibrationStepChangedListenerProxy(long a0) { free(a0); }
  public static void delete_ICalibrationStepManualProxy(long a0) { free(a0); }
  public static void delete_ICalibrationStepProxy(long a0) { free(a0); }
  public static void delete_ICalibrationStepResultProxy(long a0) { free(a0); }
  public static void delete_ICalibrationStepVector(long a0) { free(a0); }
  public static void delete_IConnectionParameterProxy(long a0) { free(a0); }
  public static void delete_IConnectionParameterVector(long a0) { free(a0); }
  public static void delete_IExternalPowerProxy(long a0) { free(a0); }
  public static void delete_IInternalBatteryProxy(long a0) { free(a0); }
  public static void delete_IMagnetometerAlignmentProxy(long a0) { free(a0); }
  public static void delete_IMagnetometerCalibrationProxy(long a0) { free(a0); }
  public static void delete_IPowerSourceProxy(long a0) { free(a0); }
  public static void delete_IPowerSourceVector(long a0) { free(a0); }
  public static void delete_IRadioBatteryProxy(long a0) { free(a0); }
  public static void delete_ISensorPropertyProxy(long a0) { free(a0); }
  public static void delete_ISsiCalibrationProxy(long a0) { free(a0); }
  public static void delete_ISsiInterfaceProxy(long a0) { free(a0); }
  public static void delete_ISsiPowerProxy(long a0) { free(a0); }
  public static void delete_ISsiStartupConfigurationProxy(long a0) { free(a0); }
  public static void delete_ISsiSubscriptionsProxy(long a0) { free(a0); }
  public static void delete_ISsiWifiConfigurationProxy(long a0) { free(a0); }
  public static void delete_ISubscriptionProxy(long a0) { free(a0); }
  public static void delete_ITiltCalibrationProxy(long a0) { free(a0); }
  public static void delete_IWifiConfigurationProxy(long a0) { free(a0); }
  public static void delete_PowerSourceEventProxy(long a0) { free(a0); }
  public static void delete_RadioModeVector(long a0) { free(a0); }
  public static void delete_RadioProtocolTypeVector(long a0) { free(a0); }
  public static void delete_RadioSensitivityModeVector(long a0) { free(a0); }
  public static void delete_SphericalAnglesProxy(long a0) { free(a0); }
  public static void delete_SsiExceptionProxy(long a0) { free(a0); }
  public static void delete_SsiInterfaceTypeVector(long a0) { free(a0); }
  public static void delete_StartupModeVector(long a0) { free(a0); }
  public static void delete_StreamingStateChangedEventProxy(long a0) { free(a0); }
  public static void delete_SubscriptionTypeVector(long a0) { free(a0); }
  public static long new_CalibrationContainerVector() { return make(P + "CalibrationContainerVector"); }
  public static long new_CalibrationProgressProxy(int a0) { return make(P + "CalibrationProgressProxy", "progress", a0); }
  public static long new_CalibrationResultsEventProxy(long a0, Object a1) { return make(P + "CalibrationResultsEventProxy", "results", copy(a0)); }
  public static long new_CalibrationStateChangedEventProxy(int a0) { return make(P + "CalibrationStateChangedEventProxy", "state", a0); }
  public static long new_CalibrationStepChangedEventProxy(long a0, Object a1) { return make(P + "CalibrationStepChangedEventProxy", "step", a0); }
  public static long new_ChannelVector() { return make(P + "ChannelVector"); }
  public static long new_ConnectionParameterTypeVector() { return make(P + "ConnectionParameterTypeVector"); }
  public static long new_ConnectionSettingsProxy__SWIG_0(int a0) { return make(P + "ConnectionSettingsProxy", "connectiontype", a0); }
  public static long new_ConnectionSettingsProxy__SWIG_1(int a0, long a1, Object a2) { return make(P + "ConnectionSettingsProxy", "connectiontype", a0, "connectionparameters", copy(a1)); }
  public static long new_ConnectionTypeVector() { return make(P + "ConnectionTypeVector"); }
  public static long new_DisconnectModeVector() { return make(P + "DisconnectModeVector"); }
  public static long new_DoubleVector() { return make(P + "DoubleVector"); }
  public static long new_IApplicationLicenseProxy() { return make(P + "IApplicationLicenseProxy"); }
  public static long new_ICalibrationProgressListenerProxy() { return make(P + "ICalibrationProgressListenerProxy"); }
  public static long new_ICalibrationResultVector() { return make(P + "ICalibrationResultVector"); }
  public static long new_ICalibrationResultsListenerProxy() { return make(P + "ICalibrationResultsListenerProxy"); }
  public static long new_ICalibrationStepChangedListenerProxy() { return make(P + "ICalibrationStepChangedListenerProxy"); }
  public static long new_ICalibrationStepVector() { return make(P + "ICalibrationStepVector"); }
  public static long new_IConnectionParameterVector() { return make(P + "IConnectionParameterVector"); }
  public static long new_IPowerSourceVector() { return make(P + "IPowerSourceVector"); }
  public static long new_PowerSourceEventProxy(long a0, Object a1) { return make(P + "PowerSourceEventProxy", "powersource", a0); }
  public static long new_RadioModeVector() { return make(P + "RadioModeVector"); }
  public static long new_RadioProtocolTypeVector() { return make(P + "RadioProtocolTypeVector"); }
  public static long new_RadioSensitivityModeVector() { return make(P + "RadioSensitivityModeVector"); }
  public static long new_SphericalAnglesProxy__SWIG_0(double a0, double a1) { return make(P + "SphericalAnglesProxy", "horizontalangle", a0, "verticalangle", a1, "valid", true); }
  public static long new_SphericalAnglesProxy__SWIG_1() { return make(P + "SphericalAnglesProxy"); }
  public static long new_SphericalAnglesProxy__SWIG_2(long a0, Object a1) { return copy(a0); }
  public static long new_SsiExceptionProxy__SWIG_0(String a0, int a1) { return make(P + "SsiExceptionProxy", "what", a0, "errorcode", a1); }
  public static long new_SsiExceptionProxy__SWIG_1(String a0, String a1, int a2) { return make(P + "SsiExceptionProxy", "what", a0, "operationdescirption", a1, "errorcode", a2); }
  public static long new_SsiExceptionProxy__SWIG_2(long a0, Object a1) { return copy(a0); }
  public static long new_SsiInterfaceTypeVector() { return make(P + "SsiInterfaceTypeVector"); }
  public static long new_StartupModeVector() { return make(P + "StartupModeVector"); }
  public static long new_StreamingStateChangedEventProxy(int a0) { return make(P + "StreamingStateChangedEventProxy", "streamingstate", a0); }
  public static long new_SubscriptionTypeVector() { return make(P + "SubscriptionTypeVector"); }
}
