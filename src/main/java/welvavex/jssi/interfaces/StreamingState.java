package welvavex.jssi.interfaces;

/** Values from the drivers that use it. */
public enum StreamingState {
	NotStreaming, Streaming
}
