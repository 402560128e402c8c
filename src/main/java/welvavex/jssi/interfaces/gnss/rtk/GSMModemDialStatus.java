package welvavex.jssi.interfaces.gnss.rtk;

/** Values in the order of the driver's GSMModemDialStatusProxy. */
public enum GSMModemDialStatus {
	Prepare, Init, CheckPin, CheckNetWork, Dialing, HangingUp, Connected
}
