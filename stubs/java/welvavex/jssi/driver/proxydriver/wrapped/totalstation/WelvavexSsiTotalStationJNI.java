/*
 * Routes every entry point to a NativeObjects helper instead of native code, so this class
 * declares no native methods. The getter and setter of one property use the same lowercase key, as
 * setSpeed and getSpeed both use "speed". Constructors pass their arguments to make as alternating
 * key and value pairs, and several constructors and getters pass a handle through copy first. Each
 * SWIGUpcast method returns its handle unchanged, so a base wrapper and a derived wrapper address
 * the same stored object. The listener callbacks and the change_ownership methods have empty
 * bodies.
 */
package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

import static welvavex.jssi.driver.proxydriver.wrapped.NativeObjects.*;

/**
 * Stands in for the JNI class of the receiver SDK's native total station module, a device's library that
 * can't be had. Each native object is a handle into NativeObjects: constructors make one, setters
 * store, getters read back, vectors hold their items and delete frees. Calls that would reach an
 * instrument answer as a device with nothing attached: no supported types, nothing supported, and
 * a NotConnectedException for the rest.
 */
public final class WelvavexSsiTotalStationJNI {
  private static final String P = "welvavex.jssi.driver.proxydriver.wrapped.totalstation.";

  public static void CorrectionValueTypeVector_add(long a0, Object a1, int a2) { add(a0, a2); }
  public static int CorrectionValueTypeVector_get(long a0, Object a1, int a2) { return ia(a0, a2); }
  public static long CorrectionValueTypeVector_size(long a0, Object a1) { return size(a0); }
  public static void DisplayElementTypeVector_add(long a0, Object a1, int a2) { add(a0, a2); }
  public static int DisplayElementTypeVector_get(long a0, Object a1, int a2) { return ia(a0, a2); }
  public static long DisplayElementTypeVector_size(long a0, Object a1) { return size(a0); }
  public static void GreenHighPowerLaserModeVector_add(long a0, Object a1, int a2) { add(a0, a2); }
  public static int GreenHighPowerLaserModeVector_get(long a0, Object a1, int a2) { return ia(a0, a2); }
  public static long GreenHighPowerLaserModeVector_size(long a0, Object a1) { return size(a0); }
  public static void GreenHighPowerLaserStateVector_add(long a0, Object a1, int a2) { add(a0, a2); }
  public static int GreenHighPowerLaserStateVector_get(long a0, Object a1, int a2) { return ia(a0, a2); }
  public static long GreenHighPowerLaserStateVector_size(long a0, Object a1) { return size(a0); }
  public static long IAngleAccuracyObservationProxy_SWIGUpcast(long a0) { return a0; }
  public static double IAngleAccuracyObservationProxy_getHorizontalAngleAccuracy(long a0, Object a1) { return d(a0, "horizontalangleaccuracy"); }
  public static double IAngleAccuracyObservationProxy_getVerticalAngleAccuracy(long a0, Object a1) { return d(a0, "verticalangleaccuracy"); }
  public static long IAngleObservationProxy_SWIGUpcast(long a0) { return a0; }
  public static long IAngleObservationProxy_getAngles(long a0, Object a1) { return l(a0, "angles"); }
  public static long IAnglePrecisionObservationProxy_SWIGUpcast(long a0) { return a0; }
  public static double IAnglePrecisionObservationProxy_getHorizontalAnglePrecision(long a0, Object a1) { return d(a0, "horizontalangleprecision"); }
  public static double IAnglePrecisionObservationProxy_getVerticalAnglePrecision(long a0, Object a1) { return d(a0, "verticalangleprecision"); }
  public static long IAutolockAutomaticCalibrationProxy_SWIGUpcast(long a0) { return a0; }
  public static long IAutolockAutomaticCalibrationProxy_getAutolockAutomaticCalibration(long a0, Object a1) { return cast(a0, "welvavex.jssi.driver.proxydriver.wrapped.totalstation.IAutolockAutomaticCalibrationProxy"); }
  public static long IAutolockCalibrationProxy_SWIGUpcast(long a0) { return a0; }
  public static long IAutolockCalibrationProxy_getAutolockCalibration(long a0, Object a1) { return cast(a0, "welvavex.jssi.driver.proxydriver.wrapped.totalstation.IAutolockCalibrationProxy"); }
  public static long ICalibrationResultCollimationErrorProxy_SWIGUpcast(long a0) { return a0; }
  public static long ICalibrationResultCollimationErrorProxy_getCalibrationResultCollimationError(long a0, Object a1) { return cast(a0, "welvavex.jssi.driver.proxydriver.wrapped.totalstation.ICalibrationResultCollimationErrorProxy"); }
  public static long ICalibrationResultCollimationErrorProxy_getCollimationError(long a0, Object a1) { return l(a0, "collimationerror"); }
  public static long ICollimationErrorProxy_getGreenHighPowerLaserCollimationError(long a0, Object a1) { return cast(a0, "welvavex.jssi.driver.proxydriver.wrapped.totalstation.IGreenHighPowerLaserCollimationErrorProxy"); }
  public static long ICollimationErrorProxy_getOpticalCollimationError(long a0, Object a1) { return cast(a0, "welvavex.jssi.driver.proxydriver.wrapped.totalstation.IOpticalCollimationErrorProxy"); }
  public static long ICollimationErrorProxy_getTiltOffset(long a0, Object a1) { return cast(a0, "welvavex.jssi.driver.proxydriver.wrapped.totalstation.ITiltOffsetProxy"); }
  public static long ICollimationErrorProxy_getTrackerCollimationError(long a0, Object a1) { return cast(a0, "welvavex.jssi.driver.proxydriver.wrapped.totalstation.ITrackerCollimationErrorProxy"); }
  public static long ICollimationErrorProxy_getTrunnionAxisError(long a0, Object a1) { return cast(a0, "welvavex.jssi.driver.proxydriver.wrapped.totalstation.ITrunnionAxisErrorProxy"); }
  public static long IDistanceAccuracyObservationProxy_SWIGUpcast(long a0) { return a0; }
  public static double IDistanceAccuracyObservationProxy_getSlopeDistanceAccuracy(long a0, Object a1) { return d(a0, "slopedistanceaccuracy"); }
  public static long IDistanceObservationProxy_SWIGUpcast(long a0) { return a0; }
  public static double IDistanceObservationProxy_getSlopeDistance(long a0, Object a1) { return d(a0, "slopedistance"); }
  public static long IDistancePrecisionObservationProxy_SWIGUpcast(long a0) { return a0; }
  public static double IDistancePrecisionObservationProxy_getSlopeDistancePrecision(long a0, Object a1) { return d(a0, "slopedistanceprecision"); }
  public static long IGreenHighPowerLaserCollimationErrorProxy_SWIGUpcast(long a0) { return a0; }
  public static double IGreenHighPowerLaserCollimationErrorProxy_getHorizontalAngle(long a0, Object a1) { return d(a0, "horizontalangle"); }
  public static double IGreenHighPowerLaserCollimationErrorProxy_getVerticalAngle(long a0, Object a1) { return d(a0, "verticalangle"); }
  public static long IJoystickTurnPresetDirectionProxy_SWIGUpcast(long a0) { return a0; }
  public static int IJoystickTurnPresetDirectionProxy_getDirectionPreset(long a0, Object a1) { return i(a0, "directionpreset"); }
  public static double IJoystickTurnPresetDirectionProxy_getMaximumSpeed(long a0, Object a1) { return d(a0, "maximumspeed"); }
  public static double IJoystickTurnPresetDirectionProxy_getSpeed(long a0, Object a1) { return d(a0, "speed"); }
  public static void IJoystickTurnPresetDirectionProxy_setDirectionPreset(long a0, Object a1, int a2) { put(a0, "directionpreset", a2); }
  public static void IJoystickTurnPresetDirectionProxy_setSpeed(long a0, Object a1, double a2) { put(a0, "speed", a2); }
  public static long IJoystickTurnProxy_getJoystickTurnPresetDirection(long a0, Object a1) { return cast(a0, "welvavex.jssi.driver.proxydriver.wrapped.totalstation.IJoystickTurnPresetDirectionProxy"); }
  public static int IJoystickTurnProxy_getJoystickTurnType(long a0, Object a1) { return i(a0, "joystickturntype"); }
  public static long IJoystickTurnProxy_getJoystickTurnVariableDirection(long a0, Object a1) { return cast(a0, "welvavex.jssi.driver.proxydriver.wrapped.totalstation.IJoystickTurnVariableDirectionProxy"); }
  public static long IJoystickTurnVariableDirectionProxy_SWIGUpcast(long a0) { return a0; }
  public static double IJoystickTurnVariableDirectionProxy_getHorizontalSpeed(long a0, Object a1) { return d(a0, "horizontalspeed"); }
  public static double IJoystickTurnVariableDirectionProxy_getMaximumSpeed(long a0, Object a1) { return d(a0, "maximumspeed"); }
  public static void IJoystickTurnVariableDirectionProxy_setHorizontalSpeed(long a0, Object a1, double a2) { put(a0, "horizontalspeed", a2); }
  public static void IJoystickTurnVariableDirectionProxy_setVerticalSpeed(long a0, Object a1, double a2) { put(a0, "verticalspeed", a2); }
  public static long IMeasurementParameterDistancePrecisionProxy_SWIGUpcast(long a0) { return a0; }
  public static double IMeasurementParameterDistancePrecisionProxy_getStandardDeviation(long a0, Object a1) { return d(a0, "standarddeviation"); }
  public static double IMeasurementParameterDistancePrecisionProxy_getStandardDeviationMaxLimit(long a0, Object a1) { return d(a0, "standarddeviationmaxlimit"); }
  public static double IMeasurementParameterDistancePrecisionProxy_getStandardDeviationMinLimit(long a0, Object a1) { return d(a0, "standarddeviationminlimit"); }
  public static void IMeasurementParameterDistancePrecisionProxy_setStandardDeviation(long a0, Object a1, double a2) { put(a0, "standarddeviation", a2); }
  public static long IMeasurementParameterProxy_getMeasurementParameterDistancePrecision(long a0, Object a1) { return cast(a0, "welvavex.jssi.driver.proxydriver.wrapped.totalstation.IMeasurementParameterDistancePrecisionProxy"); }
  public static int IMeasurementParameterProxy_getMeasurementParameterType(long a0, Object a1) { return i(a0, "measurementparametertype"); }
  public static void IMeasurementParameterVector_add(long a0, Object a1, long a2, Object a3) { add(a0, a2); }
  public static long IMeasurementParameterVector_get(long a0, Object a1, int a2) { return la(a0, a2); }
  public static long IMeasurementParameterVector_size(long a0, Object a1) { return size(a0); }
  public static void IObservationVector_add(long a0, Object a1, long a2, Object a3) { add(a0, a2); }
  public static long IObservationVector_get(long a0, Object a1, int a2) { return la(a0, a2); }
  public static long IObservationVector_size(long a0, Object a1) { return size(a0); }
  public static long IOpticalCollimationErrorProxy_SWIGUpcast(long a0) { return a0; }
  public static double IOpticalCollimationErrorProxy_getHorizontalAngle(long a0, Object a1) { return d(a0, "horizontalangle"); }
  public static double IOpticalCollimationErrorProxy_getVerticalAngle(long a0, Object a1) { return d(a0, "verticalangle"); }
  public static long ISearchParameterAbsoluteAnglesProxy_SWIGUpcast(long a0) { return a0; }
  public static double ISearchParameterAbsoluteAnglesProxy_getHorizontalStartAngle(long a0, Object a1) { return d(a0, "horizontalstartangle"); }
  public static double ISearchParameterAbsoluteAnglesProxy_getHorizontalStopAngle(long a0, Object a1) { return d(a0, "horizontalstopangle"); }
  public static double ISearchParameterAbsoluteAnglesProxy_getVerticalAngle(long a0, Object a1) { return d(a0, "verticalangle"); }
  public static void ISearchParameterAbsoluteAnglesProxy_setHorizontalStartAngle(long a0, Object a1, double a2) { put(a0, "horizontalstartangle", a2); }
  public static void ISearchParameterAbsoluteAnglesProxy_setHorizontalStopAngle(long a0, Object a1, double a2) { put(a0, "horizontalstopangle", a2); }
  public static void ISearchParameterAbsoluteAnglesProxy_setVerticalAngle(long a0, Object a1, double a2) { put(a0, "verticalangle", a2); }
  public static long ISearchParameterHorizontalAngleProxy_SWIGUpcast(long a0) { return a0; }
  public static double ISearchParameterHorizontalAngleProxy_getHorizontalAngle(long a0, Object a1) { return d(a0, "horizontalangle"); }
  public static double ISearchParameterHorizontalAngleProxy_getHorizontalAngleMaximum(long a0, Object a1) { return d(a0, "horizontalanglemaximum"); }
  public static double ISearchParameterHorizontalAngleProxy_getHorizontalAngleMinimum(long a0, Object a1) { return d(a0, "horizontalangleminimum"); }
  public static void ISearchParameterHorizontalAngleProxy_setHorizontalAngle(long a0, Object a1, double a2) { put(a0, "horizontalangle", a2); }
  public static long ISearchParameterModeProxy_SWIGUpcast(long a0) { return a0; }
  public static int ISearchParameterModeProxy_getSearchMode(long a0, Object a1) { return i(a0, "searchmode"); }
  public static void ISearchParameterModeProxy_setSearchMode(long a0, Object a1, int a2) { put(a0, "searchmode", a2); }
  public static long ISearchParameterProxy_getSearchParameterAbsoluteAngles(long a0, Object a1) { return cast(a0, "welvavex.jssi.driver.proxydriver.wrapped.totalstation.ISearchParameterAbsoluteAnglesProxy"); }
  public static long ISearchParameterProxy_getSearchParameterHorizontalAngle(long a0, Object a1) { return cast(a0, "welvavex.jssi.driver.proxydriver.wrapped.totalstation.ISearchParameterHorizontalAngleProxy"); }
  public static long ISearchParameterProxy_getSearchParameterMode(long a0, Object a1) { return cast(a0, "welvavex.jssi.driver.proxydriver.wrapped.totalstation.ISearchParameterModeProxy"); }
  public static long ISearchParameterProxy_getSearchParameterRelativeAngles(long a0, Object a1) { return cast(a0, "welvavex.jssi.driver.proxydriver.wrapped.totalstation.ISearchParameterRelativeAnglesProxy"); }
  public static long ISearchParameterProxy_getSearchParameterTargetMode(long a0, Object a1) { return cast(a0, "welvavex.jssi.driver.proxydriver.wrapped.totalstation.ISearchParameterTargetModeProxy"); }
  public static int ISearchParameterProxy_getSearchParameterType(long a0, Object a1) { return i(a0, "searchparametertype"); }
  public static long ISearchParameterProxy_getSearchParameterView(long a0, Object a1) { return cast(a0, "welvavex.jssi.driver.proxydriver.wrapped.totalstation.ISearchParameterViewProxy"); }
  public static long ISearchParameterRelativeAnglesProxy_SWIGUpcast(long a0) { return a0; }
  public static double ISearchParameterRelativeAnglesProxy_getHorizontalAngle(long a0, Object a1) { return d(a0, "horizontalangle"); }
  public static double ISearchParameterRelativeAnglesProxy_getHorizontalAngleMaximum(long a0, Object a1) { return d(a0, "horizontalanglemaximum"); }
  public static double ISearchParameterRelativeAnglesProxy_getHorizontalAngleMinimum(long a0, Object a1) { return d(a0, "horizontalangleminimum"); }
  public static double ISearchParameterRelativeAnglesProxy_getVerticalAngle(long a0, Object a1) { return d(a0, "verticalangle"); }
  public static double ISearchParameterRelativeAnglesProxy_getVerticalAngleMaximum(long a0, Object a1) { return d(a0, "verticalanglemaximum"); }
  public static double ISearchParameterRelativeAnglesProxy_getVerticalAngleMinimum(long a0, Object a1) { return d(a0, "verticalangleminimum"); }
  public static void ISearchParameterRelativeAnglesProxy_setHorizontalAngle(long a0, Object a1, double a2) { put(a0, "horizontalangle", a2); }
  public static void ISearchParameterRelativeAnglesProxy_setVerticalAngle(long a0, Object a1, double a2) { put(a0, "verticalangle", a2); }
  public static long ISearchParameterTargetModeProxy_SWIGUpcast(long a0) { return a0; }
  public static int ISearchParameterTargetModeProxy_getTargetMode(long a0, Object a1) { return i(a0, "targetmode"); }
  public static void ISearchParameterTargetModeProxy_setTargetMode(long a0, Object a1, int a2) { put(a0, "targetmode", a2); }
  public static long ISearchParameterViewProxy_SWIGUpcast(long a0) { return a0; }
  public static int ISearchParameterViewProxy_getSearchView(long a0, Object a1) { return i(a0, "searchview"); }
  public static void ISearchParameterViewProxy_setSearchView(long a0, Object a1, int a2) { put(a0, "searchview", a2); }
  public static long ISsiCommunicationQualityBetaProxy_SWIGUpcast(long a0) { return a0; }
  public static void ISsiCommunicationQualityBetaProxy_checkCommunicationQuality(long a0, Object a1, double a2) { throw detached(); }
  public static long ISsiCorrectionValuesProxy_SWIGUpcast(long a0) { return a0; }
  public static long ISsiCorrectionValuesProxy_getError(long a0, Object a1, int a2) { throw detached(); }
  public static long ISsiFaceProxy_SWIGUpcast(long a0) { return a0; }
  public static void ISsiFaceProxy_changeFace(long a0, Object a1) { throw detached(); }
  public static int ISsiFaceProxy_getFace(long a0, Object a1) { throw detached(); }
  public static boolean ISsiFaceProxy_isInstrumentFaceSupported(long a0, Object a1, int a2) { return false; }
  public static long ISsiFaceProxy_listSupportedInstrumentFaces(long a0, Object a1) { return make(P + "InstrumentFaceVector"); }
  public static long ISsiHorizontalAngleAdjustmentProxy_SWIGUpcast(long a0) { return a0; }
  public static double ISsiHorizontalAngleAdjustmentProxy_getHorizontalAngleOffset(long a0, Object a1) { throw detached(); }
  public static void ISsiHorizontalAngleAdjustmentProxy_setHorizontalAngleOffset(long a0, Object a1, double a2) { throw detached(); }
  public static long ISsiIdleAnglesProxy_SWIGUpcast(long a0) { return a0; }
  public static long ISsiIdleAnglesProxy_getIdleAngles(long a0, Object a1) { throw detached(); }
  public static void ISsiIdleAnglesProxy_startStreamingIdleAngles(long a0, Object a1) { throw detached(); }
  public static void ISsiIdleAnglesProxy_stopStreamingIdleAngles(long a0, Object a1) { throw detached(); }
  public static long ISsiJoystickProxy_SWIGUpcast(long a0) { return a0; }
  public static long ISsiJoystickProxy_getTurn(long a0, Object a1, int a2) { throw detached(); }
  public static int ISsiJoystickProxy_getTurningState(long a0, Object a1) { throw detached(); }
  public static boolean ISsiJoystickProxy_isTurnTypeSupported(long a0, Object a1, int a2) { return false; }
  public static long ISsiJoystickProxy_listSupportedTurnTypes(long a0, Object a1) { return make(P + "JoystickTurnTypeVector"); }
  public static void ISsiJoystickProxy_startJoystick(long a0, Object a1, long a2, Object a3) { throw detached(); }
  public static void ISsiJoystickProxy_stopJoystick(long a0, Object a1) { throw detached(); }
  public static long ISsiMeasurementProxy_SWIGUpcast(long a0) { return a0; }
  public static void ISsiMeasurementProxy_cancelMeasure(long a0, Object a1) { throw detached(); }
  public static long ISsiMeasurementProxy_getMeasurementParameter(long a0, Object a1, int a2) { throw detached(); }
  public static int ISsiMeasurementProxy_getMeasurementState(long a0, Object a1) { throw detached(); }
  public static boolean ISsiMeasurementProxy_isMeasurementParameterSupported(long a0, Object a1, int a2, int a3) { return false; }
  public static boolean ISsiMeasurementProxy_isMeasurementTypeSupported(long a0, Object a1, int a2) { return false; }
  public static long ISsiMeasurementProxy_listSupportedMeasurementParameters(long a0, Object a1, int a2) { return make(P + "IMeasurementParameterVector"); }
  public static long ISsiMeasurementProxy_listSupportedMeasurementTypes(long a0, Object a1) { return make(P + "MeasurementTypeVector"); }
  public static long ISsiMeasurementProxy_measure(long a0, Object a1, long a2, Object a3) { throw detached(); }
  public static long ISsiMultiTargetSearchProxy_SWIGUpcast(long a0) { return a0; }
  public static void ISsiMultiTargetSearchProxy_cancelSearch(long a0, Object a1) { throw detached(); }
  public static long ISsiMultiTargetSearchProxy_getParameter(long a0, Object a1, int a2) { throw detached(); }
  public static int ISsiMultiTargetSearchProxy_getSearchState(long a0, Object a1) { throw detached(); }
  public static boolean ISsiMultiTargetSearchProxy_isSearchParameterSupported(long a0, Object a1, int a2) { return false; }
  public static long ISsiMultiTargetSearchProxy_listSupportedSearchParameterTypes(long a0, Object a1) { return make(P + "SearchParameterTypeVector"); }
  public static void ISsiMultiTargetSearchProxy_search(long a0, Object a1, long a2, Object a3) { throw detached(); }
  public static long ISsiPpmCorrectionParameterProxy_SWIGUpcast(long a0) { return a0; }
  public static double ISsiPpmCorrectionParameterProxy_getCarrierWaveLength(long a0, Object a1) { throw detached(); }
  public static double ISsiPpmCorrectionParameterProxy_getRefractiveIndex(long a0, Object a1) { throw detached(); }
  public static long ISsiPressureProxy_SWIGUpcast(long a0) { return a0; }
  public static double ISsiPressureProxy_getPressure(long a0, Object a1) { throw detached(); }
  public static long ISsiReticleProxy_SWIGUpcast(long a0) { return a0; }
  public static int ISsiReticleProxy_getReticleBrightness(long a0, Object a1) { throw detached(); }
  public static void ISsiReticleProxy_setReticleBrightness(long a0, Object a1, int a2) { throw detached(); }
  public static long ISsiSearchProxy_SWIGUpcast(long a0) { return a0; }
  public static void ISsiSearchProxy_cancelSearch(long a0, Object a1) { throw detached(); }
  public static long ISsiSearchProxy_getParameter(long a0, Object a1, int a2) { throw detached(); }
  public static int ISsiSearchProxy_getSearchState(long a0, Object a1) { throw detached(); }
  public static boolean ISsiSearchProxy_isParameterSupported(long a0, Object a1, int a2) { return false; }
  public static boolean ISsiSearchProxy_isTargetSupported(long a0, Object a1, long a2, Object a3) { return false; }
  public static long ISsiSearchProxy_listSupportedParameters(long a0, Object a1) { return make(P + "SearchParameterVector"); }
  public static void ISsiSearchProxy_search(long a0, Object a1, long a2, Object a3) { throw detached(); }
  public static long ISsiServoFocusProxy_SWIGUpcast(long a0) { return a0; }
  public static void ISsiServoFocusProxy_SetFocusDistance(long a0, Object a1, double a2) { throw detached(); }
  public static long ISsiServoProxy_SWIGUpcast(long a0) { return a0; }
  public static void ISsiServoProxy_cancelTurnTo(long a0, Object a1) { throw detached(); }
  public static long ISsiServoProxy_getTurnToFeature(long a0, Object a1, int a2) { throw detached(); }
  public static long ISsiServoProxy_getTurnToParameter(long a0, Object a1, int a2) { throw detached(); }
  public static int ISsiServoProxy_getTurnToState(long a0, Object a1) { throw detached(); }
  public static boolean ISsiServoProxy_isTurnToFeatureSupported(long a0, Object a1, int a2, int a3) { return false; }
  public static boolean ISsiServoProxy_isTurnToParameterSupported(long a0, Object a1, int a2) { return false; }
  public static long ISsiServoProxy_listSupportedTurnToFeatureTypes(long a0, Object a1, int a2) { return make(P + "TurnToFeatureTypeVector"); }
  public static long ISsiServoProxy_listSupportedTurnToParameters(long a0, Object a1) { return make(P + "TurnToParameterVector"); }
  public static void ISsiServoProxy_turnTo__SWIG_0(long a0, Object a1, long a2, Object a3) { throw detached(); }
  public static void ISsiServoProxy_turnTo__SWIG_1(long a0, Object a1, long a2, Object a3) { throw detached(); }
  public static long ISsiStatusLightProxy_CreateStatusLightConfiguration__SWIG_0(long a0, Object a1) { throw detached(); }
  public static long ISsiStatusLightProxy_CreateStatusLightConfiguration__SWIG_1(long a0, Object a1, int a2) { throw detached(); }
  public static boolean ISsiStatusLightProxy_IsSupported(long a0, Object a1, int a2) { return false; }
  public static long ISsiStatusLightProxy_ListSupportedStatusLightTypes(long a0, Object a1) { return make(P + "StatusLightTypeVector"); }
  public static long ISsiStatusLightProxy_SWIGUpcast(long a0) { return a0; }
  public static long ISsiStatusLightProxy_getStatusLightConfiguration(long a0, Object a1, int a2) { throw detached(); }
  public static void ISsiStatusLightProxy_setStatusLightConfiguration(long a0, Object a1, long a2, Object a3) { throw detached(); }
  public static long ISsiTargetAimingProxy_SWIGUpcast(long a0) { return a0; }
  public static long ISsiTargetAimingProxy_getTargetAimingParameter(long a0, Object a1, int a2) { throw detached(); }
  public static boolean ISsiTargetAimingProxy_isSupported(long a0, Object a1, int a2) { return false; }
  public static long ISsiTargetAimingProxy_listSupportedParameterTypes(long a0, Object a1) { return make(P + "TargetAimingParameterTypeVector"); }
  public static void ISsiTargetAimingProxy_setTargetAimingParameter(long a0, Object a1, long a2, Object a3) { throw detached(); }
  public static long ISsiTemperatureProxy_SWIGUpcast(long a0) { return a0; }
  public static double ISsiTemperatureProxy_getTemperature(long a0, Object a1) { throw detached(); }
  public static long ISsiTiltCompensatorProxy_SWIGUpcast(long a0) { return a0; }
  public static boolean ISsiTiltCompensatorProxy_getEnabled(long a0, Object a1) { return false; }
  public static void ISsiTiltCompensatorProxy_setEnabled(long a0, Object a1, boolean a2) { throw detached(); }
  public static long ISsiTiltProxy_SWIGUpcast(long a0) { return a0; }
  public static long ISsiTiltProxy_getTilt(long a0, Object a1) { throw detached(); }
  public static boolean ISsiTiltProxy_isTiltStateSupported(long a0, Object a1, int a2) { return false; }
  public static long ISsiTiltProxy_listSupportedTiltStates(long a0, Object a1) { return make(P + "TiltStateVector"); }
  public static void ISsiTiltProxy_startStreamingTiltValues(long a0, Object a1) { throw detached(); }
  public static void ISsiTiltProxy_stopStreamingTiltValues(long a0, Object a1) { throw detached(); }
  public static long ISsiTrackLightProxy_SWIGUpcast(long a0) { return a0; }
  public static int ISsiTrackLightProxy_getTrackLightState(long a0, Object a1) { throw detached(); }
  public static boolean ISsiTrackLightProxy_isTrackLightStateSupported(long a0, Object a1, int a2) { return false; }
  public static long ISsiTrackLightProxy_listSupportedTrackLightStates(long a0, Object a1) { return make(P + "TrackLightStateVector"); }
  public static void ISsiTrackLightProxy_setTrackLightState(long a0, Object a1, int a2) { throw detached(); }
  public static long ISsiTrackingProxy_SWIGUpcast(long a0) { return a0; }
  public static int ISsiTrackingProxy_getTrackingState(long a0, Object a1) { throw detached(); }
  public static boolean ISsiTrackingProxy_isTargetSupported__SWIG_0(long a0, Object a1, long a2, Object a3) { return false; }
  public static boolean ISsiTrackingProxy_isTargetSupported__SWIG_1(long a0, Object a1, long a2, Object a3, int a4) { return false; }
  public static boolean ISsiTrackingProxy_isTrackingModeSupported(long a0, Object a1, int a2) { return false; }
  public static long ISsiTrackingProxy_listSupportedTrackingModes(long a0, Object a1) { return make(P + "TrackingModeVector"); }
  public static void ISsiTrackingProxy_startTracking__SWIG_0(long a0, Object a1) { throw detached(); }
  public static void ISsiTrackingProxy_startTracking__SWIG_1(long a0, Object a1, int a2) { throw detached(); }
  public static void ISsiTrackingProxy_stopTracking(long a0, Object a1) { throw detached(); }
  public static long IStatusLightConfigurationProxy_ListSupportedStatusLightStates(long a0, Object a1) { return make(P + "StatusLightStateVector"); }
  public static int IStatusLightConfigurationProxy_getBrightness(long a0, Object a1) { return i(a0, "brightness"); }
  public static int IStatusLightConfigurationProxy_getLightState(long a0, Object a1) { return i(a0, "lightstate"); }
  public static int IStatusLightConfigurationProxy_getLightType(long a0, Object a1) { return i(a0, "lighttype"); }
  public static void IStatusLightConfigurationProxy_setBrightness(long a0, Object a1, int a2) { put(a0, "brightness", a2); }
  public static void IStatusLightConfigurationProxy_setLightState(long a0, Object a1, int a2) { put(a0, "lightstate", a2); }
  public static long ITSObservationProxy_getAngleAccuracyObservation(long a0, Object a1) { return cast(a0, "welvavex.jssi.driver.proxydriver.wrapped.totalstation.IAngleAccuracyObservationProxy"); }
  public static long ITSObservationProxy_getAngleObservation(long a0, Object a1) { return cast(a0, "welvavex.jssi.driver.proxydriver.wrapped.totalstation.IAngleObservationProxy"); }
  public static long ITSObservationProxy_getAnglePrecisionObservation(long a0, Object a1) { return cast(a0, "welvavex.jssi.driver.proxydriver.wrapped.totalstation.IAnglePrecisionObservationProxy"); }
  public static long ITSObservationProxy_getDistanceAccuracyObservation(long a0, Object a1) { return cast(a0, "welvavex.jssi.driver.proxydriver.wrapped.totalstation.IDistanceAccuracyObservationProxy"); }
  public static long ITSObservationProxy_getDistanceObservation(long a0, Object a1) { return cast(a0, "welvavex.jssi.driver.proxydriver.wrapped.totalstation.IDistanceObservationProxy"); }
  public static long ITSObservationProxy_getDistancePrecisionObservation(long a0, Object a1) { return cast(a0, "welvavex.jssi.driver.proxydriver.wrapped.totalstation.IDistancePrecisionObservationProxy"); }
  public static int ITSObservationProxy_getObservationType(long a0, Object a1) { return i(a0, "observationtype"); }
  public static long ITSObservationProxy_getTiltObservation(long a0, Object a1) { return cast(a0, "welvavex.jssi.driver.proxydriver.wrapped.totalstation.ITiltObservationProxy"); }
  public static long ITSObservationProxy_getTimeObservation(long a0, Object a1) { return cast(a0, "welvavex.jssi.driver.proxydriver.wrapped.totalstation.ITimeObservationProxy"); }
  public static long ITargetAimingParameterLostTargetFollowTimeProxy_SWIGUpcast(long a0) { return a0; }
  public static double ITargetAimingParameterLostTargetFollowTimeProxy_getLostTargetFollowTime(long a0, Object a1) { return d(a0, "losttargetfollowtime"); }
  public static void ITargetAimingParameterLostTargetFollowTimeProxy_setLostTargetFollowTime(long a0, Object a1, double a2) { put(a0, "losttargetfollowtime", a2); }
  public static int ITargetAimingParameterProxy_Type(long a0, Object a1) { return i(a0, "type"); }
  public static long ITargetAimingParameterProxy_getTargetAimingParameterLostTargetFollowTime(long a0, Object a1) { return cast(a0, "welvavex.jssi.driver.proxydriver.wrapped.totalstation.ITargetAimingParameterLostTargetFollowTimeProxy"); }
  public static long ITiltCompensatorCalibrationProxy_SWIGUpcast(long a0) { return a0; }
  public static long ITiltCompensatorCalibrationProxy_getTiltCompensatorCalibration(long a0, Object a1) { return cast(a0, "welvavex.jssi.driver.proxydriver.wrapped.totalstation.ITiltCompensatorCalibrationProxy"); }
  public static long ITiltObservationProxy_SWIGUpcast(long a0) { return a0; }
  public static double ITiltObservationProxy_getSighting(long a0, Object a1) { return d(a0, "sighting"); }
  public static double ITiltObservationProxy_getTrunnion(long a0, Object a1) { return d(a0, "trunnion"); }
  public static long ITiltOffsetProxy_SWIGUpcast(long a0) { return a0; }
  public static double ITiltOffsetProxy_getSighting(long a0, Object a1) { return d(a0, "sighting"); }
  public static double ITiltOffsetProxy_getTrunnion(long a0, Object a1) { return d(a0, "trunnion"); }
  public static long ITimeObservationProxy_SWIGUpcast(long a0) { return a0; }
  public static long ITimeObservationProxy_getTimeUtc(long a0, Object a1) { return l(a0, "timeutc"); }
  public static long ITrackerCollimationErrorProxy_SWIGUpcast(long a0) { return a0; }
  public static double ITrackerCollimationErrorProxy_getHorizontalAngle(long a0, Object a1) { return d(a0, "horizontalangle"); }
  public static double ITrackerCollimationErrorProxy_getVerticalAngle(long a0, Object a1) { return d(a0, "verticalangle"); }
  public static long ITrunnionAxisErrorProxy_SWIGUpcast(long a0) { return a0; }
  public static double ITrunnionAxisErrorProxy_getAngle(long a0, Object a1) { return d(a0, "angle"); }
  public static long ITurnToFeatureDualSpeedProxy_SWIGUpcast(long a0) { return a0; }
  public static double ITurnToFeatureDualSpeedProxy_getHorizontalAngleSpeed(long a0, Object a1) { return d(a0, "horizontalanglespeed"); }
  public static double ITurnToFeatureDualSpeedProxy_getMaximumSpeed(long a0, Object a1) { return d(a0, "maximumspeed"); }
  public static double ITurnToFeatureDualSpeedProxy_getVerticalAngleSpeed(long a0, Object a1) { return d(a0, "verticalanglespeed"); }
  public static void ITurnToFeatureDualSpeedProxy_setHorizontalAngleSpeed(long a0, Object a1, double a2) { put(a0, "horizontalanglespeed", a2); }
  public static void ITurnToFeatureDualSpeedProxy_setVerticalAngleSpeed(long a0, Object a1, double a2) { put(a0, "verticalanglespeed", a2); }
  public static long ITurnToFeatureProxy_getTurnToFeatureDualSpeed(long a0, Object a1) { return cast(a0, "welvavex.jssi.driver.proxydriver.wrapped.totalstation.ITurnToFeatureDualSpeedProxy"); }
  public static long ITurnToFeatureProxy_getTurnToFeatureServoFocus(long a0, Object a1) { return cast(a0, "welvavex.jssi.driver.proxydriver.wrapped.totalstation.ITurnToFeatureServoFocusProxy"); }
  public static long ITurnToFeatureProxy_getTurnToFeatureSpeed(long a0, Object a1) { return cast(a0, "welvavex.jssi.driver.proxydriver.wrapped.totalstation.ITurnToFeatureSpeedProxy"); }
  public static int ITurnToFeatureProxy_getType(long a0, Object a1) { return i(a0, "type"); }
  public static long ITurnToFeatureServoFocusProxy_SWIGUpcast(long a0) { return a0; }
  public static double ITurnToFeatureServoFocusProxy_getSlopeDistance(long a0, Object a1) { return d(a0, "slopedistance"); }
  public static void ITurnToFeatureServoFocusProxy_setSlopeDistance(long a0, Object a1, double a2) { put(a0, "slopedistance", a2); }
  public static long ITurnToFeatureSpeedProxy_SWIGUpcast(long a0) { return a0; }
  public static double ITurnToFeatureSpeedProxy_getMaximumSpeed(long a0, Object a1) { return d(a0, "maximumspeed"); }
  public static double ITurnToFeatureSpeedProxy_getSpeed(long a0, Object a1) { return d(a0, "speed"); }
  public static void ITurnToFeatureSpeedProxy_setSpeed(long a0, Object a1, double a2) { put(a0, "speed", a2); }
  public static long ITurnToParameterAngleProxy_SWIGUpcast(long a0) { return a0; }
  public static long ITurnToParameterAngleProxy_getAngles(long a0, Object a1) { return copy(l(a0, "angles")); }
  public static int ITurnToParameterAngleProxy_getTurnToParameterType(long a0, Object a1) { return i(a0, "turntoparametertype"); }
  public static void ITurnToParameterAngleProxy_setAngles(long a0, Object a1, long a2, Object a3) { put(a0, "angles", copy(a2)); }
  public static long ITurnToParameterHorizontalAngleProxy_SWIGUpcast(long a0) { return a0; }
  public static double ITurnToParameterHorizontalAngleProxy_getHorizontalAngle(long a0, Object a1) { return d(a0, "horizontalangle"); }
  public static int ITurnToParameterHorizontalAngleProxy_getTurnToParameterType(long a0, Object a1) { return i(a0, "turntoparametertype"); }
  public static void ITurnToParameterHorizontalAngleProxy_setHorizontalAngle(long a0, Object a1, double a2) { put(a0, "horizontalangle", a2); }
  public static long ITurnToParameterProxy_getTurnToParameterAngle(long a0, Object a1) { return cast(a0, "welvavex.jssi.driver.proxydriver.wrapped."); }
  public static long ITurnToParameterProxy_getTurnToParameterHorizontalAngle(long a0, Object a1) { return cast(a0, "welvavex.jssi.driver.proxydriver.wrapped."); }
  public static int ITurnToParameterProxy_getTurnToParameterType(long a0, Object a1) { return i(a0, "turntoparametertype"); }
  public static long ITurnToParameterProxy_getTurnToParameterVerticalAngle(long a0, Object a1) { return cast(a0, "welvavex.jssi.driver.proxydriver.wrapped."); }
  public static long ITurnToParameterVerticalAngleProxy_SWIGUpcast(long a0) { return a0; }
  public static int ITurnToParameterVerticalAngleProxy_getTurnToParameterType(long a0, Object a1) { return i(a0, "turntoparametertype"); }
  public static double ITurnToParameterVerticalAngleProxy_getVerticalAngle(long a0, Object a1) { return d(a0, "verticalangle"); }
  public static void ITurnToParameterVerticalAngleProxy_setVerticalAngle(long a0, Object a1, double a2) { put(a0, "verticalangle", a2); }
  public static void ITurnToStateChangedListenerProxy_change_ownership(Object a0, long a1, boolean a2) {  }
  public static void ITurnToStateChangedListenerProxy_director_connect(Object a0, long a1, boolean a2, boolean a3) { connect(a1, a0); }
  public static void ITurnToStateChangedListenerProxy_turnToStateChanged(long a0, Object a1, long a2, Object a3) {  }
  public static void ITurningStateChangedListenerProxy_change_ownership(Object a0, long a1, boolean a2) {  }
  public static void ITurningStateChangedListenerProxy_director_connect(Object a0, long a1, boolean a2, boolean a3) { connect(a1, a0); }
  public static void ITurningStateChangedListenerProxy_onTurningStateChanged(long a0, Object a1, long a2, Object a3) {  }
  public static long IdleAnglesChangedEventProxy_getAngles(long a0, Object a1) { return l(a0, "angles"); }
  public static void InstrumentFaceVector_add(long a0, Object a1, int a2) { add(a0, a2); }
  public static int InstrumentFaceVector_get(long a0, Object a1, int a2) { return ia(a0, a2); }
  public static long InstrumentFaceVector_size(long a0, Object a1) { return size(a0); }
  public static void IntVectorTS_add(long a0, Object a1, int a2) { add(a0, a2); }
  public static int IntVectorTS_get(long a0, Object a1, int a2) { return ia(a0, a2); }
  public static long IntVectorTS_size(long a0, Object a1) { return size(a0); }
  public static long InvalidTrackingObservationsExceptionProxy_SWIGUpcast(long a0) { return a0; }
  public static boolean InvalidTrackingObservationsExceptionProxy_isTargetLostOnMeasurement(long a0, Object a1) { return b(a0, "targetlostonmeasurement"); }
  public static boolean InvalidTrackingObservationsExceptionProxy_isTiltOutOfRange(long a0, Object a1) { return b(a0, "tiltoutofrange"); }
  public static boolean InvalidTrackingObservationsExceptionProxy_isWrongTargetDistance(long a0, Object a1) { return b(a0, "wrongtargetdistance"); }
  public static void JoystickTurnTypeVector_add(long a0, Object a1, int a2) { add(a0, a2); }
  public static int JoystickTurnTypeVector_get(long a0, Object a1, int a2) { return ia(a0, a2); }
  public static long JoystickTurnTypeVector_size(long a0, Object a1) { return size(a0); }
  public static double LevelTiltProxy_getSighting(long a0, Object a1) { return d(a0, "sighting"); }
  public static int LevelTiltProxy_getTiltState(long a0, Object a1) { return i(a0, "tiltstate"); }
  public static double LevelTiltProxy_getTrunnion(long a0, Object a1) { return d(a0, "trunnion"); }
  public static void LevelTiltProxy_setSighting(long a0, Object a1, double a2) { put(a0, "sighting", a2); }
  public static void LevelTiltProxy_setTiltState(long a0, Object a1, int a2) { put(a0, "tiltstate", a2); }
  public static void LevelTiltProxy_setTrunnion(long a0, Object a1, double a2) { put(a0, "trunnion", a2); }
  public static int LinkQualityEventProxy_getQuality(long a0, Object a1) { return i(a0, "quality"); }
  public static void MeasurementModeVector_add(long a0, Object a1, int a2) { add(a0, a2); }
  public static int MeasurementModeVector_get(long a0, Object a1, int a2) { return ia(a0, a2); }
  public static long MeasurementModeVector_size(long a0, Object a1) { return size(a0); }
  public static void MeasurementParameterTypeVector_add(long a0, Object a1, int a2) { add(a0, a2); }
  public static int MeasurementParameterTypeVector_get(long a0, Object a1, int a2) { return ia(a0, a2); }
  public static long MeasurementParameterTypeVector_size(long a0, Object a1) { return size(a0); }
  public static long MeasurementSettingsProxy_getMeasurementParameter(long a0, Object a1) { return copy(vector(a0, "measurementparameter")); }
  public static int MeasurementSettingsProxy_getMeasurementType(long a0, Object a1) { return i(a0, "measurementtype"); }
  public static int MeasurementStateChangedEventProxy_getMeasurementState(long a0, Object a1) { return i(a0, "measurementstate"); }
  public static void MeasurementTypeVector_add(long a0, Object a1, int a2) { add(a0, a2); }
  public static int MeasurementTypeVector_get(long a0, Object a1, int a2) { return ia(a0, a2); }
  public static long MeasurementTypeVector_size(long a0, Object a1) { return size(a0); }
  public static int PointProxy_X_get(long a0, Object a1) { return i(a0, "x"); }
  public static void PointProxy_X_set(long a0, Object a1, int a2) { put(a0, "x", a2); }
  public static int PointProxy_Y_get(long a0, Object a1) { return i(a0, "y"); }
  public static void PointProxy_Y_set(long a0, Object a1, int a2) { put(a0, "y", a2); }
  public static void Prism360DegreeTargetLockModeVector_add(long a0, Object a1, int a2) { add(a0, a2); }
  public static int Prism360DegreeTargetLockModeVector_get(long a0, Object a1, int a2) { return ia(a0, a2); }
  public static long Prism360DegreeTargetLockModeVector_size(long a0, Object a1) { return size(a0); }
  public static int RectangleProxy_Height_get(long a0, Object a1) { return i(a0, "height"); }
  public static void RectangleProxy_Height_set(long a0, Object a1, int a2) { put(a0, "height", a2); }
  public static int RectangleProxy_Width_get(long a0, Object a1) { return i(a0, "width"); }
  public static void RectangleProxy_Width_set(long a0, Object a1, int a2) { put(a0, "width", a2); }
  public static int RectangleProxy_X_get(long a0, Object a1) { return i(a0, "x"); }
  public static void RectangleProxy_X_set(long a0, Object a1, int a2) { put(a0, "x", a2); }
  public static int RectangleProxy_Y_get(long a0, Object a1) { return i(a0, "y"); }
  public static void RectangleProxy_Y_set(long a0, Object a1, int a2) { put(a0, "y", a2); }
  public static void SWIG_initExceptionConverter() {  }
  public static long SearchObservationsEventProxy_getObservation(long a0, Object a1) { return copy(l(a0, "observation")); }
  public static void SearchParameterTypeVector_add(long a0, Object a1, int a2) { add(a0, a2); }
  public static int SearchParameterTypeVector_get(long a0, Object a1, int a2) { return ia(a0, a2); }
  public static long SearchParameterTypeVector_size(long a0, Object a1) { return size(a0); }
  public static void SearchParameterVector_add(long a0, Object a1, long a2, Object a3) { add(a0, a2); }
  public static long SearchParameterVector_get(long a0, Object a1, int a2) { return la(a0, a2); }
  public static long SearchParameterVector_size(long a0, Object a1) { return size(a0); }
  public static short SearchProgressEventProxy_getSearchProgress(long a0, Object a1) { return sh(a0, "searchprogress"); }
  public static int SearchStateChangedEventProxy_getSearchState(long a0, Object a1) { return i(a0, "searchstate"); }
  public static void StatusLightStateVector_add(long a0, Object a1, int a2) { add(a0, a2); }
  public static int StatusLightStateVector_get(long a0, Object a1, int a2) { return ia(a0, a2); }
  public static long StatusLightStateVector_size(long a0, Object a1) { return size(a0); }
  public static void StatusLightTypeVector_add(long a0, Object a1, int a2) { add(a0, a2); }
  public static int StatusLightTypeVector_get(long a0, Object a1, int a2) { return ia(a0, a2); }
  public static long StatusLightTypeVector_size(long a0, Object a1) { return size(a0); }
  public static long TSObservationContainerProxy_getObservations(long a0, Object a1) { return copy(vector(a0, "observations")); }
  public static void TargetAimingParameterTypeVector_add(long a0, Object a1, int a2) { add(a0, a2); }
  public static int TargetAimingParameterTypeVector_get(long a0, Object a1, int a2) { return ia(a0, a2); }
  public static long TargetAimingParameterTypeVector_size(long a0, Object a1) { return size(a0); }
  public static long TargetChangedEventProxy_getTarget(long a0, Object a1) { return l(a0, "target"); }
  public static void TargetStateVector_add(long a0, Object a1, int a2) { add(a0, a2); }
  public static int TargetStateVector_get(long a0, Object a1, int a2) { return ia(a0, a2); }
  public static long TargetStateVector_size(long a0, Object a1) { return size(a0); }
  public static void TargetTypeVector_add(long a0, Object a1, int a2) { add(a0, a2); }
  public static int TargetTypeVector_get(long a0, Object a1, int a2) { return ia(a0, a2); }
  public static long TargetTypeVector_size(long a0, Object a1) { return size(a0); }
  public static long TiltChangedEventProxy_getTilt(long a0, Object a1) { return copy(l(a0, "tilt")); }
  public static int TiltStateChangedEventProxy_getTiltState(long a0, Object a1) { return i(a0, "tiltstate"); }
  public static void TiltStateVector_add(long a0, Object a1, int a2) { add(a0, a2); }
  public static int TiltStateVector_get(long a0, Object a1, int a2) { return ia(a0, a2); }
  public static long TiltStateVector_size(long a0, Object a1) { return size(a0); }
  public static void TrackLightStateVector_add(long a0, Object a1, int a2) { add(a0, a2); }
  public static int TrackLightStateVector_get(long a0, Object a1, int a2) { return ia(a0, a2); }
  public static long TrackLightStateVector_size(long a0, Object a1) { return size(a0); }
  public static void TrackingModeVector_add(long a0, Object a1, int a2) { add(a0, a2); }
  public static int TrackingModeVector_get(long a0, Object a1, int a2) { return ia(a0, a2); }
  public static long TrackingModeVector_size(long a0, Object a1) { return size(a0); }
  public static long TrackingObservationsEventProxy_getException(long a0, Object a1) { return l(a0, "exception"); }
  public static long TrackingObservationsEventProxy_getObservationContainer(long a0, Object a1) { return copy(l(a0, "observationcontainer")); }
  public static long TrackingObservationsEventProxy_getObservationContainerNoThrow(long a0, Object a1) { return copy(l(a0, "observationcontainer")); }
  public static int TrackingStateChangedEventProxy_getTrackingState(long a0, Object a1) { return i(a0, "trackingstate"); }
  public static void TurnToFeatureTypeVector_add(long a0, Object a1, int a2) { add(a0, a2); }
  public static int TurnToFeatureTypeVector_get(long a0, Object a1, int a2) { return ia(a0, a2); }
  public static long TurnToFeatureTypeVector_size(long a0, Object a1) { return size(a0); }
  public static void TurnToFeatureVector_add(long a0, Object a1, long a2, Object a3) { add(a0, a2); }
  public static long TurnToFeatureVector_get(long a0, Object a1, int a2) { return la(a0, a2); }
  public static long TurnToFeatureVector_size(long a0, Object a1) { return size(a0); }
  public static void TurnToParameterVector_add(long a0, Object a1, long a2, Object a3) { add(a0, a2); }
  public static long TurnToParameterVector_get(long a0, Object a1, int a2) { return la(a0, a2); }
  public static long TurnToParameterVector_size(long a0, Object a1) { return size(a0); }
  public static long TurnToSettingsProxy_getFeatures(long a0, Object a1) { return copy(vector(a0, "features")); }
  public static long TurnToSettingsProxy_getParameter(long a0, Object a1) { return l(a0, "parameter"); }
  public static int TurnToStateChangedEventProxy_getTurnToState(long a0, Object a1) { return i(a0, "turntostate"); }
  public static int TurningStateChangedEventProxy_getTurningState(long a0, Object a1) { return i(a0, "turningstate"); }
  public static void Welvavex360CheckIdModeVector_add(long a0, Object a1, int a2) { add(a0, a2); }
  public static int Welvavex360CheckIdModeVector_get(long a0, Object a1, int a2) { return ia(a0, a2); }
  public static long Welvavex360CheckIdModeVector_size(long a0, Object a1) { return size(a0); }
  public static void WelvavexMultiTrackCheckIdModeVector_add(long a0, Object a1, int a2) { add(a0, a2); }
  public static int WelvavexMultiTrackCheckIdModeVector_get(long a0, Object a1, int a2) { return ia(a0, a2); }
  public static long WelvavexMultiTrackCheckIdModeVector_size(long a0, Object a1) { return size(a0); }
  public static void WorkingModeVector_add(long a0, Object a1, int a2) { add(a0, a2); }
  public static int WorkingModeVector_get(long a0, Object a1, int a2) { return ia(a0, a2); }
  public static long WorkingModeVector_size(long a0, Object a1) { return size(a0); }
  public static void delete_CorrectionValueTypeVector(long a0) { free(a0); }
  public static void delete_DisplayElementTypeVector(long a0) { free(a0); }
  public static void delete_GreenHighPowerLaserModeVector(long a0) { free(a0); }
  public static void delete_GreenHighPowerLaserStateVector(long a0) { free(a0); }
  public static void delete_IAngleAccuracyObservationProxy(long a0) { free(a0); }
  public static void delete_IAngleObservationProxy(long a0) { free(a0); }
  public static void delete_IAnglePrecisionObservationProxy(long a0) { free(a0); }
  public static void delete_IAutolockAutomaticCalibrationProxy(long a0) { free(a0); }
  public static void delete_IAutolockCalibrationProxy(long a0) { free(a0); }
  public static void delete_ICalibrationResultCollimationErrorProxy(long a0) { free(a0); }
  public static void delete_ICollimationErrorProxy(long a0) { free(a0); }
  public static void delete_IDistanceAccuracyObservationProxy(long a0) { free(a0); }
  public static void delete_IDistanceObservationProxy(long a0) { free(a0); }
  public static void delete_IDistancePrecisionObservationProxy(long a0) { free(a0); }
  public static void delete_IGreenHighPowerLaserCollimationErrorProxy(long a0) { free(a0); }
  public static void delete_IJoystickTurnPresetDirectionProxy(long a0) { free(a0); }
  public static void delete_IJoystickTurnProxy(long a0) { free(a0); }
  public static void delete_IJoystickTurnVariableDirectionProxy(long a0) { free(a0); }
  public static void delete_IMeasurementParameterDistancePrecisionProxy(long a0) { free(a0); }
  public static void delete_IMeasurementParameterProxy(long a0) { free(a0); }
  public static void delete_IMeasurementParameterVector(long a0) { free(a0); }
  public static void delete_IObservationVector(long a0) { free(a0); }
  public static void delete_IOpticalCollimationErrorProxy(long a0) { free(a0); }
  public static void delete_ISearchParameterAbsoluteAnglesProxy(long a0) { free(a0); }
  public static void delete_ISearchParameterHorizontalAngleProxy(long a0) { free(a0); }
  public static void delete_ISearchParameterModeProxy(long a0) { free(a0); }
  public static void delete_ISearchParameterProxy(long a0) { free(a0); }
  public static void delete_ISearchParameterRelativeAnglesProxy(long a0) { free(a0); }
  public static void delete_ISearchParameterTargetModeProxy(long a0) { free(a0); }
  public static void delete_ISearchParameterViewProxy(long a0) { free(a0); }
  public static void delete_ISsiCommunicationQualityBetaProxy(long a0) { free(a0); }
  public static void delete_ISsiCorrectionValuesProxy(long a0) { free(a0); }
  public static void delete_ISsiFaceProxy(long a0) { free(a0); }
  public static void delete_ISsiHorizontalAngleAdjustmentProxy(long a0) { free(a0); }
  public static void delete_ISsiIdleAnglesProxy(long a0) { free(a0); }
  public static void delete_ISsiJoystickProxy(long a0) { free(a0); }
  public static void delete_ISsiMeasurementProxy(long a0) { free(a0); }
  public static void delete_ISsiMultiTargetSearchProxy(long a0) { free(a0); }
  public static void delete_ISsiPpmCorrectionParameterProxy(long a0) { free(a0); }
  public static void delete_ISsiPressureProxy(long a0) { free(a0); }
  public static void delete_ISsiReticleProxy(long a0) { free(a0); }
  public static void delete_ISsiSearchProxy(long a0) { free(a0); }
  public static void delete_ISsiServoFocusProxy(long a0) { free(a0); }
  public static void delete_ISsiServoProxy(long a0) { free(a0); }
  public static void delete_ISsiStatusLightProxy(long a0) { free(a0); }
  public static void delete_ISsiTargetAimingProxy(long a0) { free(a0); }
  public static void delete_ISsiTemperatureProxy(long a0) { free(a0); }
  public static void delete_ISsiTiltCompensatorProxy(long a0) { free(a0); }
  public static void delete_ISsiTiltProxy(long a0) { free(a0); }
  public static void delete_ISsiTrackLightProxy(long a0) { free(a0); }
  public static void delete_ISsiTrackingProxy(long a0) { free(a0); }
  public static void delete_IStatusLightConfigurationProxy(long a0) { free(a0); }
  public static void delete_ITSObservationProxy(long a0) { free(a0); }
  public static void delete_ITargetAimingParameterLostTargetFollowTimeProxy(long a0) { free(a0); }
  public static void delete_ITargetAimingParameterProxy(long a0) { free(a0); }
  public static void delete_ITargetProxy(long a0) { free(a0); }
  public static void delete_ITiltCompensatorCalibrationProxy(long a0) { free(a0); }
  public static void delete_ITiltObservationProxy(long a0) { free(a0); }
  public static void delete_ITiltOffsetProxy(long a0) { free(a0); }
  public static void delete_ITimeObservationProxy(long a0) { free(a0); }
  public static void delete_ITrackerCollimationErrorProxy(long a0) { free(a0); }
  public static void delete_ITrunnionAxisErrorProxy(long a0) { free(a0); }
  public static void delete_ITurnToFeatureDualSpeedProxy(long a0) { free(a0); }
  public static void delete_ITurnToFeatureProxy(long a0) { free(a0); }
  public static void delete_ITurnToFeatureServoFocusProxy(long a0) { free(a0); }
  public static void delete_ITurnToFeatureSpeedProxy(long a0) { free(a0); }
  public static void delete_ITurnToParameterAngleProxy(long a0) { free(a0); }
  public static void delete_ITurnToParameterHorizontalAngleProxy(long a0) { free(a0); }
  public static void delete_ITurnToParameterProxy(long a0) { free(a0); }
  public static void delete_ITurnToParameterVerticalAngleProxy(long a0) { free(a0); }
  public static void delete_ITurnToStateChangedListenerProxy(long a0) { free(a0); }
  public static void delete_ITurningStateChangedListenerProxy(long a0) { free(a0); }
  public static void delete_IdleAnglesChangedEventProxy(long a0) { free(a0); }
  public static void delete_InstrumentFaceVector(long a0) { free(a0); }
  public static void delete_IntVectorTS(long a0) { free(a0); }
  public static void delete_InvalidTrackingObservationsExceptionProxy(long a0) { free(a0); }
  public static void delete_JoystickTurnTypeVector(long a0) { free(a0); }
  public static void delete_LevelTiltProxy(long a0) { free(a0); }
  public static void delete_LinkQualityEventProxy(long a0) { free(a0); }
  public static void delete_MeasurementModeVector(long a0) { free(a0); }
  public static void delete_MeasurementParameterTypeVector(long a0) { free(a0); }
  public static void delete_MeasurementSettingsProxy(long a0) { free(a0); }
  public static void delete_MeasurementStateChangedEventProxy(long a0) { free(a0); }
  public static void delete_MeasurementTypeVector(long a0) { free(a0); }
  public static void delete_PointProxy(long a0) { free(a0); }
  public static void delete_Prism360DegreeTargetLockModeVector(long a0) { free(a0); }
  public static void delete_RectangleProxy(long a0) { free(a0); }
  public static void delete_SearchObservationsEventProxy(long a0) { free(a0); }
  public static void delete_SearchParameterTypeVector(long a0) { free(a0); }
  public static void delete_SearchParameterVector(long a0) { free(a0); }
  public static void delete_SearchProgressEventProxy(long a0) { free(a0); }
  public static void delete_SearchStateChangedEventProxy(long a0) { free(a0); }
  public static void delete_StatusLightStateVector(long a0) { free(a0); }
  public static void delete_StatusLightTypeVector(long a0) { free(a0); }
  public static void delete_TSObservationContainerProxy(long a0) { free(a0); }
  public static void delete_TargetAimingParameterTypeVector(long a0) { free(a0); }
  public static void delete_TargetChangedEventProxy(long a0) { free(a0); }
  public static void delete_TargetStateVector(long a0) { free(a0); }
  public static void delete_TargetTypeVector(long a0) { free(a0); }
  public static void delete_TiltChangedEventProxy(long a0) { free(a0); }
  public static void delete_TiltStateChangedEventProxy(long a0) { free(a0); }
  public static void delete_TiltStateVector(long a0) { free(a0); }
  public static void delete_TrackLightStateVector(long a0) { free(a0); }
  public static void delete_TrackingModeVector(long a0) { free(a0); }
  public static void delete_TrackingObservationsEventProxy(long a0) { free(a0); }
  public static void delete_TrackingStateChangedEventProxy(long a0) { free(a0); }
  public static void delete_TurnToFeatureTypeVector(long a0) { free(a0); }
  public static void delete_TurnToFeatureVector(long a0) { free(a0); }
  public static void delete_TurnToParameterVector(long a0) { free(a0); }
  public static void delete_TurnToSettingsProxy(long a0) { free(a0); }
  public static void delete_TurnToStateChangedEventProxy(long a0) { free(a0); }
  public static void delete_TurningStateChangedEventProxy(long a0) { free(a0); }
  public static void delete_Welvavex360CheckIdModeVector(long a0) { free(a0); }
  public static void delete_WelvavexMultiTrackCheckIdModeVector(long a0) { free(a0); }
  public static void delete_WorkingModeVector(long a0) { free(a0); }
  public static long new_CorrectionValueTypeVector() { return make(P + "CorrectionValueTypeVector"); }
  public static long new_DisplayElementTypeVector() { return make(P + "DisplayElementTypeVector"); }
  public static long new_GreenHighPowerLaserModeVector() { return make(P + "GreenHighPowerLaserModeVector"); }
  public static long new_GreenHighPowerLaserStateVector() { return make(P + "GreenHighPowerLaserStateVector"); }
  public static long new_IMeasurementParameterVector() { return make(P + "IMeasurementParameterVector"); }
  public static long new_IObservationVector() { return make(P + "IObservationVector"); }
  public static long new_ITurnToStateChangedListenerProxy() { return make(P + "ITurnToStateChangedListenerProxy"); }
  public static long new_ITurningStateChangedListenerProxy() { return make(P + "ITurningStateChangedListenerProxy"); }
  public static long new_IdleAnglesChangedEventProxy(long a0, Object a1) { return make(P + "IdleAnglesChangedEventProxy", "angles", copy(a0)); }
  public static long new_InstrumentFaceVector() { return make(P + "InstrumentFaceVector"); }
  public static long new_IntVectorTS() { return make(P + "IntVectorTS"); }
  public static long new_InvalidTrackingObservationsExceptionProxy__SWIG_0(boolean a0, boolean a1, boolean a2, String a3, int a4) { return make(P + "InvalidTrackingObservationsExceptionProxy", "tiltoutofrange", a0, "wrongtargetdistance", a1, "targetlostonmeasurement", a2, "what", a3, "errorcode", a4); }
  public static long new_InvalidTrackingObservationsExceptionProxy__SWIG_1(long a0, Object a1) { return copy(a0); }
  public static long new_JoystickTurnTypeVector() { return make(P + "JoystickTurnTypeVector"); }
  public static long new_LevelTiltProxy__SWIG_0(int a0, double a1, double a2) { return make(P + "LevelTiltProxy", "tiltstate", a0, "trunnion", a1, "sighting", a2); }
  public static long new_LevelTiltProxy__SWIG_1() { return make(P + "LevelTiltProxy"); }
  public static long new_LevelTiltProxy__SWIG_2(long a0, Object a1) { return copy(a0); }
  public static long new_LinkQualityEventProxy(int a0) { return make(P + "LinkQualityEventProxy", "quality", a0); }
  public static long new_MeasurementModeVector() { return make(P + "MeasurementModeVector"); }
  public static long new_MeasurementParameterTypeVector() { return make(P + "MeasurementParameterTypeVector"); }
  public static long new_MeasurementSettingsProxy__SWIG_0(int a0) { return make(P + "MeasurementSettingsProxy", "measurementtype", a0); }
  public static long new_MeasurementSettingsProxy__SWIG_1(int a0, long a1, Object a2) { return make(P + "MeasurementSettingsProxy", "measurementtype", a0, "measurementparameter", copy(a1)); }
  public static long new_MeasurementStateChangedEventProxy(int a0) { return make(P + "MeasurementStateChangedEventProxy", "measurementstate", a0); }
  public static long new_MeasurementTypeVector() { return make(P + "MeasurementTypeVector"); }
  public static long new_PointProxy__SWIG_0() { return make(P + "PointProxy"); }
  public static long new_PointProxy__SWIG_1(int a0, int a1) { return make(P + "PointProxy", "x", a0, "y", a1); }
  public static long new_Prism360DegreeTargetLockModeVector() { return make(P + "Prism360DegreeTargetLockModeVector"); }
  public static long new_RectangleProxy__SWIG_0() { return make(P + "RectangleProxy"); }
  public static long new_RectangleProxy__SWIG_1(int a0, int a1, int a2, int a3) { return make(P + "RectangleProxy", "x", a0, "y", a1, "width", a2, "height", a3); }
  public static long new_SearchObservationsEventProxy(long a0, Object a1) { return make(P + "SearchObservationsEventProxy", "observation", copy(a0)); }
  public static long new_SearchParameterTypeVector() { return make(P + "SearchParameterTypeVector"); }
  public static long new_SearchParameterVector() { return make(P + "SearchParameterVector"); }
  public static long new_SearchProgressEventProxy(short a0) { return make(P + "SearchProgressEventProxy", "searchprogress", a0); }
  public static long new_SearchStateChangedEventProxy(int a0) { return make(P + "SearchStateChangedEventProxy", "searchstate", a0); }
  public static long new_StatusLightStateVector() { return make(P + "StatusLightStateVector"); }
  public static long new_StatusLightTypeVector() { return make(P + "StatusLightTypeVector"); }
  public static long new_TSObservationContainerProxy__SWIG_0(long a0, Object a1) { return make(P + "TSObservationContainerProxy", "observations", copy(a0)); }
  public static long new_TSObservationContainerProxy__SWIG_1() { return make(P + "TSObservationContainerProxy"); }
  public static long new_TSObservationContainerProxy__SWIG_2(long a0, Object a1) { return copy(a0); }
  public static long new_TargetAimingParameterTypeVector() { return make(P + "TargetAimingParameterTypeVector"); }
  public static long new_TargetChangedEventProxy(long a0, Object a1) { return make(P + "TargetChangedEventProxy", "target", a0); }
  public static long new_TargetStateVector() { return make(P + "TargetStateVector"); }
  public static long new_TargetTypeVector() { return make(P + "TargetTypeVector"); }
  public static long new_TiltChangedEventProxy__SWIG_0(long a0, Object a1) { return make(P + "TiltChangedEventProxy", "tilt", copy(a0)); }
  public static long new_TiltChangedEventProxy__SWIG_1(long a0, Object a1) { return copy(a0); }
  public static long new_TiltStateChangedEventProxy(int a0) { return make(P + "TiltStateChangedEventProxy", "tiltstate", a0); }
  public static long new_TiltStateVector() { return make(P + "TiltStateVector"); }
  public static long new_TrackLightStateVector() { return make(P + "TrackLightStateVector"); }
  public static long new_TrackingModeVector() { return make(P + "TrackingModeVector"); }
  public static long new_TrackingObservationsEventProxy__SWIG_0(long a0, Object a1, long a2, Object a3) { return make(P + "TrackingObservationsEventProxy", "observationcontainer", copy(a0), "exception", copy(a2)); }
  public static long new_TrackingObservationsEventProxy__SWIG_1(long a0, Object a1) { return make(P + "TrackingObservationsEventProxy", "observationcontainer", copy(a0)); }
  public static long new_TrackingStateChangedEventProxy(int a0) { return make(P + "TrackingStateChangedEventProxy", "trackingstate", a0); }
  public static long new_TurnToFeatureTypeVector() { return make(P + "TurnToFeatureTypeVector"); }
  public static long new_TurnToFeatureVector() { return make(P + "TurnToFeatureVector"); }
  public static long new_TurnToParameterVector() { return make(P + "TurnToParameterVector"); }
  public static long new_TurnToSettingsProxy__SWIG_0(long a0, Object a1) { return make(P + "TurnToSettingsProxy", "parameter", a0); }
  public static long new_TurnToSettingsProxy__SWIG_1(long a0, Object a1, long a2, Object a3) { return make(P + "TurnToSettingsProxy", "parameter", a0, "features", copy(a2)); }
  public static long new_TurnToStateChangedEventProxy(int a0) { return make(P + "TurnToStateChangedEventProxy", "turntostate", a0); }
  public static long new_TurningStateChangedEventProxy(int a0) { return make(P + "TurningStateChangedEventProxy", "turningstate", a0); }
  public static long new_Welvavex360CheckIdModeVector() { return make(P + "Welvavex360CheckIdModeVector"); }
  public static long new_WelvavexMultiTrackCheckIdModeVector() { return make(P + "WelvavexMultiTrackCheckIdModeVector"); }
  public static long new_WorkingModeVector() { return make(P + "WorkingModeVector"); }
}
