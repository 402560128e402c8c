/*
 * Runs an export-tiles job on a map server and delivers the result as a tile package file or a
 * folder on local disk, with resume support across restarts. generateTileCache submits one
 * background callable to TaskExecutor.pool. That callable either reloads a saved job status or
 * submits and polls a new job through requestTileCache. It then waits for the result folder with
 * getTileCacheServerFolder, downloads it with downloadTileCacheInternal and deletes the recovery
 * files. The service URL, credentials and recovery directory are shared by every call, and
 * recoverAllJobs restarts any job whose recovery files are still in that directory.
 */
package com.esri.core.tasks.tilecache;

import com.esri.core.ags.MapServiceInfo;
import com.esri.core.internal.tasks.TaskExecutor;
import com.esri.core.internal.tasks.TaskListener;
import com.esri.core.internal.tasks.ags.FetchMapServiceInfo;
import com.esri.core.internal.util.JsonUtil;
import com.esri.core.io.UserCredentials;
import com.esri.core.map.CallbackListener;
import com.esri.core.map.ServerFile;
import com.esri.core.map.ServerFolder;
import com.esri.core.tasks.ags.geoprocessing.GPGetJobResultParameters;
import com.esri.core.tasks.ags.geoprocessing.GPGetJobResultTask;
import com.esri.core.tasks.ags.geoprocessing.GPJobResource;
import com.esri.core.tasks.ags.geoprocessing.GPMessage;
import com.esri.core.tasks.ags.geoprocessing.GPString;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

/**
 * 
 * Task to create a tile package for a tiled map service.
 * <p>
 * This task executes an Export Tiles job on the server, polls for the result, downloads the result file, and stores
 * the file on the device.
 * 
 */
public class ExportTileCacheTask {

  /**
   * Names of the three recovery files written inside each job's recovery folder; recoverAllJobs
   * looks for the same names.
   */
  private static final String REQUEST_PARAMETERS_RECOVERY_FILENAME = "RequestParameters";
  private static final String TILE_CACHE_PATH_RECOVERY_FILENAME = "ExportTileCachePath";
  private static final String TILE_CACHE_STATUS_RECOVERY_FILENAME = "ExportTileCacheStatus";
  /**
   * Parent of the per-job recovery folders; each folder is named by the decimal hashCode of the
   * service URL, so a hash of -1234 gives the subfolder "-1234".
   */
  String _recoveryDir;
  String _serviceUrl;
  UserCredentials _credentials;

  public ExportTileCacheTask(String serviceUrl, UserCredentials credentials) {
    _serviceUrl = serviceUrl;
    _credentials = credentials;
  }

  public void setRecoveryDir(String recoveryDir) {
    _recoveryDir = recoveryDir;
  }

  /**
   * Blocks the calling thread until the service description has been fetched.
   */
  public MapServiceInfo fetchMapServiceInfo() throws IOException, ClassNotFoundException, IllegalAccessException,
      InstantiationException, NoSuchMethodException, InvocationTargetException {
    FetchMapServiceInfo fetchMapServiceInfo = new FetchMapServiceInfo(_serviceUrl, _credentials);
    return fetchMapServiceInfo.execute();
  }

  /**
   * Runs the same fetch on the shared pool; a null listener is allowed and just means the result
   * is only available through the returned Future.
   */
  public Future fetchMapServiceInfo(final CallbackListener<MapServiceInfo> listener) {
    FetchMapServiceInfo fetchMapServiceInfo = new FetchMapServiceInfo(_serviceUrl, _credentials,
        new TaskListener<MapServiceInfo>() {

          @Override
          public void onError(Throwable e) {
            if (listener != null) {
              listener.onError(e);
            }
          }

          @Override
          public void onCompletion(short taskid, MapServiceInfo result) {
            if (listener != null) {
              listener.onCallback(result);
            }
          }
        });
    return TaskExecutor.pool.submit(fetchMapServiceInfo);
  }

  /**
   * Generate a tilecache for a TiledServiceLayer.
   * 
   * This is an asynchronous operation. If successful, the {@code downloadCallback} returns a {@link String} with the
   * path of the downloaded tilecache.
   * 
   * @param parameters
   * @param statusCallback
   *          {@link CallbackListener} to get a notification when the tilecache status changes during generation and
   *          downloading.
   * @param downloadCallback
   *          {@link CallbackListener} notified when the tilecache has finished generating and downloading to the
   *          device.
   * @param tileCachePath
   *          Full path and filename to store the .tpk on the device.
   * @return {@link Future} to get the generated TileCache path.
   */
  public Future generateTileCache(final ExportTileCacheParameters parameters, final CallbackListener statusCallback,
      final CallbackListener downloadCallback, final String tileCachePath) {

    // Because the folder name depends only on the service URL, starting a job while a status file
    // for the same URL still exists resumes that saved job instead of submitting a new one.
    return generateTileCache(parameters, statusCallback, downloadCallback, tileCachePath, new File(_recoveryDir,
        Integer.valueOf(_serviceUrl.hashCode()).toString()));
  }

  /**
   * recoveryInfoFilesDir lets recoverAllJobs pass the folder it found on disk; a null value falls
   * back to the folder derived from the service URL.
   */
  private Future generateTileCache(final ExportTileCacheParameters parameters, final CallbackListener statusCallback,
      final CallbackListener downloadCallback, final String tileCachePath, final File recoveryInfoFilesDir) {
    Callable<String> callable = new Callable<String>() {

      @Override
      public String call() throws IOException {
        final File recoveryDir;
        if (recoveryInfoFilesDir == null) {
          recoveryDir = new File(_recoveryDir, Integer.valueOf(_serviceUrl.hashCode()).toString());
        } else {
          recoveryDir = recoveryInfoFilesDir;
        }
        File file = new File(recoveryDir, TILE_CACHE_STATUS_RECOVERY_FILENAME);
        FileInputStream is;
        ExportTileCacheStatus fs;
        // A saved status means the server job was already submitted, so polling resumes from that
        // job rather than sending the request again.
        if (file != null && file.exists()) {
          is = new FileInputStream(file);
          try {
            JsonParser jsonParser = JsonUtil.getJsonParser(is);
            fs = ExportTileCacheStatus.fromJson(jsonParser);
          } finally {
            is.close();
          }
        } else {
          // Submits and polls a new job on this pool thread; the completion listener persists the
          // recovery files, so a job interrupted after that point can be resumed by
          // recoverAllJobs.
          fs = requestTileCache(parameters, new CallbackListener<ExportTileCacheStatus>() {

            @Override
            public void onCallback(ExportTileCacheStatus objs) {
              // Reached through TaskCallbackWrapper, which forwards completion only when no error
              // was reported and the task id is non-zero.
              generateRecoveryInfo(recoveryDir, parameters, objs, tileCachePath);
            }

            @Override
            public void onError(Throwable e) {
              if (downloadCallback != null) {
                downloadCallback.onError(e);
              }
            }

          }, new ExportTileCacheStatusCallback() {

            // Each server progress update is wrapped with the service URL before it reaches the
            // caller's status listener.
            @Override
            public void statusUpdated(TileCacheJobResource param) {
              if (statusCallback != null) {
                statusCallback.onCallback(new ExportTileCacheStatus(param, _serviceUrl));
              }
            }
          }, new CallbackListener<ExportTileCacheStatus>() {

            // Left empty because the status returned by requestTileCache is used directly below.
            @Override
            public void onCallback(ExportTileCacheStatus objs) {
            }

            @Override
            public void onError(Throwable e) {
              if (downloadCallback != null) {
                downloadCallback.onError(e);
              }
            }

          });
        }
        // Blocks until the job's output folder is available on the server; failures go to
        // downloadCallback and may leave a null folder, which the download step treats as nothing
        // to download.
        ServerFolder tpkfolder = getTileCacheServerFolder(fs, new ExportTileCacheStatusCallback() {

          @Override
          public void statusUpdated(TileCacheJobResource param) {
            if (statusCallback != null) {
              statusCallback.onCallback(new ExportTileCacheStatus(param, _serviceUrl));
            }
          }
        }, new CallbackListener<ServerFolder>() {

          @Override
          public void onCallback(ServerFolder objs) {
          }

          @Override
          public void onError(Throwable e) {
            if (downloadCallback != null) {
              downloadCallback.onError(e);
            }
          }

        });

        // Returns the local path of what was downloaded, or an empty string when nothing was
        // downloaded.
        String outFilePath = downloadTileCacheInternal(fs.getTileCacheJobResource(), tileCachePath, tpkfolder,
            statusCallback, downloadCallback);
        // Recovery files are removed only when the downloaded path exists, so a failed download
        // leaves them in place for recoverAllJobs.
        if (new File(outFilePath).exists()) {
          cleanupRecoveryInfo(recoveryDir);
        }
        // Called even when the download failed; in that case the path is empty and the errors have
        // already gone to onError.
        if (downloadCallback != null) {
          downloadCallback.onCallback(outFilePath);
        }

        return outFilePath;
      }
    };
    Future<String> f = TaskExecutor.pool.submit(callable);

    return f;
  }

  /**
   * Estimates the export size on the shared pool; the Future yields the total size in bytes, or -1
   * when no size could be read.
   */
  public Future estimateTileCacheSize(final ExportTileCacheParameters parameters, final CallbackListener listener) {
    Callable<Long> callable = new Callable<Long>() {

      @Override
      public Long call() throws IOException {
        // -1 is returned when the job did not succeed or reported no totalSize.
        Long result = new Long(-1);
        ExportTileCacheStatus eTCStatus = estimateTileCacheSize(parameters);
        if (eTCStatus != null) {
          // Only a succeeded job is queried: its "out_service_url" result is fetched from the
          // estimateExportTilesSize endpoint and holds a JSON text that contains totalSize.
          if (eTCStatus.getStatus() == GPJobResource.JobStatus.SUCCEEDED) {
            GPGetJobResultParameters params = new GPGetJobResultParameters(eTCStatus.getJobResource(),
                "out_service_url", false);

            GPGetJobResultTask jobTask = new GPGetJobResultTask(params, _serviceUrl + "/estimateExportTilesSize",
                _credentials);

            GPString res = (GPString) jobTask.execute();
            result = getTileSizefromJson(res.getValue());

          } else if (listener != null) {
            StringBuilder sb = new StringBuilder();
            for (GPMessage message : eTCStatus.getJobResource().getMessages()) {
              sb.append(message.getDescription()).append("\n\r");
            }
            listener.onError(new Throwable("Estimate tile cache size task failed: " + eTCStatus.getStatus() + "\r\n"
                + sb.toString()));
          }
          // onCallback also runs after onError, then carrying -1; if no status came back at all,
          // the listener is not called.
          if (listener != null) {
            listener.onCallback(result);

          }
        }

        return result;
      }
    };
    Future<Long> f = TaskExecutor.pool.submit(callable);

    return f;
  }

  /**
   * Call {@link #recoverAllJobs} to recover any jobs that were interrupted and saved on the device.
   * 
   * @param statusCallback
   *          Callback to get progress updates.
   * @param downloadCallback
   *          Callback to get the job result when download is finished successfully, and to get errors.
   */
  public void recoverAllJobs(final CallbackListener statusCallback, final CallbackListener downloadCallback) {
    // Needs setRecoveryDir first, since java.io.File rejects a null path with a
    // NullPointerException.
    final File recoveryDir = new File(_recoveryDir);
    File[] jobFiles = recoveryDir.listFiles();
    // listFiles returns null when the path is not a directory or cannot be read, so nothing is
    // recovered.
    if (jobFiles == null) {
      return;
    }
    for (File jobFile : jobFiles) {
      File reqPar = new File(jobFile, REQUEST_PARAMETERS_RECOVERY_FILENAME);
      File tcPath = new File(jobFile, TILE_CACHE_PATH_RECOVERY_FILENAME);
      // The parameters file and the path file are both required; a status file is optional, and
      // without it generateTileCache submits the job again from the saved parameters.
      if (reqPar.exists() && tcPath.exists()) {
        Scanner s = null;
        FileInputStream fis = null;
        try {
          fis = new FileInputStream(reqPar);
          JsonParser jsonParser = JsonUtil.getJsonParser(fis);
          ExportTileCacheParameters param = ExportTileCacheParameters.fromJson(jsonParser);

          s = new Scanner(tcPath);
          // The "\\A" delimiter makes the whole file one token, giving back the exact path that
          // was saved; an empty file throws and is reported through the generic catch.
          String tileCachePath = s.useDelimiter("\\A").next();
          s.close();

          // Each recovered job is submitted separately to the pool; this loop does not wait for
          // any of them.
          generateTileCache(param, statusCallback, downloadCallback, tileCachePath, jobFile);

        } catch (FileNotFoundException e) {
          if (downloadCallback != null) {
            downloadCallback.onError(e);
          }
        } catch (IOException e) {
          if (downloadCallback != null) {
            downloadCallback.onError(e);
          }
        } catch (Exception e) {
          if (downloadCallback != null) {
            downloadCallback.onError(e);
          }
        } finally {
          if (s != null) {
            s.close();
          }
          if (fis != null) {
            try {
              fis.close();
            } catch (IOException e) {
              if (downloadCallback != null) {
                downloadCallback.onError(e);
              }
            }
          }
        }
      }
    }

  }

  /**
   * Blocks the current thread until the job has been submitted and polled to an end, then returns
   * its final status.
   */
  final ExportTileCacheStatus requestTileCache(ExportTileCacheParameters params,
      CallbackListener<ExportTileCacheStatus> completionCallback, ExportTileCacheStatusCallback statusCallback,
      CallbackListener exceptionCallback) {

    // Both listeners are wrapped so that completion is dropped once an error has been reported.
    RequestAndPollTileCacheTask requestAndPollTCTask = new RequestAndPollTileCacheTask(params, _serviceUrl,
        _credentials, new TaskCallbackWrapper(completionCallback), new TaskCallbackWrapper(exceptionCallback));
    requestAndPollTCTask.setStatusCallback(statusCallback, exceptionCallback);

    return (ExportTileCacheStatus) requestAndPollTCTask.call();
  }

  /**
   * Uses the same request-and-poll task with the estimate flag set and no listeners; it blocks and
   * returns the final status.
   */
  final ExportTileCacheStatus estimateTileCacheSize(ExportTileCacheParameters params) {

    RequestAndPollTileCacheTask requestAndPollTCTask = new RequestAndPollTileCacheTask(params, _serviceUrl,
        _credentials, null, null);
    requestAndPollTCTask.setEstimateSize(true);

    return (ExportTileCacheStatus) requestAndPollTCTask.call();
  }

  /**
   * Blocks while polling the existing job and returns the server folder that holds its output.
   */
  final ServerFolder getTileCacheServerFolder(ExportTileCacheStatus tileCacheStatus,
      ExportTileCacheStatusCallback statusCallback, final CallbackListener downloadCallback) {

    PollAndFetchTileCacheTask pollAndFetchTCTask = new PollAndFetchTileCacheTask(tileCacheStatus, _credentials,
        new TaskListener<ServerFolder>() {

          // Set by onError so that a later onCompletion does not also report success.
          private boolean _errored = false;

          @Override
          public void onError(Throwable e) {
            _errored = true;
            if (downloadCallback != null) {
              downloadCallback.onError(e);
            }
          }

          @Override
          public void onCompletion(short taskId, ServerFolder result) {
            // An interrupted thread, for example after the Future was cancelled, suppresses the
            // success callback.
            if (!_errored && result != null && (!Thread.currentThread().isInterrupted())) {
              if (downloadCallback != null) {
                downloadCallback.onCallback(result);
              }
            }

          }
        });
    pollAndFetchTCTask.setStatusCallback(statusCallback, downloadCallback);

    return (ServerFolder) pollAndFetchTCTask.call();
  }

  /**
   * Handles two output shapes: a folder with files at its top level, from which the first file is
   * downloaded as a single package, or a folder whose conf.cdi file marks a cache folder that is
   * downloaded whole.
   */
  final String downloadTileCacheInternal(final TileCacheJobResource resource, String tileCachePath,
      ServerFolder serverFolder, final CallbackListener statusCallback, CallbackListener downloadCallback) {
    String tilePackagePath = "";
    // Skipped entirely when there is no folder or the thread was interrupted, which leaves the
    // returned path empty.
    if (serverFolder != null && !Thread.currentThread().isInterrupted()) {
      File tpkFile = new File(tileCachePath);
      boolean overWrite = true;
      // An existing file or directory at the target is removed first; overWrite records whether
      // removal worked and is passed on to the download.
      if (tpkFile.exists()) {
        if (tpkFile.isDirectory()) {
          overWrite = deleteDir(tpkFile);
        } else {
          overWrite = tpkFile.delete();
        }

        // Reported but not fatal: the download is still tried below.
        if (!overWrite && downloadCallback != null) {
          downloadCallback.onError(new RuntimeException("File/Directory " + tileCachePath
              + " already exists and could not be deleted."));
        }
      }

      // A failure to open is reported, and the code still goes on to inspect the folder.
      try {
        serverFolder.open(false);
      } catch (Exception e) {
        if (downloadCallback != null) {
          downloadCallback.onError(e);
        }
      }
      if (serverFolder.hasFiles()) {
        List<ServerFile> serverFiles = serverFolder.getFiles();
        ServerFile tpkServerFile = serverFiles.get(0);
        try {
          if (statusCallback != null) {
            tpkServerFile.setProgressListener(new ServerFile.ProgressListener() {

              @Override
              public void reportProgress(String filePath, long totalSize, long progress) {
                // A single package is reported as file 1 of 1, with byte progress for that file.
                statusCallback.onCallback(new ExportTileCacheStatus(resource, 1, 1, filePath, totalSize, progress));
              }
            });
          }

          tilePackagePath = tpkServerFile.download(new File(tileCachePath), overWrite).getAbsolutePath();
        } catch (Exception e) {
          if (downloadCallback != null) {
            downloadCallback.onError(e);
          }
          // Cleared so that the caller, and the recovery cleanup, see a failed download.
          tilePackagePath = "";
        }
      } else {
        try {
          // With no top-level files, the cache is found through its conf.cdi entry, and that
          // entry's parent folder is downloaded to tileCachePath.
          ServerFile conf = serverFolder.findFile("conf.cdi");
          if (conf != null) {
            ServerFolder confFolder = conf.getParent();
            if (confFolder != null) {
              if (statusCallback != null) {
                confFolder.setProgressListener(new ServerFolder.ProgressListener() {

                  @Override
                  public void reportProgress(long totalFiles, long completedFiles, String currentFilePath,
                      long currentFileSize, long currentFileProgress) {
                    statusCallback.onCallback(new ExportTileCacheStatus(resource, totalFiles, completedFiles,
                        currentFilePath, currentFileSize, currentFileProgress));
                  }
                });
              }
              confFolder.download(tileCachePath);
              tilePackagePath = confFolder.getPath();
            }
          }

        } catch (Exception e) {
          if (downloadCallback != null) {
            downloadCallback.onError(e);
          }
        }
      }
    }
    return tilePackagePath;
  }

  /**
   * Writes the status, the request parameters and the target path as three separate files; any
   * exception is printed and not passed to the caller.
   */
  final void generateRecoveryInfo(File tileCacheRecoveryDir, final ExportTileCacheParameters params,
      final ExportTileCacheStatus status, String tileCachePath) {
    try {
      if (!tileCacheRecoveryDir.exists()) {
        tileCacheRecoveryDir.mkdirs();
      }

      String jsonStatus = status.toJson();
      writeRecoveryFile(tileCacheRecoveryDir, jsonStatus, TILE_CACHE_STATUS_RECOVERY_FILENAME);

      String jsonParams = params.toJson();
      writeRecoveryFile(tileCacheRecoveryDir, jsonParams, REQUEST_PARAMETERS_RECOVERY_FILENAME);

      writeRecoveryFile(tileCacheRecoveryDir, tileCachePath, TILE_CACHE_PATH_RECOVERY_FILENAME);

    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Replaces any existing file of that name; a file that cannot be created is printed and skipped.
   */
  private void writeRecoveryFile(File tileCacheRecoveryDir, String json, String fileName) {
    PrintStream jsonStream = null;
    try {
      jsonStream = new PrintStream(new File(tileCacheRecoveryDir, fileName));
      jsonStream.print(json);
    } catch (FileNotFoundException e) {
      e.printStackTrace();
    } finally {
      if (jsonStream != null) {
        jsonStream.close();
      }
    }

  }

  /**
   * Skipped when the thread was interrupted; otherwise it deletes the direct entries and then the
   * folder itself.
   */
  final void cleanupRecoveryInfo(File tileCacheRecoveryDir) {
    if (tileCacheRecoveryDir != null && tileCacheRecoveryDir.exists() && !Thread.currentThread().isInterrupted()) {
      File[] recoveryFiles = tileCacheRecoveryDir.listFiles();
      if (recoveryFiles != null) {
        for (File recoveryFile : recoveryFiles) {
          recoveryFile.delete();
        }
      }
      tileCacheRecoveryDir.delete();

    }
  }

  /**
   * Reads totalSize from the top-level JSON object, so {"totalSize":1048576,"tileCount":40} gives
   * 1048576; null, empty or non-object input gives -1, and any parse failure is rethrown through
   * JsonUtil.sneakyThrow.
   */
  final long getTileSizefromJson(String json) throws JsonParseException {
      try {
    long size = -1;
    if (json != null && !json.isEmpty()) {
      JsonParser parser = JsonUtil.getJsonParser(json);
      parser.nextToken();
      if (parser.getCurrentToken() == JsonToken.START_OBJECT) {
        while (parser.nextToken() != JsonToken.END_OBJECT) {
          String fieldname = parser.getCurrentName();
          // Moves to the field's value so that skipChildren can step over a nested object or array
          // in one call.
          parser.nextToken();

          if ("totalSize".equals(fieldname)) {
            size = parser.getLongValue();
          } else {
            parser.skipChildren();
          }
        }
      }
    }
    return size;

      } catch (Throwable ex) {
          throw JsonUtil.sneakyThrow(ex);
      }
  }

  /**
   * Deletes a directory tree depth first; it returns false if any entry inside could not be
   * deleted.
   */
  private boolean deleteDir(File dir) {
    boolean noErrors = true;
    if (dir.exists() && dir.isDirectory()) {
      File[] files = dir.listFiles();
      if (files != null) {
        for (File file : files) {
          if (file.isDirectory()) {
            if (!deleteDir(file)) {
              noErrors = false;
            }
          } else if (!file.delete()) {
            noErrors = false;
          }
        }
        dir.delete();
      }
    }
    return noErrors;
  }

  /**
   * Adapts a CallbackListener to TaskListener: errors are always forwarded, and completion is
   * dropped after an error or when the task id is 0.
   */
  final class TaskCallbackWrapper implements TaskListener {
    private boolean _errored;
    private final CallbackListener _listener;

    TaskCallbackWrapper(CallbackListener listener) {
      _errored = false;
      this._listener = listener;
    }

    @Override
    public void onError(Throwable e) {
      _errored = true;
      if (this._listener != null) {
        this._listener.onError(e);
      }
    }

    @Override
    public void onCompletion(short taskId, Object result) {
      if ((this._listener != null) && (taskId != 0) && !_errored) {
        this._listener.onCallback(result);
      }
    }
  }

}
