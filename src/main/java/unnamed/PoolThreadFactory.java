/*
 * Names each new thread "[AF] " plus the pool name, adding " #n" counted from 1 only when the pool
 * allows more than one thread. For example, the third Generic thread is "[AF] Generic #3", while
 * the single pool's thread is just "[AF] Single".
 */
package unnamed;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

final class PoolThreadFactory implements ThreadFactory {
    
    private final String poolName;

    private AtomicInteger threadCounter;

    public PoolThreadFactory(String poolName, int maxThreads) {
        this.poolName = poolName;
        if (maxThreads > 1) {
            threadCounter = new AtomicInteger(1);
        }
    }

    @Override
    public Thread newThread(Runnable r) {
        StringBuilder builder = new StringBuilder();
        builder.append("[AF]").append(" ").append(poolName);
        if (threadCounter != null) {
            builder.append(" #").append(threadCounter.getAndIncrement());
        }
        String name = builder.toString();
        return new Thread(r, name);
    }

}
