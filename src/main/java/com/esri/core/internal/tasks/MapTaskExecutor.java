/*
 * Holds two separate fixed pools of POOL_SIZE threads, pool and service. They are created for each
 * instance and stopped together by shutdown.
 */
package com.esri.core.internal.tasks;

import java.io.Serializable;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * @hide
 *
 */
public class MapTaskExecutor implements Serializable {

  private static final long serialVersionUID = 1L;

  static short POOL_SIZE = 5;

  public final ThreadPoolExecutor pool;

  public final ThreadPoolExecutor service;

  public MapTaskExecutor() {
    pool = (ThreadPoolExecutor) Executors.newFixedThreadPool(POOL_SIZE);
    service = (ThreadPoolExecutor) Executors.newFixedThreadPool(POOL_SIZE);

  }

  public synchronized void shutdown() {
    try {
      // From here on, rejected tasks are discarded silently. The finally block stops service even
      // if stopping pool throws.
      pool.setRejectedExecutionHandler(new ThreadPoolExecutor.DiscardPolicy());
      pool.shutdownNow();
    } finally {
      service.setRejectedExecutionHandler(new ThreadPoolExecutor.DiscardPolicy());
      service.shutdownNow();
    }
  }
}
