/*
 * Shares thread pools across the program through static fields. Two fixed pools and a
 * single-thread executor are made when the class loads, and a download pool is made on first
 * request.
 */
package com.esri.core.internal.tasks;

import java.io.Serializable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * @hide
 *
 */
public class TaskExecutor implements Serializable{

    private static final long serialVersionUID = 1L;

    static short POOL_SIZE = 5;

    public static ExecutorService pool;

    public static ExecutorService service;

    public static ExecutorService single;
    
    private static ExecutorService downloadPool;
    
   static {
        pool = Executors.newFixedThreadPool(POOL_SIZE);
        service = Executors.newFixedThreadPool(POOL_SIZE);
        single = Executors.newSingleThreadExecutor();
    }
   
   /**
    * Synchronized so that concurrent first calls create only one download pool.
    */
   public static synchronized ExecutorService getDownloadPool(){
	   if (downloadPool == null){
		   downloadPool =  Executors.newFixedThreadPool(POOL_SIZE);
	   }
	   return downloadPool;
   }

}
