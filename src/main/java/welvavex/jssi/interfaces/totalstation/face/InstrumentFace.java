package welvavex.jssi.interfaces.totalstation.face;

/** Values in the order of the driver's InstrumentFaceProxy. */
public enum InstrumentFace {
	Face1, Face2
}
