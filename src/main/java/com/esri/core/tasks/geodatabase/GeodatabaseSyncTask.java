/*
 * Runs offline-geodatabase work against one feature service URL: generating a geodatabase file,
 * syncing local edits both ways, registering or unregistering a geodatabase, and fetching service
 * info. Each asynchronous public method submits a Callable to TaskExecutor.pool and returns its
 * Future; inside it, the internal steps call the request tasks synchronously, wait on job status
 * through PollAndFetchGeodatabaseTask or PollingHelper, and report through CallbackListener and
 * GeodatabaseStatusCallback. Generate and sync save their progress in a recovery directory under
 * the geodatabase's parent folder, so a repeated call with matching parameters can pick up a job
 * that was already submitted. The worker thread's interrupt flag is checked between steps, and
 * interrupted work returns early, usually with null.
 */
package com.esri.core.tasks.geodatabase;

import com.esri.core.ags.FeatureServiceInfo;
import com.esri.core.geodatabase.Geodatabase;
import com.esri.core.geodatabase.GeodatabaseEditError;
import com.esri.core.geodatabase.GeodatabaseFeatureTableEditErrors;
import com.esri.core.internal.tasks.PollingHelper;
import com.esri.core.internal.tasks.TaskExecutor;
import com.esri.core.internal.tasks.TaskListener;
import com.esri.core.internal.tasks.ags.FetchFeatureServiceInfo;
import com.esri.core.internal.tasks.ags.UploadResponse;
import com.esri.core.internal.tasks.ags.UploadTask;
import com.esri.core.internal.tasks.ags.UploadTaskParameters;
import com.esri.core.internal.tasks.geodatabase.GetGeodatabaseStatusTask;
import com.esri.core.internal.tasks.geodatabase.RequestGeodatabaseTask;
import com.esri.core.internal.tasks.geodatabase.SynchronizeGeodatabaseTask;
import com.esri.core.internal.tasks.geodatabase.UnregisterGeodatabaseTask;
import com.esri.core.internal.util.JsonUtil;
import com.esri.core.io.UserCredentials;
import com.esri.core.map.CallbackListener;
import com.esri.core.map.ServerError;
import com.esri.core.map.ServerFile;
import com.esri.core.tasks.geodatabase.GeodatabaseStatusInfo.ResponseType;
import com.esri.core.tasks.geodatabase.GeodatabaseStatusInfo.Status;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.net.MalformedURLException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

/**
 * GeodatabaseSyncTask generates a local geodatabase from a feature service and
 * syncs the edits of a local geodatabase with that service. It can also
 * register and unregister a geodatabase with the service and fetch information
 * about the feature service.
 * @see GenerateGeodatabaseParameters
 * @see SyncGeodatabaseParameters
 */
public class GeodatabaseSyncTask {

  /**
   * File names and directory names inside a recovery directory. The two public directory names sit
   * directly under the recovery root, and a per-request subdirectory sits below them.
   */
  private static final String REQUEST_PARAMETERS_RECOVERY_FILENAME = "RequestParameters";
  public static final String GENERATE_GDB_REQUEST_RECOVERY_INFO_DIR = "GenerateGdbRequest";
  public static final String SYNC_GDB_REQUEST_RECOVERY_INFO_DIR = "SyncGdbRequest";
  private static final String SYNC_PROCESS_RECOVERY_FILENAME = "SyncProcessRecoveryInfo";
  private static final String GEODATABASE_PATH_RECOVERY_FILENAME = "GeodatbasePath";
  private static final String GEODATABASE_STATUS_RECOVERY_FILENAME = "GeodatabaseStatus";
  /**
   * Credentials and service URL are passed to every request, poll and download this instance
   * makes; null credentials are passed on as is.
   */
  UserCredentials _credentials;
  /**
   * Root for all recovery directories. It is set only while still null, by the first generate or
   * sync call, so later calls on the same instance reuse that parent folder even for geodatabases
   * stored elsewhere.
   */
  private String _recoveryDir;
  String _serviceUrl;

  /**
   * Creates GeodatabaseSyncTask instance for the specified feature/map service.
   *
   * @param serviceUrl
   *            The URL of the feature service (map service) to generate
   *            geodatabase from.
   * @param credentials
   *            UserCredentials (username and password) to authenticate with the
   *            server.
   */
  public GeodatabaseSyncTask(String serviceUrl,
      UserCredentials credentials) {
    _serviceUrl = serviceUrl;
    _credentials = credentials;
  }

  /**
   * @param params
   *            The parameters of the geodatabase that will be generated. The
   *            GenerateGeodatabaseParameters object encapsulates the
   *            definitions of the geodatabase schema, constraints and feature
   *            set definitions.
   * @param geodatabaseFilePath
   *            Absolute path to the geodatabase file.  If the file already exists, it will be overwritten.
   * @param useCachedJob
   *            Indicates whether or not this job, if a job was previously
   *            submitted, should use the previously submitted job (true) or
   *            create a new job (false).
   * @param statusCallback
   *            Gets notified of intermediate polling status updates between job
   *            submission and final completion. ex: executing, etc.
   * @param callback
   *            Listens for the path of the downloaded geodatabase.
   * @see GenerateGeodatabaseParameters
   */
  public Future generateGeodatabase(
      GenerateGeodatabaseParameters params, String geodatabaseFilePath, boolean useCachedJob,
      GeodatabaseStatusCallback statusCallback, CallbackListener<String> callback) {
    // The recovery root becomes the folder that holds the target file, e.g. "/data/maps" for
    // "/data/maps/city.geodatabase", and only on the first call.
    if (_recoveryDir == null) {
      File geodatabaseFullPathFilename = new File(geodatabaseFilePath);
      _recoveryDir = geodatabaseFullPathFilename.getParent();
    }
    // The recovery directory is computed here, on the calling thread, from the current root and
    // the parameters' hash, before the work is queued.
    return generateGeodatabase(params, geodatabaseFilePath, useCachedJob, statusCallback,
        callback, generateRecoveryDirectoryName(params));
  }
  
  /**
   * Worker for generateGeodatabase: resumes or submits the generate job, waits for it, downloads
   * the result and keeps or clears the recovery files. The callback gets the final path through
   * downloadGeodatabase, and the Future yields the same path, or null on failure or interrupt.
   */
  private Future generateGeodatabase(final GenerateGeodatabaseParameters params, 
      final String gdbFullPathFilename, final boolean useCachedJob, 
      final GeodatabaseStatusCallback statusCallback, final CallbackListener<String> callback, 
      final File recoveryInfoFilesDir) {
    return TaskExecutor.pool.submit(new Callable<String>() {
      
      @Override
      public String call() throws IOException {
        //check if there is recovery info
        final File recoveryDir = recoveryInfoFilesDir != null ? recoveryInfoFilesDir
            : generateRecoveryDirectoryName(params);
        GeodatabaseStatusInfo statusInfo = null;
        // The saved job status is the only recovery file read back here; the parameter and path
        // files are written but not read in this method.
        File statusFile = new File(recoveryDir, GEODATABASE_STATUS_RECOVERY_FILENAME);
        
        boolean submitNewJob = true;
        // The statusFile null check never fires because it was just constructed; only the
        // existence test decides.
        if (statusFile != null && statusFile.exists()) {
          if (useCachedJob) {  //recover a polling job            
            FileInputStream fis = new FileInputStream(statusFile);
            try {
              JsonParser parser = JsonUtil.getJsonParser(fis);
              statusInfo = GeodatabaseStatusInfo.fromJson(parser);
            } finally {
              fis.close();
            }
            Status status = statusInfo.getStatus();
            // A saved status of FAILED or COMPLETED_WITH_ERRORS starts a new job. Any other saved
            // status, e.g. one still pending, is handed straight to polling so the server job is
            // reused.
            submitNewJob = Status.FAILED == status || Status.COMPLETED_WITH_ERRORS == status;
          } else {  //clean the existing recovery files
            // Without useCachedJob, old recovery files are deleted and submitNewJob stays true, so
            // a fresh job is always submitted.
            cleanupRecoveryInfo(recoveryDir);
          }
        }
        
        if (submitNewJob) {
          // The request task calls onCallback only after a successful submit, so recovery files
          // are written only for a job the server accepted.
          statusInfo = submitGenerateGeodatabaseJobInternal(params, new CallbackListener<GeodatabaseStatusInfo>() {
            @Override
            public void onError(Throwable e) {
              if (callback != null) {
                callback.onError(e);
              }
            }
            @Override
            public void onCallback(GeodatabaseStatusInfo info) {
              // Writes the status, the request parameters and the target path, so a later call
              // with useCachedJob can find this job.
              generateGdbRequestRecoveryInfo(recoveryDir, params, info, gdbFullPathFilename);
            }
          });
        }
        // Polls the job's status until it ends and then yields a ServerFile for the result; the
        // status and final callbacks are passed in so progress and errors reach the caller.
        PollAndFetchGeodatabaseTask pollAndFetchTask = new PollAndFetchGeodatabaseTask(statusInfo, _credentials);
        pollAndFetchTask.setStatusCallback(statusCallback, callback);
        if (!Thread.currentThread().isInterrupted()) {
          ServerFile serverFile = (ServerFile) pollAndFetchTask.call();
          GeodatabaseStatusInfo statInfo = pollAndFetchTask.getStatus();
          // Only a successful job is downloaded; the final status is read from the poll task after
          // call() returns.
          if (statInfo.succeeded()) {
            String dbPath = downloadGeodatabase(gdbFullPathFilename, statusCallback, callback, serverFile);
            //clean recovery info if succeeded
            if (new File(dbPath).exists()) {
              cleanupRecoveryInfo(recoveryDir);
            }
            return dbPath;
          } else {
            // The failed status is saved, so a later call with useCachedJob reads FAILED or
            // COMPLETED_WITH_ERRORS and submits a fresh job rather than polling a dead one.
            writeRecoveryFile(recoveryDir, statInfo.toJson(), GEODATABASE_STATUS_RECOVERY_FILENAME);
            if (callback != null) {
              callback.onError(statInfo.getError().getThrowable());
            }
          }
        }
        // Reached on failure or when the thread was interrupted before polling.
        return null;
      }
    });
  }

  /**
   * Applies edits made to an offline geodatabase back to the feature service
   * (or map service) layers after time consuming server edits are complete.
   *
   * @param params
   *            SyncGeoDatabaseParameters with information for the sync job.
   * @param geodatabase
   *            The Geodatabase object to to be synced with the feature service
   *            (or map service).
   * @param statusCallback
   *            StatusCallback enables you to get notified of intermediate
   *            polling status updates between sync job submission and
   *            completion. ex: intializing, executing, etc.
   * @param callback
   *            Listens for {@link Map} of feature errors, with layer id as the key
   *            and a {@link GeodatabaseFeatureTableEditErrors} instance as
   *            the value.
   * @see SyncGeodatabaseParameters
   */
  public Future syncGeodatabase(
      SyncGeodatabaseParameters params, Geodatabase geodatabase, 
      GeodatabaseStatusCallback statusCallback, CallbackListener<Map> callback) {
    // The recovery root is the geodatabase's parent folder, set only if no earlier call on this
    // instance already set it.
    if (_recoveryDir == null) {
      _recoveryDir = new File(geodatabase.getPath()).getParent();
    }
    return submitSyncJobAndApplyResults(params, geodatabase, statusCallback,
        callback, generateRecoveryDirectoryName(params));
  }

  /**
   * Worker for syncGeodatabase, doing four steps in order: create and upload a client delta,
   * submit the sync job, poll it, then download and apply the server delta. Each step is recorded
   * in a SyncProcessRecoveryInfo kept in the recovery directory, so a repeated call skips the
   * steps it records as done. The Future yields the edit-errors map, or null.
   */
  private Future submitSyncJobAndApplyResults(
      final SyncGeodatabaseParameters params,
      final Geodatabase geodatabase, 
      final GeodatabaseStatusCallback statusCallback,
      final CallbackListener<Map> callback, final File recoveryInfoFilesDir) {

    return TaskExecutor.pool.submit(new Callable<Map>() {
      
      @Override
      public Map call() throws IOException {
        Map grdbInfo = null;
        File recoveryDir = recoveryInfoFilesDir;
        if (recoveryInfoFilesDir == null) {
          recoveryDir = generateRecoveryDirectoryName(params);
        }
        // Its existence tells whether an earlier run of this same request already started. Only on
        // a first run is the geodatabase path written.
        File recoveryInfoFile = new File(recoveryDir, SYNC_PROCESS_RECOVERY_FILENAME);
        boolean recoveryFileExist = recoveryInfoFile.exists();
        if (!recoveryFileExist) {
          generateGdbSyncRecoveryInfo(recoveryDir, params, geodatabase.getPath());    
        }
        
        // Every step below reads and updates this object, and the helpers also accept null and
        // then run each step without recording it.
        SyncProcessRecoveryInfo recoveryInfo = new SyncProcessRecoveryInfo(recoveryInfoFile);
          
        if (!Thread.currentThread().isInterrupted()) {
          String uploadId = null;
          // Geodatabase sync will upload and commit local edits (unless
          // download only)
          if (isNotDownloadOnly(params)) {
            // The upload helper's own callback is used only for errors; its result comes back as
            // the return value.
            uploadId = submitUploadForSyncJobInternal(geodatabase, params,
              new CallbackListener<String>() {
                
                @Override
                public void onError(Throwable e) {
                  if (callback != null) {
                    callback.onError(e);
                  }
                }
                
                @Override
                public void onCallback(String obj) {
                }
              }, recoveryInfo);
      
            // "Upload Failed" is the marker returned by submitUploadForSyncJobInternal when the
            // client delta cannot be created or the upload response is missing, not successful or
            // not committed. The sync job is then
            // not submitted.
            if (uploadId != null && uploadId.equals("Upload Failed")) {
              // An upload failure has already been reported through the callback, so the sync job
              // is not submitted and the Future yields null.
              return grdbInfo;
            }
          } else {
            // In download-only mode the upload is marked done with a null id, so a resumed run
            // skips the upload and the sync job is submitted with no upload id.
            recoveryInfo.setUploadClientDeltaDone(null);
          }
          
          //check if thread was interupted
          if (!Thread.currentThread().isInterrupted()) {
            // Submits sync job to the geodatabase sync server.
            GeodatabaseStatusInfo statInfo = sumbitSyncJobInternal(
                uploadId, params, new CallbackListener<GeodatabaseStatusInfo>() {
                  @Override
                  public void onError(Throwable e) {
                    if (callback != null) {
                      callback.onError(e);
                    }
                  }
                  
                  @Override
                  public void onCallback(GeodatabaseStatusInfo obj) {
                  }
                }, recoveryInfo);    
          
            // statInfo is null when submitting the sync job threw; that error already went to the
            // callback, so nothing more happens here.
            if (statInfo != null && !Thread.currentThread().isInterrupted()) {
              PollingHelper poller = new PollingHelper();
              poller.setCallback(statusCallback, callback);
        
              // Blocks until the sync job on the server is finished, forwarding interim statuses
              // to statusCallback and using GeodatabaseStatusPollHelper to read each status reply.
              statInfo = (GeodatabaseStatusInfo) poller.waitForCompletion(1000,
                statInfo.getUpdateUrl(), _credentials,
                Status.PENDING, new GeodatabaseStatusPollHelper());
              
              if (!Thread.currentThread().isInterrupted()) {       
              if (!statInfo.succeeded()) {
                if (recoveryInfo != null) {
                  // The failure is recorded in the recovery info, and the client delta file is
                  // kept.
                  recoveryInfo.setSyncFailed();
                }
                if (callback != null) {
                  ServerError error = statInfo.getError();
                  Throwable exception = error != null ? error.getThrowable()
                      : new Throwable("Unknown error");
                  callback.onError(exception);
                }
              } else {
                // The wrapping listener runs clean-up only on success: it deletes the uploaded
                // client delta file and the recovery info, then passes the errors map on. Errors
                // pass through unchanged, so recovery state survives a failed apply.
                grdbInfo = fetchAndSyncServerDelta(params, statInfo, 
                    statusCallback, new CallbackListener<Map>() {
                  @Override
                  public void onCallback(Map obj) {
                    //clean up client delta geodatabase file if it exists
                    String clientDeltaPath = recoveryInfo.getClientDeltaPath();
                    if (clientDeltaPath != null) {
                      File cliDeltaFile = new File(clientDeltaPath);
                      if (cliDeltaFile.exists()) {
                        cliDeltaFile.delete();  
                      }
                    }
                    recoveryInfo.cleanupRecoveryInfo();
                    if (callback != null) {
                      callback.onCallback(obj);
                    }
                  }
                  @Override
                  public void onError(Throwable e) {
                    if (callback != null) {
                      callback.onError(e);
                    }
                  }
                }, geodatabase, recoveryInfo);
              }
            }
            }
          }
        }
        return grdbInfo;
      }
    });    
  }

  /**
   * Fetches information about the feature service.
   */
  public FeatureServiceInfo fetchFeatureServiceInfo() throws IOException,
      ClassNotFoundException, IllegalAccessException, InstantiationException,
      NoSuchMethodException, InvocationTargetException {
    // Runs on the calling thread and blocks until the service info arrives or an exception is
    // thrown.
    FetchFeatureServiceInfo fetchFeatureServicetask = new FetchFeatureServiceInfo(
        _serviceUrl, _credentials);

    return fetchFeatureServicetask.execute();
  }

  /**
   * @param callback
   *            Listens for FeatureServiceinfo objects containing info about the
   *            feature service.
   */
  public Future fetchFeatureServiceInfo(final CallbackListener<FeatureServiceInfo> callback) {
    // Asynchronous form: the task runs on the pool and its listener forwards the result or error
    // to the callback.
    FetchFeatureServiceInfo fetchFeatureServiceTask = new FetchFeatureServiceInfo(
        _serviceUrl,
        _credentials, new TaskListener<FeatureServiceInfo>() {

          @Override
          public void onCompletion(short statusFlag, FeatureServiceInfo result) {
            if (callback != null) {
              callback.onCallback(result);
            }
          }

          @Override
          public void onError(Throwable e) {
            if (callback != null) {
              callback.onError(e);
            }
          }

        });

    return TaskExecutor.pool.submit(fetchFeatureServiceTask);
  }

  /**
   * @param geodatabase
   *            The Geodatabase object to register with the feature service.
   * @param statusCallback
   *            Gets notified of intermediate polling status updates between
   *            register and final completion. ex: intializing, executing, etc.
   * @param callback
   *            Listens for the status info on success.
   *            Failure to register will trigger onError.
   */
  public Future registerGeodatabase(final Geodatabase geodatabase, 
      final GeodatabaseStatusCallback statusCallback, final CallbackListener<GeodatabaseStatusInfo> callback) {
    // Registration re-runs a generate job with the geodatabase's stored register parameters, so
    // the server issues a new geodatabase id, and then attaches that id to the local file.
    return TaskExecutor.pool.submit(new Callable<GeodatabaseStatusInfo>() {
      
      @Override
      public GeodatabaseStatusInfo call() {
        GeodatabaseStatusInfo statInfo = null;
        // A geodatabase that is not sync-enabled gets no request and no callback; the Future
        // yields null.
        if (geodatabase.isSyncEnabled()) {
          GenerateGeodatabaseParameters params = geodatabase.getRegisterParameters();
          statInfo = submitGenerateGeodatabaseJobInternal(params, new CallbackListener<GeodatabaseStatusInfo>() {
            
            // Errors are ignored in this listener because a failed submit shows up below as an
            // unsuccessful poll status.
            @Override
            public void onError(Throwable e) {
              // can Ignored here since the exception would be handled below.
            }
            
            @Override
            public void onCallback(GeodatabaseStatusInfo obj) {
              if (statusCallback != null) {
                statusCallback.statusUpdated(obj);
              }
            }
          });          
          
          PollAndFetchGeodatabaseTask pollAndFetchTask = new PollAndFetchGeodatabaseTask(statInfo, _credentials);
          pollAndFetchTask.setStatusCallback(statusCallback, callback);
          // Blocks until the generate job finishes; the poll task itself may also notify callback.
          pollAndFetchTask.call();
          statInfo = pollAndFetchTask.getStatus();
          if (statInfo.succeeded()) {
            // get new server gen from status object
            GetGeodatabaseStatusTask getGeodatabaseStatusTask = new GetGeodatabaseStatusTask(
                statInfo.getResultUrl(), _credentials);
  
            // The first poll status has no geodatabase id; a second status request on the result
            // URL returns the new id.
            statInfo = getGeodatabaseStatusTask.execute();
            String geodatabaseId = statInfo.getGeodatabaseId();
  
            // An empty or missing id counts as failure and is reported through onError.
            if (geodatabaseId != null && geodatabaseId.length() > 0) {
              SyncGeodatabaseParameters syncParams = geodatabase.getSyncParameters();
              syncParams.setGeodatabaseId(geodatabaseId);
              geodatabase.setSyncParameters(syncParams);
              // Without credentials the geodatabase is re-registered with an empty user name.
              String userName = _credentials == null ? "" : _credentials
                  .getUserName();
              geodatabase.reRegister(geodatabaseId, userName);
              if (callback != null) {
                callback.onCallback(statInfo);
              }
            } else {
              if (callback != null) {
                callback.onError(statInfo.getError().getThrowable());
              }
            }
  
          } else {
            if (callback != null) {
              callback.onError(statInfo.getError().getThrowable());
            }
          }
        }
        return statInfo;
      }
    });
  }

  /**
   * Unregister an existing geodatabase from SyncServer associates with it.
   *
   * @param geodatabase
   *            The geodatabase that is to be unregistered id.
   * @param callback
   *            Listens for GeodatabaseTaskResult on successful operation.
   */
  public Future unregisterGeodatabase(Geodatabase geodatabase, CallbackListener<GeodatabaseTaskResult> callback) {
    // Reads the id from the geodatabase's current sync parameters and delegates to the id-based
    // overload.
    return unregisterGeodatabase(geodatabase.getSyncParameters().getGeodatabaseId(), callback);
  }

  /**
   * Unregister an existing geodatabase from SyncServer associates with it.
   *
   * @param geodatabaseId
   *            The geodatabase id that is to be unregistered.
   * @param callback
   *            Listens for GeodatabaseTaskResult on successful operation.
   */
  public Future unregisterGeodatabase(final String geodatabaseId,
      final CallbackListener<GeodatabaseTaskResult> callback) {
    return TaskExecutor.pool.submit(new Callable<GeodatabaseTaskResult>() {
      
      @Override
      public GeodatabaseTaskResult call() {
        // The unregister request runs synchronously inside the pool task; its listener forwards
        // the result or error to the callback.
        UnregisterGeodatabaseTask requestGeodatabaseTask = new UnregisterGeodatabaseTask(
            new UnregisterGeodatabaseParams(geodatabaseId), _serviceUrl,
            _credentials, new TaskListener<GeodatabaseTaskResult>() {
              
              @Override
              public void onError(Throwable e) {
                if (callback != null) {
                  callback.onError(e);
                }
              }
              
              @Override
              public void onCompletion(short statusFlag, GeodatabaseTaskResult result) {
                if (callback != null) {
                  callback.onCallback(result);
                }
              }
              
            });
        return (GeodatabaseTaskResult) requestGeodatabaseTask.call();
      }
    });
  }

  /**
   * Submits the generate request on the calling thread and wraps the returned status URL in a
   * GeodatabaseStatusInfo. The callback gets onCallback only when no error was seen and statusFlag
   * is 1. Callers use the return value whether or not an error was reported.
   */
  final GeodatabaseStatusInfo submitGenerateGeodatabaseJobInternal(
      GenerateGeodatabaseParameters params, final CallbackListener<GeodatabaseStatusInfo> callback) {
    RequestGeodatabaseTask requestGeodatabaseTask = new RequestGeodatabaseTask(
        params, _serviceUrl, _credentials, new TaskListener<String>() {
          // Each task gets its own listener, so this flag covers one request only and stops a
          // completion event after an error from being reported as success.
          private boolean _errored;

          @Override
          public void onError(Throwable e) {
            _errored = true;
            e.printStackTrace();
            if (callback != null) {
              callback.onError(e);
            }
          }

          @Override
          public void onCompletion(short statusFlag, String result) {
            if (!_errored && statusFlag == 1 && callback != null) {
              callback.onCallback(new GeodatabaseStatusInfo(_serviceUrl, result));
            }
          }
        });
    String gdbStatusUrl = (String) requestGeodatabaseTask.call();
    return new GeodatabaseStatusInfo(_serviceUrl, gdbStatusUrl);
  }

  /**
   * Produces the upload id for the sync job. It creates the client delta from local edits, unless
   * the recovery info says that was already done, then uploads it unless the upload is already
   * recorded. It returns the recorded or new item id, null when there was nothing to upload, or
   * the marker "Upload Failed".
   */
  final String submitUploadForSyncJobInternal(
      Geodatabase geodatabase, SyncGeodatabaseParameters params,
      final CallbackListener<String> callback, SyncProcessRecoveryInfo recoveryInfo) {
    String uploadId = null;
    UploadTask uploadTask = null;
    

    File geodatabaseFullPathFilename = new File(geodatabase.getPath());
    File geodatabaseDirectory = geodatabaseFullPathFilename.getParentFile();
    // The client delta file goes next to the geodatabase, named with the current time in
    // milliseconds, e.g. "client_delta_12345.geodatabase", so repeated runs do not collide.
    File clientDeltaGdbFullPathFilename = new File(geodatabaseDirectory, "client_delta_" +
              System.currentTimeMillis() +".geodatabase");
    if (!Thread.currentThread().isInterrupted()) {
      if (recoveryInfo == null || !recoveryInfo.createdClientDelta()) {
        // call create client delta to apply local gdb edits to the geodatabase
        if (geodatabase.hasLocalEdits()) {
          try {
            // The sync parameters are stored on the geodatabase before createClientDelta runs.
            geodatabase.setSyncParameters(params);
            geodatabase.createClientDelta(clientDeltaGdbFullPathFilename.getAbsolutePath());
          } catch (Exception e) {
            if (callback != null) {
              callback.onError(e);
            }
            // Any failure while creating the delta returns the failure marker, and the caller then
            // stops without submitting the sync job.
            return "Upload Failed";
          }
        }
        // Client delta creation is recorded even when there were no local edits. In that case
        // the file does not exist, the upload below is skipped and uploadId
        // stays null.
        if (recoveryInfo != null) {
          recoveryInfo.setCreatedClientDelta(clientDeltaGdbFullPathFilename.getAbsolutePath());
        }
      } else {
        if (recoveryInfo != null) {
          // On resume the recorded delta path replaces the fresh time-stamped name, so the same
          // file is uploaded again.
          clientDeltaGdbFullPathFilename = new File(recoveryInfo.getClientDeltaPath());
        }
      }
  
      if (!Thread.currentThread().isInterrupted()) {
        // No upload task is built when the upload is recorded as done or the delta file is absent;
        // with no local edits the file never exists, so uploadId stays null.
        if ((recoveryInfo == null || !recoveryInfo.uploadClientDeltaDone()) 
             && clientDeltaGdbFullPathFilename.exists()) {
          UploadTaskParameters uploadParams = new UploadTaskParameters(
              clientDeltaGdbFullPathFilename, "application/octet-stream");
          uploadTask = new UploadTask(uploadParams, _serviceUrl, _credentials,
            new TaskListener<UploadResponse>() {
              private boolean _errored = false;
              
              @Override
              public void onError(Throwable e) {
                _errored = true;
                e.printStackTrace();
                if (callback != null) {
                  callback.onError(e);
                }
              }
              
              @Override
              public void onCompletion(short statusFlag, UploadResponse result) {
                if (!_errored && callback != null) {
                  callback.onCallback(result.getItemId());
                }
              }
            });
        }
  
        if (!Thread.currentThread().isInterrupted()) {
          // With the upload already recorded, the stored id is reused and nothing is sent again.
          if (recoveryInfo != null && recoveryInfo.uploadClientDeltaDone()) {
            if (recoveryInfo != null) {
              uploadId = recoveryInfo.getUploadId();
            }
          } else {
            if (uploadTask != null) {
              // Blocks until the upload returns. Only a response that is both successful and
              // committed yields an item id; anything else, including no response, yields the
              // failure marker.
              UploadResponse uploadResponse = (UploadResponse) uploadTask.call();
              if (uploadResponse != null) {
                if (uploadResponse.isSuccess() && uploadResponse.isCommitted()) {
                  uploadId = uploadResponse.getItemId();
                } else {
                  uploadId = "Upload Failed";
                }
              } else {
                uploadId = "Upload Failed";
              }
            }
            // Any id produced here, other than the failure marker (which setUploadClientDeltaDone
            // ignores), is recorded as the finished upload.
            if (recoveryInfo != null && uploadId != null) {
              recoveryInfo.setUploadClientDeltaDone(uploadId);
            }
          }
        }
      }
    }
    return uploadId;
  }

  /**
   * Sets the upload id on the parameters, or null for none, then submits the sync job, unless the
   * recovery info shows it was already submitted, in which case the saved status URL is reused. It
   * returns null when the submit throws, after reporting the error.
   */
  final GeodatabaseStatusInfo sumbitSyncJobInternal(
      String uploadId, SyncGeodatabaseParameters params,
      final CallbackListener<GeodatabaseStatusInfo> callback, SyncProcessRecoveryInfo recoveryInfo) {
    GeodatabaseStatusInfo statInfo = null;
    params.setUploadId(uploadId);

    //make the synchronize job submit request
    if (recoveryInfo != null && recoveryInfo.syncComplete()) {
      if (recoveryInfo != null) {
        String statusUrl = recoveryInfo.getSyncStatusUrl();
        statInfo = new GeodatabaseStatusInfo(_serviceUrl, statusUrl);
      }
    } else {
      SynchronizeGeodatabaseTask synchronizeGeodatabaseTask = new SynchronizeGeodatabaseTask(
          params, _serviceUrl, _credentials, new TaskListener<String>() {

            @Override
            public void onError(Throwable e) {
              if (callback != null) {
                callback.onError(e);
              }
            }

            @Override
            public void onCompletion(short statusFlag, String result) {
              //nothing to be done
            }
          });
      try {
        // Blocks until the server returns the job's status URL, which is then saved so a resumed
        // run polls the same job instead of submitting a duplicate.
        String statusUrl = (String) synchronizeGeodatabaseTask.call();
        statInfo = new GeodatabaseStatusInfo(_serviceUrl, statusUrl);
        if (callback != null) {
          callback.onCallback(statInfo);
        }
        if (recoveryInfo != null) {
          recoveryInfo.setSyncComplete(statusUrl);
        }
      } catch (Exception e) {
        if (callback != null) {
          callback.onError(e);
        }
      }
    }
    return statInfo;
  }

  /**
   * Downloads the result into the target file's folder, then moves it onto the target path. It
   * returns the path the caller should use: the target, or the downloaded file's own path when the
   * old target could not be deleted or the rename failed. When the thread is interrupted it
   * returns the input path without downloading.
   */
  final String downloadGeodatabase(String gdbFullPathFilename, final GeodatabaseStatusCallback statusCallback,
      CallbackListener<String> callback, ServerFile serverFile) {
    
    if (!Thread.currentThread().isInterrupted()) {
      try {
        File outGeodatabaseFullPathFilename = new File(gdbFullPathFilename);
        if (statusCallback != null) {
          // Each progress report becomes a GeodatabaseStatusInfo built from bytes read and total
          // length, passed to the status callback.
          serverFile.setProgressListener(new ServerFile.ProgressListener() {
            public void reportProgress(String downloadedFrom,
                long totalBytesRead, long totalLength) {
              statusCallback.statusUpdated(new GeodatabaseStatusInfo(
                  totalBytesRead, totalLength));
            }
          });
        }

        serverFile.download(outGeodatabaseFullPathFilename.getParentFile());
        if (outGeodatabaseFullPathFilename.exists()) {
          // An existing target is removed first so the rename can take its place; if deletion
          // fails, the error goes to the callback and the returned path switches to the downloaded
          // file.
          if (!outGeodatabaseFullPathFilename.delete()) {
            gdbFullPathFilename = serverFile.getPath();
            if (callback != null) {
              callback.onError(new RuntimeException("File " + outGeodatabaseFullPathFilename.getPath()
                  + " already exists and could not be deleted."));
            }
          }
        }
        // On rename failure, the returned path switches to the downloaded file.
        if (!new File(serverFile.getPath()).renameTo(outGeodatabaseFullPathFilename)) {
          gdbFullPathFilename = serverFile.getPath();
          if (callback != null) {
            callback.onError(new RuntimeException("Failed to rename downloaded geodatabase file ("
                + serverFile.getPath() + ") to " + outGeodatabaseFullPathFilename.getPath() + "."));
          }
        }
        // onCallback runs even after an onError above, so the callback may get both, with the path
        // that actually holds the data.
        if (callback != null) {
          callback.onCallback(gdbFullPathFilename);
        }
      } catch (IOException e) {
        if (callback != null) {
          callback.onError(e);
        }
      } catch (Exception e) {
        if (callback != null) {
          //any other error is passed to onError as well
          callback.onError(e);
        }
      }
    }
    return gdbFullPathFilename;
  }

  /**
   * Finishes a sync: polls the job if its status is not terminal, acknowledges the uploaded edits,
   * and then either updates server generations when the server had no edits or downloads the
   * server delta and applies it to the geodatabase. The callback gets the edit-errors map, or null
   * in the no-edits case, and the same map is returned.
   */
  final Map fetchAndSyncServerDelta(SyncGeodatabaseParameters params, 
      GeodatabaseStatusInfo statusInfo, GeodatabaseStatusCallback statusCallback, 
      final CallbackListener<Map> callback,
      Geodatabase geodatabase, SyncProcessRecoveryInfo recoveryInfo) {
    Map gdbEditErrorsMap = null;
    // COMPLETED, COMPLETED_WITH_ERRORS and FAILED are treated as final; any other status is polled
    // again until the job ends.
    if (!Status.COMPLETED.equals(statusInfo.getStatus())
        && !Status.COMPLETED_WITH_ERRORS.equals(statusInfo.getStatus())
        && !Status.FAILED.equals(statusInfo.getStatus())) {
      PollingHelper poller = new PollingHelper();
      if (statusCallback != null) {
        poller.setCallback(statusCallback, callback);
      }
      GeodatabaseStatusInfo syncSrvrGdbStatusInfo = (GeodatabaseStatusInfo) poller.waitForCompletion(1000, statusInfo.getUpdateUrl(), 
          _credentials, Status.PENDING, new GeodatabaseStatusPollHelper());
      // A failed poll is reported, but processing continues with the failed status, which then
      // skips the acknowledgement.
      if (!syncSrvrGdbStatusInfo.succeeded() && callback != null) {
        callback.onError(syncSrvrGdbStatusInfo.getError().getThrowable());
      }
      statusInfo = syncSrvrGdbStatusInfo;
    }

    // acknowledge local edits upload and marks uploaded features as not edited
    if ((recoveryInfo == null || !recoveryInfo.acknowledgedUpload())
        && (Status.COMPLETED.equals(statusInfo.getStatus())
        || Status.COMPLETED_WITH_ERRORS.equals(statusInfo.getStatus()))
        && isNotDownloadOnly(params) && !Thread.currentThread().isInterrupted()) {
      try {
        if (geodatabase.hasLocalEdits()) {
          // Acknowledgement marks the uploaded features as no longer edited; it runs only on a
          // completed job, only for a non-download-only sync, and only once per recovery run.
          geodatabase.acknowledgeUpload(params);
          
          // apply the requested sync direction to each layer of the stored sync parameters
          SyncDirection syncDirection = params.getSyncDirection();
          // params now refers to the geodatabase's stored sync parameters, with the requested
          // direction copied onto each layer; the no-edits branch below keeps using this object.
          params = geodatabase.getSyncParameters();
          for (LayerSyncInfo layerInfo : params.getSyncLayers()) {
            layerInfo.setSyncDirection(syncDirection);
          }
        }
        if (recoveryInfo != null) {
          recoveryInfo.setAcknowledgedUpdload();
        }
      } catch (RuntimeException e) {
        if (callback != null) {
          callback.onError(e);
        }
      }
    }

    if (!Thread.currentThread().isInterrupted()) {      
      // NO_EDITS means there is no server delta to download; only the stored server generations
      // are moved forward.
      if (statusInfo.getResponseType() == ResponseType.NO_EDITS)  {
        try {
          // The GEODATABASE sync model keeps one replica generation. Other models keep one per
          // layer, taken from the status map keyed by Integer layer id, and layers missing from
          // the map keep their old generation.
          if (SyncModel.GEODATABASE.equals(params.getSyncModel())) {
            params.setGeodatabaseServerGen(statusInfo.getReplicaServerGen());
  
          } else {
            Map layerGenerationsMap = statusInfo.getLayerServerGens();
            for (LayerSyncInfo layerInfo : params.getSyncLayers()) {
              Integer layerId = new Integer(layerInfo.getLayerId());
              if (layerGenerationsMap.containsKey(layerId)) { // layer could be in
                // service if empty
                Long newGen = (Long) layerGenerationsMap.get(layerId);
                layerInfo.setServerGen(newGen);
              }
            }
          }
          // Updates the local geodatabase metadata for each table.
          geodatabase.setSyncParameters(params);
        } catch (Exception e) {
          if (callback != null) {
            callback.onError(e);
          }
        }
        // onCallback(null) is sent even when saving the generations failed above, so the callback
        // can get onError followed by onCallback.
        if (callback != null) {
          callback.onCallback(null);
        }
      } else {
        try {
          // get the url
          ServerFile serverFile = new ServerFile(statusInfo.getResultUrl());
          serverFile.setCredentials(_credentials);
          File geodatabaseDirectory = 
            new File(geodatabase.getPath()).getParentFile();
          
          // createTempFile supplies a unique name, which is turned into an empty directory by
          // delete and mkdir. The download below targets geodatabaseDirectory itself, not this
          // directory.
          File serverDeltaGdbFullPathFilename = File.createTempFile("server_delta", 
              "geodatabase", geodatabaseDirectory);
          // create a unique directory - will not actually use this as the file
          // name for server delta geodatabase.
          serverDeltaGdbFullPathFilename.delete();
          serverDeltaGdbFullPathFilename.mkdir();
          //download server delta
          if (statusCallback != null) {
            serverFile.setProgressListener(new ServerFile.ProgressListener() {
              public void reportProgress(String downloadedFrom,
                  long totalBytesRead, long totalLength) {
                statusCallback.statusUpdated(new GeodatabaseStatusInfo(
                    totalBytesRead, totalLength));
              }
            });
          }
          File serverDelteFile = serverFile.download(geodatabaseDirectory);
          JsonParser jsonParser = null;
          try {
            // syncServerDelta applies the downloaded delta to the geodatabase, and its output is
            // parsed as a JSON array of edit errors.
            jsonParser = JsonUtil.getJsonParser(geodatabase.syncServerDelta(serverDelteFile.getAbsolutePath()));
            gdbEditErrorsMap = generateEditErrorsMap(jsonParser);
            // cleanup the server delta geodatabase, we don't need it.
            if (serverDelteFile.exists())
              serverDelteFile.delete();
            if (callback != null) {
              callback.onCallback(gdbEditErrorsMap);
            }
          } finally {
            // The parser is closed on every path, including when parsing throws.
            if (jsonParser != null) {
              jsonParser.close();
            }
          }
        } catch (MalformedURLException e) {
          e.printStackTrace();
          if (callback != null) {
            callback.onError(e);
          }
        } catch (IOException e) {
          if (callback != null) {
            e.printStackTrace();
            callback.onError(e);
          }
        } catch (Exception e) {
          if (callback != null) {
            e.printStackTrace();
            callback.onError(e);
          }
        }
      }
    }
    return gdbEditErrorsMap;
  }

  /**
   * Reads tokens until END_ARRAY and groups each parsed GeodatabaseEditError by layer id into a
   * GeodatabaseFeatureTableEditErrors. For example, errors for layers 0, 0 and 2 produce two map
   * entries, with two errors under 0. Attachment errors and feature errors go to separate lists of
   * the same entry.
   */
  private Map generateEditErrorsMap(
      JsonParser parser) throws JsonParseException {
      try {
    Map gdbEditErrorsMap = new HashMap();
    while (parser.nextToken() != JsonToken.END_ARRAY) {
      //read each object and parse it to GeodatabaseEditError instance
      if(parser.getCurrentToken() == JsonToken.START_OBJECT){
        GeodatabaseEditError editError = GeodatabaseEditError.fromJson(parser);
        if(editError != null){
          // The int layer id is autoboxed to Integer for both get and put, so errors for one layer
          // share one entry.
          int layerId = editError.getLayerId();
          GeodatabaseFeatureTableEditErrors tableErrors = 
              (GeodatabaseFeatureTableEditErrors)gdbEditErrorsMap.get(layerId);
          if(tableErrors == null){
            tableErrors = new GeodatabaseFeatureTableEditErrors();
            gdbEditErrorsMap.put(layerId,tableErrors);
          }

          if(editError.isAttachment()){
            tableErrors.addAttachmentError(editError);
          }else if(editError != null) {
            tableErrors.addFeatureError(editError);
          }
        }
      }
    }
    return gdbEditErrorsMap;
      } catch (Throwable ex) {
          // Any Throwable, checked or not, is passed to JsonUtil.sneakyThrow and rethrown without
          // being declared.
          throw JsonUtil.sneakyThrow(ex);
      }
  }

  /**
   * Decides whether anything will be uploaded. Under the GEODATABASE model, only the global
   * direction counts: DOWNLOAD gives false. Under any other model, per-layer directions count:
   * [DOWNLOAD, DOWNLOAD] gives false, one layer with any other direction gives true, and an empty
   * layer list gives false.
   */
  final boolean isNotDownloadOnly(SyncGeodatabaseParameters params) {
    boolean isNotDOnly = true;
    if (params.getSyncModel() != SyncModel.GEODATABASE) {
      isNotDOnly = false;
      Iterator<LayerSyncInfo> lyrSyncItr = params.getSyncLayers().iterator();
      while (lyrSyncItr.hasNext()) {
        LayerSyncInfo lyrSyncInfo = lyrSyncItr.next();
        if (lyrSyncInfo.getSyncDirection() != SyncDirection.DOWNLOAD) {
          isNotDOnly = true;
          break;
        }
      }
    } else if (params.getSyncDirection() == SyncDirection.DOWNLOAD) {
      isNotDOnly = false;
    }
    return isNotDOnly;
  }
  
  /**
   * The recovery path is the root, then GenerateGdbRequest, then the two hash codes joined by an
   * underscore. For example, hashes -5 and 42 give "-5_42", so a later request with equal hash
   * codes maps to the same directory and finds its files.
   */
  private File generateRecoveryDirectoryName(GenerateGeodatabaseParameters params) {
    return new File(new File(_recoveryDir, GENERATE_GDB_REQUEST_RECOVERY_INFO_DIR),
        Integer.valueOf(params.hashCode()).toString() + "_" + Integer.valueOf(_serviceUrl.hashCode()).toString());
  }
  
  /**
   * Same scheme under SyncGdbRequest, so generate and sync recovery files never share a directory.
   */
  private File generateRecoveryDirectoryName(SyncGeodatabaseParameters params) {
    return new File(new File(_recoveryDir, SYNC_GDB_REQUEST_RECOVERY_INFO_DIR), 
        Integer.valueOf(params.hashCode()).toString() + "_" + Integer.valueOf(_serviceUrl.hashCode()).toString());
  }
  
  /**
   * Creates the recovery directory if needed and writes the status, the parameters and the target
   * path. Failures are printed and swallowed, so the generate job continues without recovery info.
   */
  final void generateGdbRequestRecoveryInfo(File recoveryDir,
      GenerateGeodatabaseParameters params, GeodatabaseStatusInfo statusInfo, String gdbFullPathFilename) {
    try {
      if (!recoveryDir.exists()) {
        recoveryDir.mkdirs();
      }
      writeRecoveryFile(recoveryDir, statusInfo.toJson(), GEODATABASE_STATUS_RECOVERY_FILENAME);
      writeRecoveryFile(recoveryDir, params.toJson(), REQUEST_PARAMETERS_RECOVERY_FILENAME);
      writeRecoveryFile(recoveryDir, gdbFullPathFilename, GEODATABASE_PATH_RECOVERY_FILENAME);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
  
  /**
   * PrintStream creates the file or truncates an existing one. A missing directory raises
   * FileNotFoundException, which is printed and swallowed, so no file is written.
   */
  final void writeRecoveryFile(File recoveryDir, String content, String fileName) {
    PrintStream out = null;
    try {
      out = new PrintStream(new File(recoveryDir, fileName));
      out.print(content);
    } catch (FileNotFoundException e) {
      e.printStackTrace();
    } finally {
      if (out != null) {
        out.close();
      }
    }
  }
  
  /**
   * Creates the sync recovery directory and writes only the geodatabase path. Errors are printed
   * and not thrown, so the sync still proceeds.
   */
  final void generateGdbSyncRecoveryInfo(File recoveryDir,
      SyncGeodatabaseParameters params, String geodatabasePath) {
    try {
      //make sure the parent directories for recovery exists
      if (!recoveryDir.exists()) {
        recoveryDir.mkdirs();
      }
  
      writeRecoveryFile(recoveryDir, geodatabasePath, GEODATABASE_PATH_RECOVERY_FILENAME);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
  
  /**
   * Deletes each file in the recovery directory, then the directory itself, then its
   * GenerateGdbRequest or SyncGdbRequest parent once that parent is empty. Nothing is deleted
   * while the thread is interrupted, so an interrupted job keeps its recovery state.
   */
  final void cleanupRecoveryInfo(File recoveryDir) {
    if (recoveryDir != null && recoveryDir.exists() && !Thread.currentThread().isInterrupted()) {
      File[] recoveryFiles = recoveryDir.listFiles();
      if (recoveryFiles != null) {
        for (File recoveryFile : recoveryFiles) {
          // Only plain files are expected here; a subdirectory with contents would not be deleted,
          // and neither would the directory above it.
          recoveryFile.delete();//delete each recover file in this directory
        }
      }
      
      // delete the main recovery directory
      recoveryDir.delete();
      File recoveryFilesParentDir = recoveryDir.getParentFile();
      if (recoveryFilesParentDir.listFiles().length == 0) {
        recoveryFilesParentDir.delete();
      }
    }
  }
}
