package com.esri.core.tasks.query;

import com.esri.core.internal.tasks.TaskExecutor;
import com.esri.core.internal.tasks.ags.query.QueryRelatedFeatureResultTaskInternal;
import com.esri.core.internal.tasks.ags.query.QueryTaskFeatureResultInternal;
import com.esri.core.io.UserCredentials;
import com.esri.core.map.CallbackListener;
import com.esri.core.map.FeatureResult;

import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;

import org.codehaus.jackson.JsonParseException;

/**
 * Executes query operations on the ArcGIS Server Resource Feature Layer by
 * delegating to the internal query task classes.
 * 
 */
public class QueryTask {

  String _url;
  UserCredentials _credentials;

  /**
   * Initializes a new instance of the QueryTask class with the URL of the Query
   * Task.
   * 
   * @param url
   *          The url of the Query Task
   */
  public QueryTask(String url) {
    _url = url;
  }

  /**
   * Initializes a new instance of the QueryTask class with the URL of the Query
   * Task and the user credentials.
   * 
   * @param url
   *          The url of the Query Task
   * @param credentials
   *          The user credentials
   */
  public QueryTask(String url, UserCredentials credentials) {
    _url = url;
    // Stores what getCopy() returns rather than the caller's object. Null credentials stay null,
    // the same as with the one-argument constructor.
    _credentials = (credentials == null) ? null : credentials.getCopy();
  }

  /**
   * Executes a query task on the ArcGIS Resource Feature Layer service.
   * 
   * @param parameters
   *          The additional parameters to use in the query.
   * @return A feature result
   * @throws JsonParseException
   * @see QueryTaskFeatureResultInternal
   */
  public FeatureResult execute(QueryParameters parameters) throws JsonParseException {

    // parameters must not be null, because getParams() is called on it directly. The task gets the
    // live internal parameters, not a snapshot.
    QueryTaskFeatureResultInternal task = new QueryTaskFeatureResultInternal(parameters.getParams(),
        _url, _credentials);

    return task.execute();
  }

  /**
   * Executes asynchronously a query task the ArcGIS Resource Feature Layer
   * service.
   * 
   * @param parameters
   *          The additional parameters to use in the query.
   * @param listener
   *          The callback listener.
   * @return the Future that contains the task result
   * @see CallbackListener
   * @see QueryTaskFeatureResultInternal
   */
  public Future execute(final QueryParameters parameters,
      final CallbackListener listener) {
      // Runs on the shared TaskExecutor pool. The Future yields the result, or null when the error
      // was handed to the listener.
      return TaskExecutor.pool.submit(new Callable() {
        @Override
        public FeatureResult call() throws JsonParseException {
          FeatureResult result = null;
          try {
            // Calls the outer synchronous execute. An exception thrown by listener.onCallback is
            // caught by the same handler and passed to onError.
            result = execute(parameters);

            // If the worker thread was interrupted, the listener is skipped but the result is
            // still returned through the Future.
            if (!Thread.currentThread().isInterrupted() && listener != null) {
              listener.onCallback(result);
            }
          } catch (Exception ex) {
            // without a listener the error goes to the Future
            if (listener == null) {
              throw ex;
            }
            listener.onError(ex);
          }

          return result;
        }
      });
  }

  /**
   * Executes a query task on the ArcGIS Resource Feature Layer service.
   * 
   * @param parameters
   *          The additional parameters to use in the query.
   * @return A Map that contains feature results keyed by groups
   * @throws JsonParseException
   * @see QueryRelatedFeatureResultTaskInternal
   */
  public Map executeRelationshipQuery(RelatedQueryParameters parameters) throws JsonParseException {

    // parameters must not be null, because getParams() is called on it directly.
    QueryRelatedFeatureResultTaskInternal task = new QueryRelatedFeatureResultTaskInternal(
        parameters.getParams(), _url, _credentials);
    return task.execute();
  }

  /**
   * Executes asynchronously a query task the ArcGIS Resource Feature Layer
   * service.
   * 
   * @param parameters
   *          The additional parameters to use in the query.
   * @param listener
   *          The callback listener.
   * @return the Future that contains the task result
   * @see CallbackListener
   * @see QueryRelatedFeatureResultTaskInternal
   */
  public Future executeRelationshipQuery(final RelatedQueryParameters parameters,
      final CallbackListener listener) {
    // Behaves the same as the asynchronous execute: exceptions from the query or from onCallback
    // go to onError, or to the Future when there is no listener.
    return TaskExecutor.pool.submit(new Callable() {

      @Override
      public Map call() throws JsonParseException {
        Map result = null;
        try {
          result = executeRelationshipQuery(parameters);

          if (!Thread.currentThread().isInterrupted() && listener != null) {
            listener.onCallback(result);
          }
        } catch (Exception ex) {
          // without a listener the error goes to the Future
          if (listener == null) {
            throw ex;
          }

          listener.onError(ex);
        }

        return result;
      }
    });


  }
}
