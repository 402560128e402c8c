/*
 * Lazily builds and tears down three shared pools: a single-thread executor, a four-thread
 * PriorityThreadPoolExecutor whose queue orders tasks by pool priority, and a fixed pool of three
 * threads. Every getter and per-pool shutdown method is synchronized on the class, so a pool is
 * never created and shut down at the same moment. A getter called after shutdown, or after a pool
 * was shut down directly, builds a new pool with a fresh thread factory whose numbering starts
 * again at 1.
 */
package unnamed;

import java.io.Serializable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Central location for managing all of the application's thread pools.
 *
 */
public class ExecutorManager implements Serializable {

    private static volatile ExecutorService singleThreadExecutor;

    private static ThreadFactory singleThreadFactory;

    private static volatile PriorityThreadPoolExecutor genericExecutor;

    private static ThreadFactory genericFactory;

    private static volatile ThreadPoolExecutor thumbnailExecutor;

    private static ThreadFactory thumbnailFactory;

    public static synchronized ExecutorService getSingleThreadExecutor() {
        if (singleThreadExecutor == null || singleThreadExecutor.isShutdown()) {
            singleThreadFactory = new PoolThreadFactory("Single", 1);
            singleThreadExecutor = Executors.newSingleThreadExecutor(singleThreadFactory);
        }
        return singleThreadExecutor;
    }

    public static synchronized void shutdownSingleThreadExecutor() {
        if (singleThreadExecutor != null && !singleThreadExecutor.isShutdown()) {
            singleThreadFactory = null;
            // shutdownNow interrupts running tasks and drops queued ones without handing them
            // back. Clearing the field lets the next getter rebuild the pool.
            singleThreadExecutor.shutdownNow();
            singleThreadExecutor = null;
        }
    }

    public static synchronized PriorityThreadPoolExecutor getGenericExecutor() {
        if (genericExecutor == null || genericExecutor.isShutdown()) {
            genericFactory = new PoolThreadFactory("Generic", 4);
            genericExecutor = PriorityThreadPoolExecutor.create(4, genericFactory);

        }
        return genericExecutor;
    }

    public static synchronized void shutdownGenericExecutor() {
        if (genericExecutor != null && !genericExecutor.isShutdown()) {
            genericFactory = null;
            genericExecutor.shutdownNow();
            genericExecutor = null;
        }
    }

    public static synchronized ExecutorService getThumbnailExecutor() {
        if (thumbnailExecutor == null || thumbnailExecutor.isShutdown()) {
            thumbnailFactory = new PoolThreadFactory("Thumbnail", 3);
            thumbnailExecutor = (ThreadPoolExecutor)Executors.newFixedThreadPool(3, thumbnailFactory);

        }
        return thumbnailExecutor;
    }

    public static synchronized void shutdownThumbnailExecutor() {
        if (thumbnailExecutor != null && !thumbnailExecutor.isShutdown()) {
            thumbnailFactory = null;
            thumbnailExecutor.shutdownNow();
            thumbnailExecutor = null;
        }
    }

    /**
     * Each call takes the class lock separately, so a getter on another thread may rebuild a pool
     * between these calls.
     */
    public static void shutdownAll() {
        shutdownGenericExecutor();
        shutdownThumbnailExecutor();
        shutdownSingleThreadExecutor();
    }

}
