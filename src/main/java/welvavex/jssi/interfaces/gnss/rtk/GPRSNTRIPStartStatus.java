package welvavex.jssi.interfaces.gnss.rtk;

/** Values in the order of the driver's GPRSNtripStartStatusProxy. */
public enum GPRSNTRIPStartStatus {
	Prepare, CheckPPP, InitPPP, CheckPin, StartPPP, PPPRunning, InitNTRIP, StartNTRIP, WaitCorrectiondata, NTRIPRunning, GetSourceTable, GetSourceTableCount, StartRTXViaIP, RTXViaIPRunning, StartRTXViaSatellite, RTXViaSatelliteRunning
}
