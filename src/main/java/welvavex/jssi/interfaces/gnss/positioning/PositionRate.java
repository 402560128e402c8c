package welvavex.jssi.interfaces.gnss.positioning;

/** Values in the order of the driver's PositionRateProxy. */
public enum PositionRate {
	OneHz, FiveHz, TenHz
}
