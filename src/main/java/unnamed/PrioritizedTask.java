package unnamed;

import java.util.concurrent.RunnableFuture;

/**
 * PrioritizedTask is a RunnableFuture that carries a priority used to order it
 * in the priority thread pool; lower values are taken from the queue first.
 */
public interface PrioritizedTask extends RunnableFuture {

    /**
     * Lower values leave the queue first; plain runnables count as 50.
     */
    public int getPoolPriority();
}
