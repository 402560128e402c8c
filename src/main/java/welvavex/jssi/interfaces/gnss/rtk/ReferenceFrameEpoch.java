package welvavex.jssi.interfaces.gnss.rtk;

/** Values from the drivers that use it. */
public enum ReferenceFrameEpoch {
	Current
}
