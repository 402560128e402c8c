package welvavex.jssi.interfaces.gnss.rtk;

/** Values in the order of the driver's CorrectionDataFormatProxy. */
public enum CorrectionDataFormat {
	RTCM21, RTCM22, RTCM23, RTCM30, RTCMVRS, RTCMFKP, CMR, CMRPLUS, CMRX, CMRVRS, RTCM32, ATOM_STANDARD, ATOM_COMPACT, ATOM_SCOMPACT, CMRXVRS
}
