package unnamed;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.RunnableFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * A ThreadPoolExecutor that wraps every task in a {@link PriorityFutureTask} so
 * that queued tasks are ordered by their pool priority.
 */
public class PriorityThreadPoolExecutor extends ThreadPoolExecutor {
	private static final String TAG = ClassUtils.getSimpleName(PriorityThreadPoolExecutor.class);
	
	/**
	 * Core size equals max size, so the pool stays at maxThreads and the zero keep-alive never
	 * applies. Tasks wait in the priority queue only when all threads are busy.
	 */
	public static PriorityThreadPoolExecutor create(int maxThreads, ThreadFactory factory){
		return new PriorityThreadPoolExecutor(maxThreads, maxThreads, 0L, TimeUnit.MILLISECONDS,
				new PriorityBlockingQueue(), factory);
	}
    
    /**
     * Creates a new <tt>PriorityThreadPoolExecutor</tt> with the given
     * parameters.
     *
     * @param corePoolSize the number of threads to keep in the pool
     * @param maximumPoolSize the maximum number of threads to allow in the
     *        pool
     * @param keepAliveTime the maximum time that excess idle threads
     *        will wait for new tasks before terminating
     * @param unit the time unit for the <tt>keepAliveTime</tt> argument
     * @param workQueue the queue to use for holding tasks before they are
     *        executed
     * @param threadFactory the factory used to create new threads
     */
    public PriorityThreadPoolExecutor(int corePoolSize, int maximumPoolSize,
                                      long keepAliveTime, TimeUnit unit,
                                      BlockingQueue workQueue,ThreadFactory threadFactory) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue,
        		threadFactory);
    }
    
    /**
     * Submits a Runnable, wrapped so it can be ordered by priority.
     */
    @Override
    public Future<?> submit(Runnable task) {
        // Queued directly, so the queue holds this single wrapper and a PrioritizedTask keeps its
        // pool priority.
        PriorityFutureTask ftask = new PriorityFutureTask(task, null);
        super.execute(ftask);
        return ftask;
    }
    
    /**
     * Executes a Runnable, wrapped so it can be ordered by priority.
     */
    @Override
    public void execute(Runnable task) {
        // Queued elements must be PriorityFutureTask so the PriorityBlockingQueue can compare
        // them.
        super.execute(new PriorityFutureTask(task, null));
    }
    
    /**
     * Submits a task with a given pool priority.
     */
    public Future<?> submitPrioritized(PrioritizedTask task) {
        // The wrapper keeps the PrioritizedTask as its runnable, so comparePriority reads its pool
        // priority.
        PriorityFutureTask ftask = new PriorityFutureTask(task, null);
        super.execute(ftask);
        return ftask;
    }

    /**
     * Executes a task with a given pool priority.
     */
    public void executePrioritized(PrioritizedTask task) {
        // Goes straight to ThreadPoolExecutor.execute, so the queued element is this single
        // wrapper carrying the task's priority.
        super.execute(new PriorityFutureTask(task, null));
    }
    
    /**
     * A callable that is already a RunnableFuture is returned as is; any other callable is
     * wrapped in a FutureTask, which execute then wraps for the priority queue.
     */
    @Override
    protected <T> RunnableFuture<T> newTaskFor(Callable<T> callable) {
        return (callable instanceof RunnableFuture) ? (RunnableFuture<T>) callable : new FutureTask<T>(callable);
    }

    @Override
    protected <T> RunnableFuture<T> newTaskFor(Runnable runnable, T value) {
        // An existing RunnableFuture is returned as is, so the caller's wrapper is what runs and
        // what is returned as the Future.
        return (runnable instanceof RunnableFuture) ? (RunnableFuture<T>) runnable : new FutureTask<T>(runnable, value);
    }
    
}
