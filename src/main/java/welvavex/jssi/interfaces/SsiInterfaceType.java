/*
 * Lists the kinds of SSI interface that a driver may offer, one constant per interface.
 */
package welvavex.jssi.interfaces;

/** Values in the order of the driver's SsiInterfaceTypeProxy. */
public enum SsiInterfaceType {
	/**
	 * The order follows the driver's proxy, so a new constant belongs where the proxy has it;
	 * moving one shifts the ordinal of every constant after it.
	 */
	SsiSensorProperties, SsiServiceInfo, SsiInstrumentAccuracies, SsiPpmCorrectionParameter, SsiRadioConfiguration, SsiRadioConfigurationBeta, SsiWifiConfiguration, SsiStartupConfiguration, SsiAntenna, SsiCommunicationQualityBeta, SsiDisplay, SsiFirmwareUpdate, SsiAuthentication, SsiPower, SsiPressure, SsiTemperature, SsiOptionCode, SsiSatellites, SsiIdleAngles, SsiTilt, SsiTiltCompensator, SsiCalibration, SsiElectronicBubble, SsiCorrectionValues, SsiStatusLight, SsiTrackLight, SsiReticle, SsiHorizontalAngleAdjustment, SsiServo, SsiServoFocus, SsiFace, SsiJoystick, SsiTargets, SsiTargetAiming, SsiSearch, SsiMultiTargetSearch, SsiMeasurement, SsiTracking, SsiRTKSurvey, SsiRTKInitialization, SsiRTXQuickStart, SsiDataLogSurvey, SsiReceiverFiles, SsiPositioning, SsiTiltedMeasurement, SsiVision, SsiNmeaOutput, SsiSubscriptions, SsiSessionInfo, SsiDiagnostics
}
