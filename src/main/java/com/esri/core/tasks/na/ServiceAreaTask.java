/*
 * Runs service-area solves against one service URL, either blocking or on a shared background
 * executor. Every call builds a new ServiceAreaTaskInternal from the stored URL and credentials,
 * which does the request and parsing. The async solve wraps the blocking one and reports through a
 * listener.
 */
package com.esri.core.tasks.na;

import com.esri.core.internal.util.JsonUtil;

import com.esri.core.internal.tasks.TaskExecutor;
import com.esri.core.internal.tasks.na.ServiceAreaTaskInternal;
import com.esri.core.internal.tasks.na.ServiceAreaTaskParametersInternal;
import com.esri.core.io.UserCredentials;
import com.esri.core.map.CallbackListener;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;

import org.codehaus.jackson.JsonParseException;

public class ServiceAreaTask
{
  String _url;
  UserCredentials credentials;
  public ServiceAreaTask(String url)
  {
    _url = url;
  }
  
  public ServiceAreaTask(String url, UserCredentials userCredentials)
  {
    _url = url;
    // The credentials are stored as a copy, so later changes to the caller's object do not affect
    // this task; the single-argument constructor leaves them null.
    credentials = userCredentials == null ? null : userCredentials.getCopy();
  }
  
  public ServiceAreaParameters getDefaultParameters() throws JsonParseException
  {
      try {
    // No parameters are passed here because this internal task is used only to fetch the service's
    // defaults, which are then wrapped in a public ServiceAreaParameters.
    ServiceAreaTaskInternal saTask = new ServiceAreaTaskInternal(null, _url, credentials);
    ServiceAreaTaskParametersInternal saParams = saTask.getDefaultParameters();
    ServiceAreaParameters result = new ServiceAreaParameters();
    result._params = saParams;
    return result;
      } catch (Throwable ex) {
          throw JsonUtil.sneakyThrow(ex);
      }
  }
  
  public ServiceAreaResult solve(ServiceAreaParameters params) throws JsonParseException
  {
      try {
    ServiceAreaTaskParametersInternal pi = params.getParams();
    ServiceAreaTaskInternal solveTask = new ServiceAreaTaskInternal(pi, _url, credentials);
    return solveTask.execute();
      } catch (Throwable ex) {
          throw JsonUtil.sneakyThrow(ex);
      }
  }
  
  public Future<ServiceAreaResult> solve(final ServiceAreaParameters params, final CallbackListener<ServiceAreaResult> listener)
  {
    // The work runs on the executor shared by all tasks, and the returned Future yields the same
    // result the listener gets.
    return TaskExecutor.service.submit(new Callable<ServiceAreaResult>()
    {
      @Override
      public ServiceAreaResult call()
      {
        ServiceAreaResult result = null;
        try
        {
          result = solve(params);
          // If the worker thread was interrupted, for example by cancelling the Future, the result
          // is still returned but the listener is not called.
          if(!Thread.currentThread().isInterrupted())
            if(listener != null)
              listener.onCallback(result);
        }
        catch (Exception e)
        {
          // On failure the listener gets the exception and the Future yields null, not the
          // exception.
          if(listener != null)
            listener.onError(e);
        }
        return result;
      }
    });
  }
}
