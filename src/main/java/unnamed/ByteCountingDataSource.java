package unnamed;

/**
 * A location data source that reports the correction bytes its receiver gets, through
 * SurveyReceivedBytesChangedEvent.
 */
public interface ByteCountingDataSource {
}
