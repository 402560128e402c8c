package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Runs BackgroundQueryTask tasks in the background and keeps a DownloadState per item or item set id.
 * Scheduled tasks run side by side on the generic pool; enqueued tasks run one after another.
 * A task is found for cancelling by the id of its cancel token.
 */
public class TaskScheduler {

    private static TaskScheduler instance;

    private final Map<String, DownloadState> states = new ConcurrentHashMap<String, DownloadState>();
    private final List<BackgroundQueryTask> tasks = new ArrayList<BackgroundQueryTask>();

    public static synchronized TaskScheduler getInstance() {
        if (instance == null) {
            instance = new TaskScheduler();
        }
        return instance;
    }

    public void schedule(BackgroundQueryTask task) {
        track(task);
        ExecutorManager.getGenericExecutor().executePrioritized(task);
    }

    public void enqueue(BackgroundQueryTask task) {
        track(task);
        ExecutorManager.getSingleThreadExecutor().execute(task);
    }

    private void track(BackgroundQueryTask task) {
        synchronized (tasks) {
            for (Iterator<BackgroundQueryTask> it = tasks.iterator(); it.hasNext(); ) {
                if (it.next().isDone()) {
                    it.remove();
                }
            }
            tasks.add(task);
        }
    }

    /**
     * Cancels every unfinished task whose cancel token has the given id.
     */
    public void cancelByTag(String tag) {
        List<BackgroundQueryTask> matching = new ArrayList<BackgroundQueryTask>();
        synchronized (tasks) {
            for (BackgroundQueryTask task : tasks) {
                if (!task.isDone() && tag.equals(task.getToken().getId())) {
                    matching.add(task);
                }
            }
        }
        for (BackgroundQueryTask task : matching) {
            task.cancel(true);
        }
    }

    /**
     * Cancels the tasks of an item and marks its state CANCELED.
     */
    public void cancelTasks(String itemId) {
        cancelByTag(itemId);
        setState(itemId, DownloadState.CANCELED);
    }

    /**
     * UNKNOWN for an id that has no state yet.
     */
    public DownloadState getState(String id) {
        DownloadState state = id == null ? null : states.get(id);
        return state == null ? DownloadState.UNKNOWN : state;
    }

    public void setState(String id, DownloadState state) {
        states.put(id, state);
    }
}
