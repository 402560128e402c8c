package unnamed;

/**
 * Posted when the count of correction bytes received from the receiver changes.
 */
public class SurveyReceivedBytesChangedEvent {
    private final long mBytesReceived;

    public SurveyReceivedBytesChangedEvent(long bytesReceived) {
        mBytesReceived = bytesReceived;
    }

    public long getBytesReceived() {
        return mBytesReceived;
    }
}
