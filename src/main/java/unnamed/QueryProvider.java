package unnamed;

public interface QueryProvider {
	/**
	 * Builds a new query that reports to the given listener.
	 */
	QueryTask2 createQuery(QueryResultListener listener);

    boolean isRunning();

    long getStartTime();

    long getEndTime();
}
