package welvavex.jssi.interfaces.gnss.rtk;

/** Values in the order of the driver's RtcmDatumCalculationTypeProxy. */
public enum RtcmDatumCalculationType {
	ApproxSevenparam, ExactSevenparam, AbridgedMolo, BadekasMolo, DatumUnknown
}
