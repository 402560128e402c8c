package welvavex.jssi.interfaces.wificonfiguration;

/** Values in the order of the driver's ChannelProxy. */
public enum Channel {
	Automatic, Channel1, Channel2, Channel3, Channel4, Channel5, Channel6, Channel7, Channel8, Channel9, Channel10, Channel11
}
