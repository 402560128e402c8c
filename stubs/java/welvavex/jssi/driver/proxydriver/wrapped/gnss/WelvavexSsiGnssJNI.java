/*
 * Each entry point here is plain Java over NativeObjects handles, with no native code behind it,
 * so none of it shows how the real receiver library stores, copies or frees its objects.
 */
package welvavex.jssi.driver.proxydriver.wrapped.gnss;

import static welvavex.jssi.driver.proxydriver.wrapped.NativeObjects.*;

/**
 * Stands in for the JNI class of the receiver SDK's native GNSS module, a device's library that
 * can't be had. Each native object is a handle into NativeObjects: constructors make one, setters
 * store, getters read back, vectors hold their items and delete frees. Calls that would reach an
 * instrument answer as a device with nothing attached: no supported types, nothing supported, and
 * a NotConnectedException for the rest.
 */
public final class WelvavexSsiGnssJNI {
  private static final String P = "welvavex.jssi.driver.proxydriver.wrapped.gnss.";

  public static int AdvancedBaseDataProxy_getAntennaId(long a0, Object a1) { return i(a0, "antennaid"); }
  public static String AdvancedBaseDataProxy_getCode(long a0, Object a1) { return str(a0, "code"); }
  public static double AntennaHeightConfigurationProxy_getAntennaHeight(long a0, Object a1) { return d(a0, "antennaheight"); }
  public static int AntennaHeightConfigurationProxy_getMeasurementMethod(long a0, Object a1) { return i(a0, "measurementmethod"); }
  public static void AntennaHeightConfigurationProxy_setAntennaHeight(long a0, Object a1, double a2) { put(a0, "antennaheight", a2); }
  public static void AntennaHeightConfigurationProxy_setMeasurementMethod(long a0, Object a1, int a2) { put(a0, "measurementmethod", a2); }
  public static void AntennaTypeVector_add(long a0, Object a1, int a2) { add(a0, a2); }
  public static int AntennaTypeVector_get(long a0, Object a1, int a2) { return ia(a0, a2); }
  public static long AntennaTypeVector_size(long a0, Object a1) { return size(a0); }
  public static void BluetoothDeviceListContainerProxy_addBluetoothDevice(long a0, Object a1, long a2, Object a3) { add(vector(a0, "list"), copy(a2)); }
  public static void BluetoothDeviceListContainerProxy_clearBluetoothDeviceList(long a0, Object a1) { free(l(a0, "list")); put(a0, "list", 0L); }
  public static long BluetoothDeviceListContainerProxy_getList(long a0, Object a1) { return copy(vector(a0, "list")); }
  public static long BluetoothDeviceProxy_clone(long a0, Object a1) { return copy(a0); }
  public static String BluetoothDeviceProxy_getAddress(long a0, Object a1) { return str(a0, "address"); }
  public static String BluetoothDeviceProxy_getName(long a0, Object a1) { return str(a0, "name"); }
  public static void BluetoothDeviceVector_add(long a0, Object a1, long a2, Object a3) { add(a0, copy(a2)); }
  public static long BluetoothDeviceVector_get(long a0, Object a1, int a2) { return la(a0, a2); }
  public static long BluetoothDeviceVector_size(long a0, Object a1) { return size(a0); }
  public static int CalibrationAgeInformationProxy_getCalibrationAgeLimit(long a0, Object a1) { return i(a0, "calibrationagelimit"); }
  public static long CalibrationAgeInformationProxy_getLastCalibration(long a0, Object a1) { return l(a0, "lastcalibration"); }
  public static double CoordinatesProxy_getHeight(long a0, Object a1) { return d(a0, "height"); }
  public static double CoordinatesProxy_getLatitude(long a0, Object a1) { return d(a0, "latitude"); }
  public static double CoordinatesProxy_getLongitude(long a0, Object a1) { return d(a0, "longitude"); }
  public static void CorrectionDataFormatVector_add(long a0, Object a1, int a2) { add(a0, a2); }
  public static int CorrectionDataFormatVector_get(long a0, Object a1, int a2) { return ia(a0, a2); }
  public static long CorrectionDataFormatVector_size(long a0, Object a1) { return size(a0); }
  public static long CorrectionDataReceivedUpdateProxy_getReceivedBytes(long a0, Object a1) { return l(a0, "receivedbytes"); }
  public static void CorrectionDataSourceTypeVector_add(long a0, Object a1, int a2) { add(a0, a2); }
  public static int CorrectionDataSourceTypeVector_get(long a0, Object a1, int a2) { return ia(a0, a2); }
  public static long CorrectionDataSourceTypeVector_size(long a0, Object a1) { return size(a0); }
  public static long DatumRtcmGridResidualsUpdateProxy_getDatumRTCMGridResiduals(long a0, Object a1) { return l(a0, "datumrtcmgridresiduals"); }
  public static long DatumRtcmParametersUpdateProxy_getDatumRTCMParameters(long a0, Object a1) { return l(a0, "datumrtcmparameters"); }
  public static int DeleteFilesProgressProxy_getProgress(long a0, Object a1) { return i(a0, "progress"); }
  public static void DeleteFilesProgressProxy_setProgress(long a0, Object a1, int a2) { put(a0, "progress", a2); }
  public static int DialInStatusUpdateProxy_getStatus(long a0, Object a1) { return i(a0, "status"); }
  public static void DoubleVectorGNSS_add(long a0, Object a1, double a2) { add(a0, a2); }
  public static double DoubleVectorGNSS_get(long a0, Object a1, int a2) { return da(a0, a2); }
  public static long DoubleVectorGNSS_size(long a0, Object a1) { return size(a0); }
  public static int ElectronicBubbleStateUpdateProxy_getElectronicBubbleState(long a0, Object a1) { return i(a0, "electronicbubblestate"); }
  public static int FileImportProgressProxy_getProgress(long a0, Object a1) { return i(a0, "progress"); }
  public static void FileImportProgressProxy_setProgress(long a0, Object a1, int a2) { put(a0, "progress", a2); }
  public static long GNSSObservationContainerProxy_getObservations(long a0, Object a1) { return copy(vector(a0, "observations")); }
  public static int GPRSNTRIP_Prepare_get() { return 0; }
  public static int GSMModem_Prepare_get() { return 0; }
  public static int HDST_Autonomous_get() { return 0; }
  public static int HDST_Differential_get() { return 2; }
  public static int HDST_HDRTK_get() { return 3; }
  public static int HDST_RTX_get() { return 5; }
  public static int HDST_SBAS_get() { return 1; }
  public static int HDST_XFillRTX_get() { return 6; }
  public static int HDST_XFill_get() { return 4; }
  /**
   * In SWIG-generated JNI code, an upcast converts the C++ pointer to the base class, and under
   * multiple inheritance that address can differ from the derived one. Here, and in every other
   * SWIGUpcast below, the handle comes back unchanged, so the base and derived wrappers share one
   * NativeObjects entry.
   */
  public static long IAntennaExternalProxy_SWIGUpcast(long a0) { return a0; }
  public static long IAntennaExternalProxy_getAntennaExternal(long a0, Object a1) { return cast(a0, "welvavex.jssi.driver.proxydriver.wrapped.gnss.IAntennaExternalProxy"); }
  public static void IAntennaExternalProxy_setID(long a0, Object a1, int a2) { put(a0, "id", a2); }
  public static void IAntennaExternalProxy_setSerialNumber(long a0, Object a1, String a2) { put(a0, "serialnumber", a2); }
  public static long IAntennaInternalProxy_SWIGUpcast(long a0) { return a0; }
  public static long IAntennaInternalProxy_getAntennaInternal(long a0, Object a1) { return cast(a0, "welvavex.jssi.driver.proxydriver.wrapped.gnss.IAntennaInternalProxy"); }
  public static int IAntennaProxy_getID(long a0, Object a1) { return i(a0, "id"); }
  public static String IAntennaProxy_getSerialNumber(long a0, Object a1) { return str(a0, "serialnumber"); }
  public static int IAntennaProxy_getType(long a0, Object a1) { return i(a0, "type"); }
  public static long IAvailableMemoryProxy_SWIGUpcast(long a0) { return a0; }
  public static long IAvailableMemoryProxy_getBytes(long a0, Object a1) { return l(a0, "bytes"); }
  public static long ICoordinateObservationProxy_SWIGUpcast(long a0) { return a0; }
  public static long ICoordinateObservationProxy_getCoordinates(long a0, Object a1) { return copy(l(a0, "coordinates")); }
  public static long ICorrectionAgeObservationProxy_SWIGUpcast(long a0) { return a0; }
  public static double ICorrectionAgeObservationProxy_getAge(long a0, Object a1) { return d(a0, "age"); }
  /**
   * In SWIG-generated JNI code, change_ownership switches the director's hold on its Java listener
   * between a weak and a strong global reference. This stub ignores the call, as do the other
   * change_ownership methods below, so the listener's ownership never changes.
   */
  public static void ICorrectionDataReceivedListenerProxy_change_ownership(Object a0, long a1, boolean a2) {  }
  public static void ICorrectionDataReceivedListenerProxy_director_connect(Object a0, long a1, boolean a2, boolean a3) { connect(a1, a0); }
  public static void ICorrectionDataReceivedListenerProxy_onCorrectionDataReceivedUpdate(long a0, Object a1, long a2, Object a3) {  }
  public static long ICorrectionDataSourceAdvancedProxy_SWIGUpcast(long a0) { return a0; }
  public static int ICorrectionDataSourceAdvancedProxy_getDataFormat(long a0, Object a1) { return i(a0, "dataformat"); }
  public static long ICorrectionDataSourceAdvancedProxy_listSupportedCorrectionDataFormats(long a0, Object a1) { return make(P + "CorrectionDataFormatVector"); }
  public static void ICorrectionDataSourceAdvancedProxy_setDataFormat(long a0, Object a1, int a2) { put(a0, "dataformat", a2); }
  public static long ICorrectionDataSourceBaseSettingsProxy_SWIGUpcast(long a0) { return a0; }
  public static long ICorrectionDataSourceBluetoothBaseSettingsProxy_SWIGUpcast(long a0) { return a0; }
  public static long ICorrectionDataSourceBluetoothRoverSettingsProxy_SWIGUpcast(long a0) { return a0; }
  public static long ICorrectionDataSourceDirectIPBaseSettingsProxy_SWIGUpcast(long a0) { return a0; }
  public static long ICorrectionDataSourceDirectIPSettingsProxy_SWIGUpcast(long a0) { return a0; }
  public static long ICorrectionDataSourceGSMBaseSettingsProxy_SWIGUpcast(long a0) { return a0; }
  public static long ICorrectionDataSourceGSMInternalSettingsProxy_SWIGUpcast(long a0) { return a0; }
  public static long ICorrectionDataSourceNTRIPSettingsProxy_SWIGUpcast(long a0) { return a0; }
  public static long ICorrectionDataSourceNTRIPWithVRSPositionSettingsProxy_SWIGUpcast(long a0) { return a0; }
  public static long ICorrectionDataSourceProxy_getCorrectionDataSourceAdvanced(long a0, Object a1) { return cast(a0, "welvavex.jssi.driver.proxydriver.wrapped.gnss.ICorrectionDataSourceAdvancedProxy"); }
  public static long ICorrectionDataSourceProxy_getCorrectionDataSourceBaseSettings(long a0, Object a1) { return cast(a0, "welvavex.jssi.driver.proxydriver.wrapped.gnss.ICorrectionDataSourceBaseSettingsProxy"); }
  public static long ICorrectionDataSourceProxy_getCorrectionDataSourceBluetoothBaseSettings(long a0, Object a1) { return cast(a0, "welvavex.jssi.driver.proxydriver.wrapped.gnss.ICorrectionDataSourceBluetoothBaseSettingsProxy"); }
  public static long ICorrectionDataSourceProxy_getCorrectionDataSourceBluetoothRoverSettings(long a0, Object a1) { return cast(a0, "welvavex.jssi.driver.proxydriver.wrapped.gnss.ICorrectionDataSourceBluetoothRoverSettingsProxy"); }
  public static long ICorrectionDataSourceProxy_getCorrectionDataSourceDirectIPBaseSettings(long a0, Object a1) { return cast(a0, "welvavex.jssi.driver.proxydriver.wrapped.gnss.ICorrectionDataSourceDirectIPBaseSettingsProxy"); }
  public static long ICorrectionDataSourceProxy_getCorrectionDataSourceDirectIPSettings(long a0, Object a1) { return cast(a0, "welvavex.jssi.driver.proxydriver.wrapped.gnss.ICorrectionDataSourceDirectIPSettingsProxy"); }
  public static long ICorrectionDataSourceProxy_getCorrectionDataSourceGSMBaseSettings(long a0, Object a1) { return cast(a0, "welvavex.jssi.driver.proxydriver.wrapped.gnss.ICorrectionDataSourceGSMBaseSettingsProxy"); }
  public static long ICorrectionDataSourceProxy_getCorrectionDataSourceGSMInternalSettings(long a0, Object a1) { return cast(a0, "welvavex.jssi.driver.proxydriver.wrapped.gnss.ICorrectionDataSourceGSMInternalSettingsProxy"); }
  public static long ICorrectionDataSourceProxy_getCorrectionDataSourceNTRIPSettings(long a0, Object a1) { return cast(a0, "welvavex.jssi.driver.proxydriver.wrapped.gnss.ICorrectionDataSourceNTRIPSettingsProxy"); }
  public static long ICorrectionDataSourceProxy_getCorrectionDataSourceNTRIPWithVRSPositionSettings(long a0, Object a1) { return cast(a0, "welvavex.jssi.driver.proxydriver.wrapped.gnss.ICorrectionDataSourceNTRIPWithVRSPositionSettingsProxy"); }
  public static long ICorrectionDataSourceProxy_getCorrectionDataSourceRTX(long a0, Object a1) { return cast(a0, "welvavex.jssi.driver.proxydriver.wrapped.gnss.ICorrectionDataSourceRTXProxy"); }
  public static long ICorrectionDataSourceProxy_getCorrectionDataSourceRTXViaIpSettings(long a0, Object a1) { return cast(a0, "welvavex.jssi.driver.proxydriver.wrapped.gnss.ICorrectionDataSourceRTXViaIpSettingsProxy"); }
  public static long ICorrectionDataSourceProxy_getCorrectionDataSourceRTXViaSatelliteSettings(long a0, Object a1) { return cast(a0, "welvavex.jssi.driver.proxydriver.wrapped.gnss.ICorrectionDataSourceRTXViaSatelliteSettingsProxy"); }
  public static long ICorrectionDataSourceProxy_getCorrectionDataSourceRadioBaseSettings(long a0, Object a1) { return cast(a0, "welvavex.jssi.driver.proxydriver.wrapped.gnss.ICorrectionDataSourceRadioBaseSettingsProxy"); }
  public static long ICorrectionDataSourceProxy_getCorrectionDataSourceRadioRoverSettings(long a0, Object a1) { return cast(a0, "welvavex.jssi.driver.proxydriver.wrapped.gnss.ICorrectionDataSourceRadioRoverSettingsProxy"); }
  public static long ICorrectionDataSourceProxy_getCorrectionDataSourceSBASSettings(long a0, Object a1) { return cast(a0, "welvavex.jssi.driver.proxydriver.wrapped.gnss.ICorrectionDataSourceSBASSettingsProxy"); }
  public static long ICorrectionDataSourceProxy_getCorrectionDataSourceTCPSettings(long a0, Object a1) { return cast(a0, "welvavex.jssi.driver.proxydriver.wrapped.gnss.ICorrectionDataSourceTCPSettingsProxy"); }
  public static int ICorrectionDataSourceProxy_getType(long a0, Object a1) { return i(a0, "type"); }
  public static long ICorrectionDataSourceRTXProxy_SWIGUpcast(long a0) { return a0; }
  public static int ICorrectionDataSourceRTXProxy_getReferenceFrame(long a0, Object a1) { return i(a0, "referenceframe"); }
  public static int ICorrectionDataSourceRTXProxy_getTectonicPlate(long a0, Object a1) { return i(a0, "tectonicplate"); }
  public static long ICorrectionDataSourceRTXProxy_getTectonicPlates(long a0, Object a1, long a2, Object a3) { throw detached(); }
  public static long ICorrectionDataSourceRTXProxy_listSupportedReferenceFrames(long a0, Object a1) { return make(P + "ReferenceFrameVector"); }
  public static void ICorrectionDataSourceRTXProxy_setReferenceFrame(long a0, Object a1, int a2) { put(a0, "referenceframe", a2); }
  public static void ICorrectionDataSourceRTXProxy_setTectonicPlate(long a0, Object a1, int a2) { put(a0, "tectonicplate", a2); }
  public static long ICorrectionDataSourceRTXViaIpSettingsProxy_SWIGUpcast(long a0) { return a0; }
  public static int ICorrectionDataSourceRTXViaIpSettingsProxy_getStream(long a0, Object a1) { return i(a0, "stream"); }
  public static long ICorrectionDataSourceRTXViaIpSettingsProxy_listSupportedRTXDataStreams(long a0, Object a1) { return make(P + "RTXDataStreamVector"); }
  public static void ICorrectionDataSourceRTXViaIpSettingsProxy_setStream(long a0, Object a1, int a2) { put(a0, "stream", a2); }
  public static long ICorrectionDataSourceRTXViaSatelliteSettingsProxy_SWIGUpcast(long a0) { return a0; }
  public static long ICorrectionDataSourceRadioBaseSettingsProxy_SWIGUpcast(long a0) { return a0; }
  public static long ICorrectionDataSourceRadioRoverSettingsProxy_SWIGUpcast(long a0) { return a0; }
  public static short ICorrectionDataSourceRadioRoverSettingsProxy_getBaseStationIndex(long a0, Object a1) { return sh(a0, "basestationindex"); }
  public static void ICorrectionDataSourceRadioRoverSettingsProxy_setBaseStationIndex(long a0, Object a1, short a2) { put(a0, "basestationindex", a2); }
  public static long ICorrectionDataSourceRadioSettingsProxy_SWIGUpcast(long a0) { return a0; }
  public static long ICorrectionDataSourceSBASSettingsProxy_SWIGUpcast(long a0) { return a0; }
  public static boolean ICorrectionDataSourceSBASSettingsProxy_getEGNOS(long a0, Object a1) { return b(a0, "egnos"); }
  public static boolean ICorrectionDataSourceSBASSettingsProxy_getGAGAN(long a0, Object a1) { return b(a0, "gagan"); }
  public static boolean ICorrectionDataSourceSBASSettingsProxy_getMSAS(long a0, Object a1) { return b(a0, "msas"); }
  public static boolean ICorrectionDataSourceSBASSettingsProxy_getSDCM(long a0, Object a1) { return b(a0, "sdcm"); }
  public static boolean ICorrectionDataSourceSBASSettingsProxy_getWAAS(long a0, Object a1) { return b(a0, "waas"); }
  public static void ICorrectionDataSourceSBASSettingsProxy_setEGNOS(long a0, Object a1, boolean a2) { put(a0, "egnos", a2); }
  public static void ICorrectionDataSourceSBASSettingsProxy_setGAGAN(long a0, Object a1, boolean a2) { put(a0, "gagan", a2); }
  public static void ICorrectionDataSourceSBASSettingsProxy_setMSAS(long a0, Object a1, boolean a2) { put(a0, "msas", a2); }
  public static void ICorrectionDataSourceSBASSettingsProxy_setSDCM(long a0, Object a1, boolean a2) { put(a0, "sdcm", a2); }
  public static void ICorrectionDataSourceSBASSettingsProxy_setWAAS(long a0, Object a1, boolean a2) { put(a0, "waas", a2); }
  public static long ICorrectionDataSourceTCPSettingsProxy_SWIGUpcast(long a0) { return a0; }
  public static void IGNSSObservationVector_add(long a0, Object a1, long a2, Object a3) { add(a0, a2); }
  public static long IGNSSObservationVector_get(long a0, Object a1, int a2) { return la(a0, a2); }
  public static long IGNSSObservationVector_size(long a0, Object a1) { return size(a0); }
  public static long IIntegerSensorProperty_SWIGUpcast(long a0) { return a0; }
  public static long ILogAntennaHeightProxy_SWIGUpcast(long a0) { return a0; }
  public static long ILogAntennaHeightProxy_getHeightConfiguration(long a0, Object a1) { return l(a0, "heightconfiguration"); }
  public static long ILogAntennaProxy_SWIGUpcast(long a0) { return a0; }
  public static long ILogAntennaProxy_getAntenna(long a0, Object a1) { return l(a0, "antenna"); }
  public static long ILogElevationMaskProxy_SWIGUpcast(long a0) { return a0; }
  public static double ILogElevationMaskProxy_getElevationMask(long a0, Object a1) { return d(a0, "elevationmask"); }
  public static long ILogInfoProxy_clone(long a0, Object a1) { return copy(a0); }
  public static long ILogInfoProxy_getLogAntenna(long a0, Object a1) { return cast(a0, "welvavex.jssi.driver.proxydriver.wrapped.gnss.ILogAntennaProxy"); }
  public static long ILogInfoProxy_getLogAntennaHeight(long a0, Object a1) { return cast(a0, "welvavex.jssi.driver.proxydriver.wrapped.gnss.ILogAntennaHeightProxy"); }
  public static long ILogInfoProxy_getLogElevationMask(long a0, Object a1) { return cast(a0, "welvavex.jssi.driver.proxydriver.wrapped.gnss.ILogElevationMaskProxy"); }
  public static long ILogInfoProxy_getLogInterval(long a0, Object a1) { return cast(a0, "welvavex.jssi.driver.proxydriver.wrapped.gnss.ILogIntervalProxy"); }
  public static long ILogInfoProxy_getLogSessionName(long a0, Object a1) { return cast(a0, "welvavex.jssi.driver.proxydriver.wrapped.gnss.ILogSessionNameProxy"); }
  public static long ILogInfoProxy_getLogStartTime(long a0, Object a1) { return cast(a0, "welvavex.jssi.driver.proxydriver.wrapped.gnss.ILogStartTimeProxy"); }
  public static long ILogInfoProxy_getLogTime(long a0, Object a1) { return cast(a0, "welvavex.jssi.driver.proxydriver.wrapped.gnss.ILogTimeProxy"); }
  public static int ILogInfoProxy_getLoggingInfoType(long a0, Object a1) { return i(a0, "logginginfotype"); }
  public static long ILogIntervalProxy_SWIGUpcast(long a0) { return a0; }
  public static double ILogIntervalProxy_getInterval(long a0, Object a1) { return d(a0, "interval"); }
  public static long ILogSessionNameProxy_SWIGUpcast(long a0) { return a0; }
  public static long ILogStartTimeProxy_SWIGUpcast(long a0) { return a0; }
  public static long ILogStartTimeProxy_getStartTime(long a0, Object a1) { return l(a0, "starttime"); }
  public static long ILogTimeProxy_SWIGUpcast(long a0) { return a0; }
  public static long ILogTimeProxy_getTime(long a0, Object a1) { return l(a0, "time"); }
  public static void INmeaOutputListenerProxy_change_ownership(Object a0, long a1, boolean a2) {  }
  public static void INmeaOutputListenerProxy_director_connect(Object a0, long a1, boolean a2, boolean a3) { connect(a1, a0); }
  public static void INmeaOutputListenerProxy_onNmeaOutput(long a0, Object a1, long a2, Object a3) {  }
  public static int INmeaOutputSettingsProxy_getDevicePort(long a0, Object a1) { return i(a0, "deviceport"); }
  public static int INmeaOutputSettingsProxy_getGGAOutputRate(long a0, Object a1) { return i(a0, "ggaoutputrate"); }
  public static int INmeaOutputSettingsProxy_getGGKOutputRate(long a0, Object a1) { return i(a0, "ggkoutputrate"); }
  public static int INmeaOutputSettingsProxy_getGLLOutputRate(long a0, Object a1) { return i(a0, "glloutputrate"); }
  public static int INmeaOutputSettingsProxy_getGNSOutputRate(long a0, Object a1) { return i(a0, "gnsoutputrate"); }
  public static int INmeaOutputSettingsProxy_getGSAOutputRate(long a0, Object a1) { return i(a0, "gsaoutputrate"); }
  public static int INmeaOutputSettingsProxy_getGSTOutputRate(long a0, Object a1) { return i(a0, "gstoutputrate"); }
  public static int INmeaOutputSettingsProxy_getGSVOutputRate(long a0, Object a1) { return i(a0, "gsvoutputrate"); }
  public static int INmeaOutputSettingsProxy_getRMCOutputRate(long a0, Object a1) { return i(a0, "rmcoutputrate"); }
  public static int INmeaOutputSettingsProxy_getVTGOutputRate(long a0, Object a1) { return i(a0, "vtgoutputrate"); }
  public static int INmeaOutputSettingsProxy_getZDAOutputRate(long a0, Object a1) { return i(a0, "zdaoutputrate"); }
  public static void INmeaOutputSettingsProxy_setDevicePort(long a0, Object a1, int a2) { put(a0, "deviceport", a2); }
  public static void INmeaOutputSettingsProxy_setGGAOutputRate(long a0, Object a1, int a2) { put(a0, "ggaoutputrate", a2); }
  public static void INmeaOutputSettingsProxy_setGGKOutputRate(long a0, Object a1, int a2) { put(a0, "ggkoutputrate", a2); }
  public static void INmeaOutputSettingsProxy_setGLLOutputRate(long a0, Object a1, int a2) { put(a0, "glloutputrate", a2); }
  public static void INmeaOutputSettingsProxy_setGNSOutputRate(long a0, Object a1, int a2) { put(a0, "gnsoutputrate", a2); }
  public static void INmeaOutputSettingsProxy_setGSAOutputRate(long a0, Object a1, int a2) { put(a0, "gsaoutputrate", a2); }
  public static void INmeaOutputSettingsProxy_setGSTOutputRate(long a0, Object a1, int a2) { put(a0, "gstoutputrate", a2); }
  public static void INmeaOutputSettingsProxy_setGSVOutputRate(long a0, Object a1, int a2) { put(a0, "gsvoutputrate", a2); }
  public static void INmeaOutputSettingsProxy_setRMCOutputRate(long a0, Object a1, int a2) { put(a0, "rmcoutputrate", a2); }
  public static void INmeaOutputSettingsProxy_setVTGOutputRate(long a0, Object a1, int a2) { put(a0, "vtgoutputrate", a2); }
  public static void INmeaOutputSettingsProxy_setZDAOutputRate(long a0, Object a1, int a2) { put(a0, "zdaoutputrate", a2); }
  public static long INmeaSerialOutputSettingsProxy_SWIGUpcast(long a0) { return a0; }
  public static int INmeaSerialOutputSettingsProxy_getBaudrate(long a0, Object a1) { return i(a0, "baudrate"); }
  public static long INmeaSerialOutputSettingsProxy_getNmeaSerialOutputSettings(long a0, Object a1) { return cast(a0, "welvavex.jssi.driver.proxydriver.wrapped.gnss.INmeaSerialOutputSettingsProxy"); }
  public static int INmeaSerialOutputSettingsProxy_getParity(long a0, Object a1) { return i(a0, "parity"); }
  public static void INmeaSerialOutputSettingsProxy_setBaudrate(long a0, Object a1, int a2) { put(a0, "baudrate", a2); }
  public static void INmeaSerialOutputSettingsProxy_setParity(long a0, Object a1, int a2) { put(a0, "parity", a2); }
  public static long INumberOfChannelsPropertyProxy_SWIGUpcast(long a0) { return a0; }
  public static long INumberOfChannelsPropertyProxy_getNumberOfChannelsProperty(long a0, Object a1) { return cast(a0, "welvavex.jssi.driver.proxydriver.wrapped.gnss.INumberOfChannelsPropertyProxy"); }
  public static void IPositionListenerProxy_change_ownership(Object a0, long a1, boolean a2) {  }
  public static void IPositionListenerProxy_director_connect(Object a0, long a1, boolean a2, boolean a3) { connect(a1, a0); }
  public static void IPositionListenerProxy_onPositionUpdate(long a0, Object a1, long a2, Object a3) {  }
  public static long IPositionSigmaObservationProxy_SWIGUpcast(long a0) { return a0; }
  public static double IPositionSigmaObservationProxy_getCovarianceNE(long a0, Object a1) { return d(a0, "covariancene"); }
  public static double IPositionSigmaObservationProxy_getOrientation(long a0, Object a1) { return d(a0, "orientation"); }
  public static double IPositionSigmaObservationProxy_getSemiMajorAxis(long a0, Object a1) { return d(a0, "semimajoraxis"); }
  public static double IPositionSigmaObservationProxy_getSemiMinorAxis(long a0, Object a1) { return d(a0, "semiminoraxis"); }
  public static double IPositionSigmaObservationProxy_getSigmaEast(long a0, Object a1) { return d(a0, "sigmaeast"); }
  public static double IPositionSigmaObservationProxy_getSigmaHeight(long a0, Object a1) { return d(a0, "sigmaheight"); }
  public static double IPositionSigmaObservationProxy_getSigmaNorth(long a0, Object a1) { return d(a0, "sigmanorth"); }
  public static void IPositioningParameterVector_add(long a0, Object a1, long a2, Object a3) { add(a0, a2); }
  public static long IPositioningParameterVector_get(long a0, Object a1, int a2) { return la(a0, a2); }
  public static long IPositioningParameterVector_size(long a0, Object a1) { return size(a0); }
  public static void IRTKFeatureVector_add(long a0, Object a1, long a2, Object a3) { add(a0, a2); }
  public static long IRTKFeatureVector_get(long a0, Object a1, int a2) { return la(a0, a2); }
  public static long IRTKFeatureVector_size(long a0, Object a1) { return size(a0); }
  public static void ISatelliteMaskParameterVector_add(long a0, Object a1, long a2, Object a3) { add(a0, a2); }
  public static long ISatelliteMaskParameterVector_get(long a0, Object a1, int a2) { return la(a0, a2); }
  public static long ISatelliteMaskParameterVector_size(long a0, Object a1) { return size(a0); }
  public static long ISatelliteProxy_clone(long a0, Object a1) { return copy(a0); }
  public static void ISatelliteVector_add(long a0, Object a1, long a2, Object a3) { add(a0, a2); }
  public static long ISatelliteVector_get(long a0, Object a1, int a2) { return la(a0, a2); }
  public static long ISatelliteVector_size(long a0, Object a1) { return size(a0); }
  public static long ISsiDataLogSurveyProxy_SWIGUpcast(long a0) { return a0; }
  public static long ISsiDataLogSurveyProxy_createLogParameter(long a0, Object a1, int a2) { throw detached(); }
  public static void ISsiDataLogSurveyProxy_endSurvey(long a0, Object a1) { throw detached(); }
  public static int ISsiDataLogSurveyProxy_getCurrentSurveyMotionState(long a0, Object a1) { throw detached(); }
  public static double ISsiDataLogSurveyProxy_getLogInterval(long a0, Object a1) { throw detached(); }
  public static long ISsiDataLogSurveyProxy_getRunningSurveyLogSession(long a0, Object a1) { throw detached(); }
  public static boolean ISsiDataLogSurveyProxy_isLoggingActive(long a0, Object a1) { return false; }
  public static long ISsiDataLogSurveyProxy_listSupportedSessionTypes(long a0, Object a1) { return make(P + "SurveyLogSessionTypeVector"); }
  public static long ISsiDataLogSurveyProxy_listSupportedSurveyLogParameters(long a0, Object a1, int a2) { return make(P + "LogParameterTypeVector"); }
  public static long ISsiDataLogSurveyProxy_startSurvey(long a0, Object a1, long a2, Object a3) { throw detached(); }
  public static long ISsiNmeaOutputProxy_SWIGUpcast(long a0) { return a0; }
  public static void ISsiNmeaOutputProxy_configureNmeaOutput(long a0, Object a1, long a2, Object a3) { throw detached(); }
  public static long ISsiNmeaOutputProxy_createNmeaOutputSettings(long a0, Object a1, int a2) { throw detached(); }
  public static boolean ISsiNmeaOutputProxy_isSupported(long a0, Object a1, int a2) { return false; }
  public static long ISsiNmeaOutputProxy_listSupportedNmeaDevicePort(long a0, Object a1) { return make(P + "NmeaDevicePortVector"); }
  public static long ISsiOptionCodeProxy_SWIGUpcast(long a0) { return a0; }
  public static void ISsiOptionCodeProxy_installOptionCode(long a0, Object a1, String a2) { throw detached(); }
  public static long ISsiPositioningProxy_SWIGUpcast(long a0) { return a0; }
  public static long ISsiPositioningProxy_createPositioningParameter(long a0, Object a1, int a2) { throw detached(); }
  public static int ISsiPositioningProxy_getStreamingState(long a0, Object a1) { throw detached(); }
  public static boolean ISsiPositioningProxy_isSupported(long a0, Object a1, int a2) { return false; }
  public static long ISsiPositioningProxy_listSupportedPositioningParameterTypes(long a0, Object a1) { return make(P + "PositioningParameterTypeVector"); }
  public static void ISsiPositioningProxy_startPositioning(long a0, Object a1, long a2, Object a3) { throw detached(); }
  public static void ISsiPositioningProxy_stopPositioning(long a0, Object a1) { throw detached(); }
  public static long ISsiRTKInitializationProxy_SWIGUpcast(long a0) { return a0; }
  public static void ISsiRTKInitializationProxy_reset(long a0, Object a1) { throw detached(); }
  public static long ISsiRTXQuickStartProxy_SWIGUpcast(long a0) { return a0; }
  public static void ISsiRTXQuickStartProxy_completeInitialization(long a0, Object a1) { throw detached(); }
  public static int ISsiRTXQuickStartProxy_getCurrentState(long a0, Object a1) { throw detached(); }
  public static void ISsiRTXQuickStartProxy_initRTXReferencePosition(long a0, Object a1, long a2, Object a3) { throw detached(); }
  public static long ISsiReceiverFilesProxy_SWIGUpcast(long a0) { return a0; }
  public static void ISsiReceiverFilesProxy_cancelImport(long a0, Object a1) { throw detached(); }
  public static void ISsiReceiverFilesProxy_deleteFile(long a0, Object a1, long a2, Object a3) { throw detached(); }
  public static void ISsiReceiverFilesProxy_importFile(long a0, Object a1, long a2, Object a3, String a4) { throw detached(); }
  public static long ISsiReceiverFilesProxy_readFileList(long a0, Object a1) { throw detached(); }
  public static long ISsiSatellitesProxy_SWIGUpcast(long a0) { return a0; }
  public static long ISsiSatellitesProxy_createSatelliteMaskParameter(long a0, Object a1, int a2) { throw detached(); }
  public static boolean ISsiSatellitesProxy_isSupported__SWIG_0(long a0, Object a1, int a2) { return false; }
  public static boolean ISsiSatellitesProxy_isSupported__SWIG_1(long a0, Object a1, int a2) { return false; }
  public static long ISsiSatellitesProxy_listSupportedSatelliteMaskParameterTypes(long a0, Object a1) { return make(P + "SatelliteMaskParameterTypeVector"); }
  public static long ISsiSatellitesProxy_listSupportedSatelliteTypes(long a0, Object a1) { return make(P + "SatelliteTypeVector"); }
  public static void ISsiSatellitesProxy_resetSatelliteTracking(long a0, Object a1) { throw detached(); }
  public static void ISsiSatellitesProxy_setSatelliteEnabled(long a0, Object a1, long a2, Object a3, boolean a4) { throw detached(); }
  public static void ISsiSatellitesProxy_setSatelliteMask(long a0, Object a1, long a2, Object a3) { throw detached(); }
  public static void ISsiSatellitesProxy_startSatelliteStreaming(long a0, Object a1) { throw detached(); }
  public static void ISsiSatellitesProxy_stopSatelliteStreaming(long a0, Object a1) { throw detached(); }
  public static long ISsiSessionInfoProxy_SWIGUpcast(long a0) { return a0; }
  public static void ISsiSessionInfoProxy_deleteSession(long a0, Object a1, long a2, Object a3) { throw detached(); }
  public static long ISsiSessionInfoProxy_readSessionList(long a0, Object a1) { throw detached(); }
  public static long ISsiTiltedMeasurementProxy_SWIGUpcast(long a0) { return a0; }
  public static int ISsiTiltedMeasurementProxy_getStreamingState(long a0, Object a1) { throw detached(); }
  public static int ISsiTiltedMeasurementProxy_getTiltSensorCalibrationState(long a0, Object a1) { throw detached(); }
  public static void ISsiTiltedMeasurementProxy_startPositioning(long a0, Object a1, double a2) { throw detached(); }
  public static void ISsiTiltedMeasurementProxy_stopPositioning(long a0, Object a1) { throw detached(); }
  public static int ISurveyLogSessionProxy_getSurveyLogSessionType(long a0, Object a1) { return i(a0, "surveylogsessiontype"); }
  public static long IVCVObservationProxy_SWIGUpcast(long a0) { return a0; }
  public static double IVCVObservationProxy_getUnitVariance(long a0, Object a1) { return d(a0, "unitvariance"); }
  public static double IVCVObservationProxy_getVCVxx(long a0, Object a1) { return d(a0, "vcvxx"); }
  public static double IVCVObservationProxy_getVCVxy(long a0, Object a1) { return d(a0, "vcvxy"); }
  public static double IVCVObservationProxy_getVCVxz(long a0, Object a1) { return d(a0, "vcvxz"); }
  public static double IVCVObservationProxy_getVCVyy(long a0, Object a1) { return d(a0, "vcvyy"); }
  public static double IVCVObservationProxy_getVCVyz(long a0, Object a1) { return d(a0, "vcvyz"); }
  public static double IVCVObservationProxy_getVCVzz(long a0, Object a1) { return d(a0, "vcvzz"); }
  public static long IVelocityObservationProxy_SWIGUpcast(long a0) { return a0; }
  public static double IVelocityObservationProxy_getHeading(long a0, Object a1) { return d(a0, "heading"); }
  public static double IVelocityObservationProxy_getHorizontal(long a0, Object a1) { return d(a0, "horizontal"); }
  public static double IVelocityObservationProxy_getVertical(long a0, Object a1) { return d(a0, "vertical"); }
  public static void IXFillRTXStateListenerProxy_change_ownership(Object a0, long a1, boolean a2) {  }
  public static void IXFillRTXStateListenerProxy_director_connect(Object a0, long a1, boolean a2, boolean a3) { connect(a1, a0); }
  public static void IXFillRTXStateListenerProxy_onXFillRTXStateChanged(long a0, Object a1, long a2, Object a3) {  }
  public static void IXFillStateListenerProxy_change_ownership(Object a0, long a1, boolean a2) {  }
  public static void IXFillStateListenerProxy_director_connect(Object a0, long a1, boolean a2, boolean a3) { connect(a1, a0); }
  public static void IXFillStateListenerProxy_onXFillStateChanged(long a0, Object a1, long a2, Object a3) {  }
  public static void LinkParameterTypeVector_add(long a0, Object a1, int a2) { add(a0, a2); }
  public static int LinkParameterTypeVector_get(long a0, Object a1, int a2) { return ia(a0, a2); }
  public static long LinkParameterTypeVector_size(long a0, Object a1) { return size(a0); }
  public static long LogInfoContainerProxy_getLogInfoList(long a0, Object a1) { return copy(vector(a0, "loginfolist")); }
  public static void LogInfoContainerVector_add(long a0, Object a1, long a2, Object a3) { add(a0, copy(a2)); }
  public static long LogInfoContainerVector_get(long a0, Object a1, int a2) { return la(a0, a2); }
  public static long LogInfoContainerVector_size(long a0, Object a1) { return size(a0); }
  public static long LogInfoUpdateProxy_getLogInfoContainer(long a0, Object a1) { return l(a0, "loginfocontainer"); }
  public static void LogInfoVector_add(long a0, Object a1, long a2, Object a3) { add(a0, a2); }
  public static long LogInfoVector_get(long a0, Object a1, int a2) { return la(a0, a2); }
  public static long LogInfoVector_size(long a0, Object a1) { return size(a0); }
  public static void LogParameterTypeVector_add(long a0, Object a1, int a2) { add(a0, a2); }
  public static int LogParameterTypeVector_get(long a0, Object a1, int a2) { return ia(a0, a2); }
  public static long LogParameterTypeVector_size(long a0, Object a1) { return size(a0); }
  public static void LogSettingsProxy_add(long a0, Object a1, long a2, Object a3) { add(vector(a0, "logparameters"), a2); }
  public static long LogSettingsProxy_getLogParameter(long a0, Object a1, int a2) { return find(l(a0, "logparameters"), "logparametertype", a2); }
  public static int LogSettingsProxy_getLogSessionType(long a0, Object a1) { return i(a0, "logsessiontype"); }
  public static boolean LogSettingsProxy_hasLogParameter(long a0, Object a1, int a2) { return find(l(a0, "logparameters"), "logparametertype", a2) != 0; }
  public static void LogSettingsProxy_setLogSessionType(long a0, Object a1, int a2) { put(a0, "logsessiontype", a2); }
  public static long MountPointListProxy_getList(long a0, Object a1) { return l(a0, "list"); }
  public static void NmeaDevicePortVector_add(long a0, Object a1, int a2) { add(a0, a2); }
  public static int NmeaDevicePortVector_get(long a0, Object a1, int a2) { return ia(a0, a2); }
  public static long NmeaDevicePortVector_size(long a0, Object a1) { return size(a0); }
  public static String NmeaOutputProxy_getOutput(long a0, Object a1) { return str(a0, "output"); }
  public static int PT_CenterPointFastInit_get() { return 0; }
  public static int PositionRate_OneHz_get() { return 0; }
  public static long PositioningObservationUpdateProxy_getObservations(long a0, Object a1) { return l(a0, "observations"); }
  public static void PositioningParameterTypeVector_add(long a0, Object a1, int a2) { add(a0, a2); }
  public static int PositioningParameterTypeVector_get(long a0, Object a1, int a2) { return ia(a0, a2); }
  public static long PositioningParameterTypeVector_size(long a0, Object a1) { return size(a0); }
  public static void PositioningRateVector_add(long a0, Object a1, int a2) { add(a0, a2); }
  public static int PositioningRateVector_get(long a0, Object a1, int a2) { return ia(a0, a2); }
  public static long PositioningRateVector_size(long a0, Object a1) { return size(a0); }
  public static void PositioningSettingsProxy_add(long a0, Object a1, long a2, Object a3) { add(vector(a0, "parameters"), a2); }
  public static long PositioningSettingsProxy_getParameters(long a0, Object a1) { return vector(a0, "parameters"); }
  public static int RTKConnectionStatusUpdateProxy_getStatus(long a0, Object a1) { return i(a0, "status"); }
  public static int RTKES_LessThan5SVs_get() { return 10; }
  public static int RTKES_LowRefStationSVSignalStrength_get() { return 3; }
  public static int RTKES_NewBaseStationDetectedWait_get() { return 13; }
  public static int RTKES_NoRTXOffshore_get() { return 14; }
  public static int RTKES_RMSExceedsLimit_get() { return 7; }
  public static int RTKES_RTKUnableToInitialize_get() { return 9; }
  public static int RTKES_RadioLinkDown_get() { return 0; }
  public static void RTKFeatureTypeVector_add(long a0, Object a1, int a2) { add(a0, a2); }
  public static int RTKFeatureTypeVector_get(long a0, Object a1, int a2) { return ia(a0, a2); }
  public static long RTKFeatureTypeVector_size(long a0, Object a1) { return size(a0); }
  public static void RTXDataStreamVector_add(long a0, Object a1, int a2) { add(a0, a2); }
  public static int RTXDataStreamVector_get(long a0, Object a1, int a2) { return ia(a0, a2); }
  public static long RTXDataStreamVector_size(long a0, Object a1) { return size(a0); }
  public static int RTXInitializationStateUpdateProxy_getState(long a0, Object a1) { return i(a0, "state"); }
  public static long ReceiverFileInfoProxy_clone(long a0, Object a1) { return copy(a0); }
  public static long ReceiverFileInfoProxy_getCreated(long a0, Object a1) { return l(a0, "created"); }
  public static String ReceiverFileInfoProxy_getFileName(long a0, Object a1) { return str(a0, "filename"); }
  public static long ReceiverFileInfoProxy_getSize(long a0, Object a1) { return l(a0, "size"); }
  public static void ReceiverFileInfoProxy_setCreated(long a0, Object a1, long a2) { put(a0, "created", a2); }
  public static void ReceiverFileInfoProxy_setFileName(long a0, Object a1, String a2) { put(a0, "filename", a2); }
  public static void ReceiverFileInfoProxy_setSize(long a0, Object a1, long a2) { put(a0, "size", a2); }
  public static void ReceiverFileInfoVector_add(long a0, Object a1, long a2, Object a3) { add(a0, copy(a2)); }
  public static long ReceiverFileInfoVector_get(long a0, Object a1, int a2) { return la(a0, a2); }
  public static long ReceiverFileInfoVector_size(long a0, Object a1) { return size(a0); }
  public static void ReceiverFileListContainerProxy_addReceiverFileInfo(long a0, Object a1, long a2, Object a3) { add(vector(a0, "list"), copy(a2)); }
  public static void ReceiverFileListContainerProxy_clearReceiverFileList(long a0, Object a1) { free(l(a0, "list")); put(a0, "list", 0L); }
  public static long ReceiverFileListContainerProxy_getAvailableMemory(long a0, Object a1) { return l(a0, "availablememory"); }
  public static long ReceiverFileListContainerProxy_getList(long a0, Object a1) { return copy(vector(a0, "list")); }
  public static void ReceiverFileListContainerProxy_setAvailableMemory(long a0, Object a1, long a2) { put(a0, "availablememory", a2); }
  public static void ReferenceFrameVector_add(long a0, Object a1, int a2) { add(a0, a2); }
  public static int ReferenceFrameVector_get(long a0, Object a1, int a2) { return ia(a0, a2); }
  public static long ReferenceFrameVector_size(long a0, Object a1) { return size(a0); }
  public static long ReferenceStationProxy_getAdvancedBaseData(long a0, Object a1) { return copy(l(a0, "advancedbasedata")); }
  public static double ReferenceStationProxy_getAntennaHeight(long a0, Object a1) { return d(a0, "antennaheight"); }
  public static long ReferenceStationProxy_getCoordinates(long a0, Object a1) { return copy(l(a0, "coordinates")); }
  public static int ReferenceStationProxy_getID(long a0, Object a1) { return i(a0, "id"); }
  public static String ReferenceStationProxy_getName(long a0, Object a1) { return str(a0, "name"); }
  public static boolean ReferenceStationProxy_hasAdvancedBaseData(long a0, Object a1) { return l(a0, "advancedbasedata") != 0; }
  public static long ReferenceStationUpdateProxy_getReferenceStation(long a0, Object a1) { return copy(l(a0, "referencestation")); }
  public static int ST_Autonomous_get() { return 0; }
  public static int ST_Differential_get() { return 2; }
  public static int ST_RTX_get() { return 6; }
  public static int ST_SBAS_get() { return 1; }
  public static int ST_XFillRTX_get() { return 7; }
  public static int ST_XFill_get() { return 5; }
  public static void SWIG_initExceptionConverter() {  }
  public static long SatelliteContainerProxy_getSatellites(long a0, Object a1) { return vector(a0, "satellites"); }
  public static void SatelliteMaskParameterTypeVector_add(long a0, Object a1, int a2) { add(a0, a2); }
  public static int SatelliteMaskParameterTypeVector_get(long a0, Object a1, int a2) { return ia(a0, a2); }
  public static long SatelliteMaskParameterTypeVector_size(long a0, Object a1) { return size(a0); }
  public static void SatelliteMaskProxy_addParameter(long a0, Object a1, long a2, Object a3) { add(vector(a0, "parameters"), a2); }
  public static long SatelliteMaskProxy_getParameters(long a0, Object a1) { return vector(a0, "parameters"); }
  public static void SatelliteTypeVector_add(long a0, Object a1, int a2) { add(a0, a2); }
  public static int SatelliteTypeVector_get(long a0, Object a1, int a2) { return ia(a0, a2); }
  public static long SatelliteTypeVector_size(long a0, Object a1) { return size(a0); }
  public static long SatelliteUpdateProxy_getSatelliteContainer(long a0, Object a1) { return l(a0, "satellitecontainer"); }
  public static void SessionListContainerProxy_addLogInfo(long a0, Object a1, long a2, Object a3) { add(vector(a0, "sessioninfo"), copy(a2)); }
  public static void SessionListContainerProxy_clearList(long a0, Object a1) { free(l(a0, "sessioninfo")); put(a0, "sessioninfo", 0L); }
  public static long SessionListContainerProxy_getSessionInfo(long a0, Object a1) { return copy(vector(a0, "sessioninfo")); }
  public static int SessionState_Active_get() { return 2; }
  public static int SessionState_Ready_get() { return 3; }
  public static int SessionState_Undefined_get() { return 0; }
  public static int SessionState_Waiting_get() { return 1; }
  public static void StringVectorGNSS_add(long a0, Object a1, String a2) { add(a0, a2); }
  public static String StringVectorGNSS_get(long a0, Object a1, int a2) { return sa(a0, a2); }
  public static long StringVectorGNSS_size(long a0, Object a1) { return size(a0); }
  public static long SurveyLogConfigurationProxy_getAntennaHeightConfiguration(long a0, Object a1) { return l(a0, "antennaheightconfiguration"); }
  public static void SurveyLogConfigurationProxy_setAntennaHeightConfiguration(long a0, Object a1, long a2, Object a3) { put(a0, "antennaheightconfiguration", a2); }
  public static void SurveyLogSessionTypeVector_add(long a0, Object a1, int a2) { add(a0, a2); }
  public static int SurveyLogSessionTypeVector_get(long a0, Object a1, int a2) { return ia(a0, a2); }
  public static long SurveyLogSessionTypeVector_size(long a0, Object a1) { return size(a0); }
  public static int SurveyMode_Auto_get() { return 1; }
  public static int SurveyMode_Manual_get() { return 2; }
  public static int SurveyMode_NoSurvey_get() { return 0; }
  public static int SurveyMode_Scheduled_get() { return 3; }
  public static int SurveyMotionState_FastStatic_get() { return 3; }
  public static int SurveyMotionState_ForceRoving_get() { return 2; }
  public static int SurveyMotionState_Roving_get() { return 0; }
  public static int SurveyMotionState_StaticKBI_get() { return 4; }
  public static int SurveyMotionState_Static_get() { return 1; }
  public static void SurveySettingsProxy_addRTKFeatures(long a0, Object a1, long a2, Object a3) { add(vector(a0, "features"), a2); }
  public static long SurveySettingsProxy_getCorrectionDataSource(long a0, Object a1) { return l(a0, "correctiondatasource"); }
  public static long SurveySettingsProxy_getFeatures(long a0, Object a1) { return copy(vector(a0, "features")); }
  public static long SurveySettingsProxy_getLinkParameter(long a0, Object a1) { return l(a0, "linkparameter"); }
  public static void SurveySettingsProxy_setCorrectionDataSource(long a0, Object a1, long a2, Object a3) { put(a0, "correctiondatasource", a2); }
  public static void SurveySettingsProxy_setLinkParameter(long a0, Object a1, long a2, Object a3) { put(a0, "linkparameter", a2); }
  public static int SurveyStateUpdateProxy_getSurveyState(long a0, Object a1) { return i(a0, "surveystate"); }
  public static double TiltValuesProxy_getX(long a0, Object a1) { return d(a0, "x"); }
  public static double TiltValuesProxy_getY(long a0, Object a1) { return d(a0, "y"); }
  public static long TiltValuesUpdateProxy_getTiltValues(long a0, Object a1) { return copy(l(a0, "tiltvalues")); }
  public static int XFillRTXStateUpdateProxy_getState(long a0, Object a1) { return i(a0, "state"); }
  public static int XFillStateUpdateProxy_getState(long a0, Object a1) { return i(a0, "state"); }
  public static void delete_AdvancedBaseDataProxy(long a0) { free(a0); }
  public static void delete_AntennaHeightConfigurationProxy(long a0) { free(a0); }
  public static void delete_AntennaTypeVector(long a0) { free(a0); }
  public static void delete_BluetoothDeviceListContainerProxy(long a0) { free(a0); }
  public static void delete_BluetoothDeviceProxy(long a0) { free(a0); }
  public static void delete_BluetoothDeviceVector(long a0) { free(a0); }
  public static void delete_CalibrationAgeInformationProxy(long a0) { free(a0); }
  public static void delete_CoordinatesProxy(long a0) { free(a0); }
  public static void delete_CorrectionDataFormatVector(long a0) { free(a0); }
  public static void delete_CorrectionDataReceivedUpdateProxy(long a0) { free(a0); }
  public static void delete_CorrectionDataSourceTypeVector(long a0) { free(a0); }
  public static void delete_DatumRtcmGridResidualsUpdateProxy(long a0) { free(a0); }
  public static void delete_DatumRtcmParametersUpdateProxy(long a0) { free(a0); }
  public static void delete_DeleteFilesProgressProxy(long a0) { free(a0); }
  public static void delete_DialInStatusUpdateProxy(long a0) { free(a0); }
  public static void delete_DoubleVectorGNSS(long a0) { free(a0); }
  public static void delete_ElectronicBubbleStateUpdateProxy(long a0) { free(a0); }
  public static void delete_FileImportProgressProxy(long a0) { free(a0); }
  public static void delete_GNSSObservationContainerProxy(long a0) { free(a0); }
  public static void delete_IAntennaExternalProxy(long a0) { free(a0); }
  public static void delete_IAntennaInternalProxy(long a0) { free(a0); }
  public static void delete_IAntennaProxy(long a0) { free(a0); }
  public static void delete_IAvailableMemoryProxy(long a0) { free(a0); }
  public static void delete_ICoordinateObservationProxy(long a0) { free(a0); }
  public static void delete_ICorrectionAgeObservationProxy(long a0) { free(a0); }
  public static void delete_ICorrectionDataReceivedListenerProxy(long a0) { free(a0); }
  public static void delete_ICorrectionDataSourceAdvancedProxy(long a0) { free(a0); }
  public static void delete_ICorrectionDataSourceBaseSettingsProxy(long a0) { free(a0); }
  public static void delete_ICorrectionDataSourceBluetoothBaseSettingsProxy(long a0) { free(a0); }
  public static void delete_ICorrectionDataSourceBluetoothRoverSettingsProxy(long a0) { free(a0); }
  public static void delete_ICorrectionDataSourceDirectIPBaseSettingsProxy(long a0) { free(a0); }
  public static void delete_ICorrectionDataSourceDirectIPSettingsProxy(long a0) { free(a0); }
  public static void delete_ICorrectionDataSourceGSMBaseSettingsProxy(long a0) { free(a0); }
  public static void delete_ICorrectionDataSourceGSMInternalSettingsProxy(long a0) { free(a0); }
  public static void delete_ICorrectionDataSourceNTRIPSettingsProxy(long a0) { free(a0); }
  public static void delete_ICorrectionDataSourceNTRIPWithVRSPositionSettingsProxy(long a0) { free(a0); }
  public static void delete_ICorrectionDataSourceProxy(long a0) { free(a0); }
  public static void delete_ICorrectionDataSourceRTXProxy(long a0) { free(a0); }
  public static void delete_ICorrectionDataSourceRTXViaIpSettingsProxy(long a0) { free(a0); }
  public static void delete_ICorrectionDataSourceRTXViaSatelliteSettingsProxy(long a0) { free(a0); }
  public static void delete_ICorrectionDataSourceRadioBaseSettingsProxy(long a0) { free(a0); }
  public static void delete_ICorrectionDataSourceRadioRoverSettingsProxy(long a0) { free(a0); }
  public static void delete_ICorrectionDataSourceRadioSettingsProxy(long a0) { free(a0); }
  public static void delete_ICorrectionDataSourceSBASSettingsProxy(long a0) { free(a0); }
  public static void delete_ICorrectionDataSourceTCPSettingsProxy(long a0) { free(a0); }
  public static void delete_IDatumRtcmGridResidualsProxy(long a0) { free(a0); }
  public static void delete_IDatumRtcmParametersProxy(long a0) { free(a0); }
  public static void delete_IGNSSObservationProxy(long a0) { free(a0); }
  public static void delete_IGNSSObservationVector(long a0) { free(a0); }
  public static void delete_IIntegerSensorProperty(long a0) { free(a0); }
  public static void delete_ILinkParameterProxy(long a0) { free(a0); }
  public static void delete_ILogAntennaHeightProxy(long a0) { free(a0); }
  public static void delete_ILogAntennaProxy(long a0) { free(a0); }
  public static void delete_ILogElevationMaskProxy(long a0) { free(a0); }
  public static void delete_ILogInfoProxy(long a0) { free(a0); }
  public static void delete_ILogIntervalProxy(long a0) { free(a0); }
  public static void delete_ILogParameterProxy(long a0) { free(a0); }
  public static void delete_ILogSessionNameProxy(long a0) { free(a0); }
  public static void delete_ILogStartTimeProxy(long a0) { free(a0); }
  public static void delete_ILogTimeProxy(long a0) { free(a0); }
  public static void delete_INmeaOutputListenerProxy(long a0) { free(a0); }
  public static void delete_INmeaOutputSettingsProxy(long a0) { free(a0); }
  public static void delete_INmeaSerialOutputSettingsProxy(long a0) { free(a0); }
  public static void delete_INumberOfChannelsPropertyProxy(long a0) { free(a0); }
  public static void delete_IPositionListenerProxy(long a0) { free(a0); }
  public static void delete_IPositionSigmaObservationProxy(long a0) { free(a0); }
  public static void delete_IPositioningParameterProxy(long a0) { free(a0); }
  public static void delete_IPositioningParameterVector(long a0) { free(a0); }
  public static void delete_IRTKFeatureProxy(long a0) { free(a0); }
  public static void delete_IRTKFeatureVector(long a0) { free(a0); }
  public static void delete_ISatelliteMaskParameterProxy(long a0) { free(a0); }
  public static void delete_ISatelliteMaskParameterVector(long a0) { free(a0); }
  public static void delete_ISatelliteProxy(long a0) { free(a0); }
  public static void delete_ISatelliteVector(long a0) { free(a0); }
  public static void delete_ISsiDataLogSurveyProxy(long a0) { free(a0); }
  public static void delete_ISsiNmeaOutputProxy(long a0) { free(a0); }
  public static void delete_ISsiOptionCodeProxy(long a0) { free(a0); }
  public static void delete_ISsiPositioningProxy(long a0) { free(a0); }
  public static void delete_ISsiRTKInitializationProxy(long a0) { free(a0); }
  public static void delete_ISsiRTXQuickStartProxy(long a0) { free(a0); }
  public static void delete_ISsiReceiverFilesProxy(long a0) { free(a0); }
  public static void delete_ISsiSatellitesProxy(long a0) { free(a0); }
  public static void delete_ISsiSessionInfoProxy(long a0) { free(a0); }
  public static void delete_ISsiTiltedMeasurementProxy(long a0) { free(a0); }
  public static void delete_ISurveyLogSessionProxy(long a0) { free(a0); }
  public static void delete_IVCVObservationProxy(long a0) { free(a0); }
  public static void delete_IVelocityObservationProxy(long a0) { free(a0); }
  public static void delete_IXFillRTXStateListenerProxy(long a0) { free(a0); }
  public static void delete_IXFillStateListenerProxy(long a0) { free(a0); }
  public static void delete_LinkParameterTypeVector(long a0) { free(a0); }
  public static void delete_LogInfoContainerProxy(long a0) { free(a0); }
  public static void delete_LogInfoContainerVector(long a0) { free(a0); }
  public static void delete_LogInfoUpdateProxy(long a0) { free(a0); }
  public static void delete_LogInfoVector(long a0) { free(a0); }
  public static void delete_LogParameterTypeVector(long a0) { free(a0); }
  public static void delete_LogSettingsProxy(long a0) { free(a0); }
  public static void delete_MountPointListProxy(long a0) { free(a0); }
  public static void delete_NmeaDevicePortVector(long a0) { free(a0); }
  public static void delete_NmeaOutputProxy(long a0) { free(a0); }
  public static void delete_PositioningObservationUpdateProxy(long a0) { free(a0); }
  public static void delete_PositioningParameterTypeVector(long a0) { free(a0); }
  public static void delete_PositioningRateVector(long a0) { free(a0); }
  public static void delete_PositioningSettingsProxy(long a0) { free(a0); }
  public static void delete_RTKConnectionStatusUpdateProxy(long a0) { free(a0); }
  public static void delete_RTKFeatureTypeVector(long a0) { free(a0); }
  public static void delete_RTXDataStreamVector(long a0) { free(a0); }
  public static void delete_RTXInitializationStateUpdateProxy(long a0) { free(a0); }
  public static void delete_ReceiverFileInfoProxy(long a0) { free(a0); }
  public static void delete_ReceiverFileInfoVector(long a0) { free(a0); }
  public static void delete_ReceiverFileListContainerProxy(long a0) { free(a0); }
  public static void delete_ReferenceFrameVector(long a0) { free(a0); }
  public static void delete_ReferenceStationProxy(long a0) { free(a0); }
  public static void delete_ReferenceStationUpdateProxy(long a0) { free(a0); }
  public static void delete_SatelliteContainerProxy(long a0) { free(a0); }
  public static void delete_SatelliteMaskParameterTypeVector(long a0) { free(a0); }
  public static void delete_SatelliteMaskProxy(long a0) { free(a0); }
  public static void delete_SatelliteTypeVector(long a0) { free(a0); }
  public static void delete_SatelliteUpdateProxy(long a0) { free(a0); }
  public static void delete_SessionListContainerProxy(long a0) { free(a0); }
  public static void delete_StringVectorGNSS(long a0) { free(a0); }
  public static void delete_SurveyLogConfigurationProxy(long a0) { free(a0); }
  public static void delete_SurveyLogSessionTypeVector(long a0) { free(a0); }
  public static void delete_SurveySettingsProxy(long a0) { free(a0); }
  public static void delete_SurveyStateUpdateProxy(long a0) { free(a0); }
  public static void delete_TectonicPlateInfoVector(long a0) { free(a0); }
  public static void delete_TiltValuesProxy(long a0) { free(a0); }
  public static void delete_TiltValuesUpdateProxy(long a0) { free(a0); }
  public static void delete_XFillRTXStateUpdateProxy(long a0) { free(a0); }
  public static void delete_XFillStateUpdateProxy(long a0) { free(a0); }
  public static long new_AdvancedBaseDataProxy__SWIG_0(String a0, int a1) { return make(P + "AdvancedBaseDataProxy", "code", a0, "antennaid", a1); }
  public static long new_AdvancedBaseDataProxy__SWIG_1(long a0, Object a1) { return copy(a0); }
  public static long new_AntennaHeightConfigurationProxy(double a0, int a1) { return make(P + "AntennaHeightConfigurationProxy", "antennaheight", a0, "measurementmethod", a1); }
  public static long new_AntennaTypeVector() { return make(P + "AntennaTypeVector"); }
  public static long new_BluetoothDeviceListContainerProxy__SWIG_0(long a0, Object a1) { return make(P + "BluetoothDeviceListContainerProxy", "list", copy(a0)); }
  public static long new_BluetoothDeviceListContainerProxy__SWIG_1() { return make(P + "BluetoothDeviceListContainerProxy"); }
  public static long new_BluetoothDeviceListContainerProxy__SWIG_2(long a0, Object a1) { return copy(a0); }
  public static long new_BluetoothDeviceProxy__SWIG_0(String a0, String a1) { return make(P + "BluetoothDeviceProxy", "name", a0, "address", a1); }
  public static long new_BluetoothDeviceProxy__SWIG_1(long a0, Object a1) { return copy(a0); }
  public static long new_BluetoothDeviceVector() { return make(P + "BluetoothDeviceVector"); }
  public static long new_CalibrationAgeInformationProxy__SWIG_0(long a0, int a1) { return make(P + "CalibrationAgeInformationProxy", "lastcalibration", a0, "calibrationagelimit", a1); }
  public static long new_CalibrationAgeInformationProxy__SWIG_1(long a0, Object a1) { return copy(a0); }
  public static long new_CoordinatesProxy__SWIG_0(double a0, double a1, double a2) { return make(P + "CoordinatesProxy", "longitude", a0, "latitude", a1, "height", a2); }
  public static long new_CoordinatesProxy__SWIG_1(long a0, Object a1) { return copy(a0); }
  public static long new_CorrectionDataFormatVector() { return make(P + "CorrectionDataFormatVector"); }
  public static long new_CorrectionDataReceivedUpdateProxy(long a0) { return make(P + "CorrectionDataReceivedUpdateProxy", "receivedbytes", a0); }
  public static long new_CorrectionDataSourceTypeVector() { return make(P + "CorrectionDataSourceTypeVector"); }
  public static long new_DatumRtcmGridResidualsUpdateProxy(long a0, Object a1) { return make(P + "DatumRtcmGridResidualsUpdateProxy", "datumrtcmgridresiduals", a0); }
  public static long new_DatumRtcmParametersUpdateProxy(long a0, Object a1) { return make(P + "DatumRtcmParametersUpdateProxy", "datumrtcmparameters", a0); }
  public static long new_DeleteFilesProgressProxy(int a0) { return make(P + "DeleteFilesProgressProxy", "progress", a0); }
  public static long new_DialInStatusUpdateProxy(int a0) { return make(P + "DialInStatusUpdateProxy", "status", a0); }
  public static long new_DoubleVectorGNSS() { return make(P + "DoubleVectorGNSS"); }
  public static long new_ElectronicBubbleStateUpdateProxy__SWIG_0(int a0) { return make(P + "ElectronicBubbleStateUpdateProxy", "electronicbubblestate", a0); }
  public static long new_ElectronicBubbleStateUpdateProxy__SWIG_1(long a0, Object a1) { return copy(a0); }
  public static long new_FileImportProgressProxy(int a0) { return make(P + "FileImportProgressProxy", "progress", a0); }
  public static long new_GNSSObservationContainerProxy__SWIG_0(long a0, Object a1) { return make(P + "GNSSObservationContainerProxy", "observations", copy(a0)); }
  public static long new_GNSSObservationContainerProxy__SWIG_1() { return make(P + "GNSSObservationContainerProxy"); }
  public static long new_GNSSObservationContainerProxy__SWIG_2(long a0, Object a1) { return copy(a0); }
  public static long new_ICorrectionDataReceivedListenerProxy() { return make(P + "ICorrectionDataReceivedListenerProxy"); }
  public static long new_IGNSSObservationVector() { return make(P + "IGNSSObservationVector"); }
  public static long new_INmeaOutputListenerProxy() { return make(P + "INmeaOutputListenerProxy"); }
  public static long new_IPositionListenerProxy() { return make(P + "IPositionListenerProxy"); }
  public static long new_IPositioningParameterVector() { return make(P + "IPositioningParameterVector"); }
  public static long new_IRTKFeatureVector() { return make(P + "IRTKFeatureVector"); }
  public static long new_ISatelliteMaskParameterVector() { return make(P + "ISatelliteMaskParameterVector"); }
  public static long new_ISatelliteVector() { return make(P + "ISatelliteVector"); }
  public static long new_IXFillRTXStateListenerProxy() { return make(P + "IXFillRTXStateListenerProxy"); }
  public static long new_IXFillStateListenerProxy() { return make(P + "IXFillStateListenerProxy"); }
  public static long new_LinkParameterTypeVector() { return make(P + "LinkParameterTypeVector"); }
  public static long new_LogInfoContainerProxy__SWIG_0(long a0, Object a1) { return make(P + "LogInfoContainerProxy", "loginfolist", copy(a0)); }
  public static long new_LogInfoContainerProxy__SWIG_1() { return make(P + "LogInfoContainerProxy"); }
  public static long new_LogInfoContainerProxy__SWIG_2(long a0, Object a1) { return copy(a0); }
  public static long new_LogInfoContainerVector() { return make(P + "LogInfoContainerVector"); }
  public static long new_LogInfoUpdateProxy(long a0, Object a1) { return make(P + "LogInfoUpdateProxy", "loginfocontainer", copy(a0)); }
  public static long new_LogInfoVector() { return make(P + "LogInfoVector"); }
  public static long new_LogParameterTypeVector() { return make(P + "LogParameterTypeVector"); }
  public static long new_LogSettingsProxy(int a0) { return make(P + "LogSettingsProxy", "logsessiontype", a0); }
  public static long new_MountPointListProxy__SWIG_0(long a0, Object a1) { return make(P + "MountPointListProxy", "list", a0); }
  public static long new_MountPointListProxy__SWIG_1() { return make(P + "MountPointListProxy"); }
  public static long new_MountPointListProxy__SWIG_2(long a0, Object a1) { return copy(a0); }
  public static long new_NmeaDevicePortVector() { return make(P + "NmeaDevicePortVector"); }
  public static long new_NmeaOutputProxy(String a0) { return make(P + "NmeaOutputProxy", "output", a0); }
  public static long new_PositioningObservationUpdateProxy(long a0, Object a1) { return make(P + "PositioningObservationUpdateProxy", "observations", copy(a0)); }
  public static long new_PositioningParameterTypeVector() { return make(P + "PositioningParameterTypeVector"); }
  public static long new_PositioningRateVector() { return make(P + "PositioningRateVector"); }
  public static long new_PositioningSettingsProxy() { return make(P + "PositioningSettingsProxy"); }
  public static long new_RTKConnectionStatusUpdateProxy(int a0) { return make(P + "RTKConnectionStatusUpdateProxy", "status", a0); }
  public static long new_RTKFeatureTypeVector() { return make(P + "RTKFeatureTypeVector"); }
  public static long new_RTXDataStreamVector() { return make(P + "RTXDataStreamVector"); }
  public static long new_RTXInitializationStateUpdateProxy(int a0) { return make(P + "RTXInitializationStateUpdateProxy", "state", a0); }
  public static long new_ReceiverFileInfoProxy__SWIG_0(String a0, long a1, long a2) { return make(P + "ReceiverFileInfoProxy", "filename", a0, "created", a1, "size", a2); }
  public static long new_ReceiverFileInfoProxy__SWIG_1(long a0, Object a1) { return copy(a0); }
  public static long new_ReceiverFileInfoVector() { return make(P + "ReceiverFileInfoVector"); }
  public static long new_ReceiverFileListContainerProxy__SWIG_0(long a0, Object a1, long a2) { return make(P + "ReceiverFileListContainerProxy", "list", copy(a0), "availablememory", a2); }
  public static long new_ReceiverFileListContainerProxy__SWIG_1() { return make(P + "ReceiverFileListContainerProxy"); }
  public static long new_ReceiverFileListContainerProxy__SWIG_2(long a0, Object a1) { return copy(a0); }
  public static long new_ReferenceFrameVector() { return make(P + "ReferenceFrameVector"); }
  public static long new_ReferenceStationProxy__SWIG_0(long a0, Object a1, String a2, int a3, double a4, long a5, Object a6) { return make(P + "ReferenceStationProxy", "coordinates", copy(a0), "name", a2, "id", a3, "antennaheight", a4, "advancedbasedata", copy(a5)); }
  public static long new_ReferenceStationProxy__SWIG_1(long a0, Object a1, String a2, int a3, double a4) { return make(P + "ReferenceStationProxy", "coordinates", copy(a0), "name", a2, "id", a3, "antennaheight", a4); }
  public static long new_ReferenceStationProxy__SWIG_2(long a0, Object a1) { return copy(a0); }
  public static long new_ReferenceStationUpdateProxy(long a0, Object a1) { return make(P + "ReferenceStationUpdateProxy", "referencestation", copy(a0)); }
  public static long new_SatelliteContainerProxy__SWIG_0() { return make(P + "SatelliteContainerProxy"); }
  public static long new_SatelliteContainerProxy__SWIG_1(long a0, Object a1) { return make(P + "SatelliteContainerProxy", "satellites", copy(a0)); }
  public static long new_SatelliteContainerProxy__SWIG_2(long a0, Object a1) { return copy(a0); }
  public static long new_SatelliteMaskParameterTypeVector() { return make(P + "SatelliteMaskParameterTypeVector"); }
  public static long new_SatelliteMaskProxy() { return make(P + "SatelliteMaskProxy"); }
  public static long new_SatelliteTypeVector() { return make(P + "SatelliteTypeVector"); }
  public static long new_SatelliteUpdateProxy(long a0, Object a1) { return make(P + "SatelliteUpdateProxy", "satellitecontainer", copy(a0)); }
  public static long new_SessionListContainerProxy__SWIG_0(long a0, Object a1) { return make(P + "SessionListContainerProxy", "sessioninfo", copy(a0)); }
  public static long new_SessionListContainerProxy__SWIG_1() { return make(P + "SessionListContainerProxy"); }
  public static long new_SessionListContainerProxy__SWIG_2(long a0, Object a1) { return copy(a0); }
  public static long new_StringVectorGNSS() { return make(P + "StringVectorGNSS"); }
  public static long new_SurveyLogConfigurationProxy(long a0, Object a1) { return make(P + "SurveyLogConfigurationProxy", "antennaheightconfiguration", a0); }
  public static long new_SurveyLogSessionTypeVector() { return make(P + "SurveyLogSessionTypeVector"); }
  public static long new_SurveySettingsProxy__SWIG_0() { return make(P + "SurveySettingsProxy"); }
  public static long new_SurveySettingsProxy__SWIG_1(long a0, Object a1) { return copy(a0); }
  public static long new_SurveySettingsProxy__SWIG_2(long a0, Object a1, long a2, Object a3) { return make(P + "SurveySettingsProxy", "linkparameter", a0, "correctiondatasource", a2); }
  public static long new_SurveyStateUpdateProxy(int a0) { return make(P + "SurveyStateUpdateProxy", "surveystate", a0); }
  public static long new_TiltValuesProxy__SWIG_0() { return make(P + "TiltValuesProxy"); }
  public static long new_TiltValuesProxy__SWIG_1(double a0, double a1) { return make(P + "TiltValuesProxy", "x", a0, "y", a1); }
  public static long new_TiltValuesProxy__SWIG_2(long a0, Object a1) { return copy(a0); }
  public static long new_TiltValuesUpdateProxy__SWIG_0(long a0, Object a1) { return make(P + "TiltValuesUpdateProxy", "tiltvalues", copy(a0)); }
  public static long new_TiltValuesUpdateProxy__SWIG_1(long a0, Object a1) { return copy(a0); }
  public static long new_XFillRTXStateUpdateProxy(int a0) { return make(P + "XFillRTXStateUpdateProxy", "state", a0); }
  public static long new_XFillStateUpdateProxy(int a0) { return make(P + "XFillStateUpdateProxy", "state", a0); }
}
