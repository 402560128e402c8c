package unnamed;

/**
 * Posted when the hosting activity resumes.
 */
public class ActivityResumedEvent {
}
