/*
 * Creates background queries bound to a result listener and reports running state and timing.
 */
package unnamed;

public interface QueryProvider {
	BackgroundQueryTask createQuery(QueryResultListener listener);

    boolean isRunning();

    long getStartTime();

    long getEndTime();
}
