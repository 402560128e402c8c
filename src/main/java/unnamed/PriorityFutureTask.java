/*
 * Lets FutureTasks be ordered in a priority queue. A wrapped PrioritizedTask contributes its
 * getPoolPriority, any other runnable counts as 50, and compareTo returns the difference, so lower
 * values come first. For example, priority 10 against a plain runnable gives 10 - 50 = -40, and
 * comparing against null gives 1.
 */
package unnamed;

import java.util.concurrent.FutureTask;

public class PriorityFutureTask extends FutureTask implements Comparable {

    volatile Runnable runnable;

    @Override
    public int compareTo(Object another) {
        return comparePriority((PriorityFutureTask) another);
    }

    public PriorityFutureTask(Runnable runnable, Object result) {
        super(runnable, result);
        this.runnable = runnable;
    }

    public int comparePriority(PriorityFutureTask prioritizedTask) {
        if (prioritizedTask == null)
            return 1;
        final int base = 50;
        int myWeightedPriority = runnable instanceof PrioritizedTask ? ((PrioritizedTask) runnable).getPoolPriority()
                : base;
        int theirWeightedPriority = prioritizedTask.runnable instanceof PrioritizedTask ? ((PrioritizedTask) prioritizedTask.runnable)
                .getPoolPriority() : base;
        return myWeightedPriority - theirWeightedPriority;
    }

}
