package welvavex.jssi.interfaces.gnss.nmeaoutput;

/** Values in the order of the driver's OutputRateProxy. */
public enum OutputRate {
	Off, TwentyHz, TenHz, FiveHz, TwoHz, OneHz, TwoSeconds, FiveSeconds, TenSeconds, FifteenSeconds, ThirtySeconds, SixtySeconds, FiveMinutes, TenMinutes
}
