package welvavex.jssi.interfaces;

import java.util.EventObject;

/**
 * Tells a listener the streaming state that an interface has changed to.
 */
public class StreamingStateChangedEvent extends EventObject {

	private static final long serialVersionUID = 1L;

	private StreamingState streamingState;

	public StreamingStateChangedEvent(Object source, StreamingState streamingState) {
		super(source);
		this.streamingState = streamingState;
	}

	public StreamingState getStreamingState() {
		return streamingState;
	}
}
