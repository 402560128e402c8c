package welvavex.jssi.interfaces;

/**
 * Tells an IStreamingStateChangedListener that the streaming state of an interface has changed.
 */
public class StreamingStateChangedEvent {
}
