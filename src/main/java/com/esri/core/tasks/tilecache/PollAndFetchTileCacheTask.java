/*
 * Waits for a tile cache export job to finish, then describes its result files as a ServerFolder.
 * execute checks the current status, and if it is not complete it polls through the PollingHelper
 * with a 5000 ms value. Polling reports to any callback set with setStatusCallback and replaces
 * the status with one built from the returned job resource. After success, an online cache yields
 * a folder holding the single file at the result URL; otherwise the folder is read from JSON at
 * that URL. Any other final status returns null.
 */
package com.esri.core.tasks.tilecache;

import com.esri.core.internal.util.JsonUtil;

import com.esri.core.internal.io.handler.JsonHandler;
import com.esri.core.internal.io.handler.ServiceCredentials;
import com.esri.core.internal.tasks.PollingHelper;
import com.esri.core.internal.tasks.Task;
import com.esri.core.internal.tasks.TaskListener;
import com.esri.core.io.UserCredentials;
import com.esri.core.map.CallbackListener;
import com.esri.core.map.ServerFile;
import com.esri.core.map.ServerFolder;
import com.esri.core.tasks.ags.geoprocessing.GPJobResource;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

import org.codehaus.jackson.JsonParser;

class PollAndFetchTileCacheTask extends Task
{
    private static final long serialVersionUID = 1L;
    private PollingHelper _pollingHelper = new PollingHelper();
	/**
	 * Replaced in execute by a status built from the polled job resource.
	 */
	private ExportTileCacheStatus _status = null;

	public PollAndFetchTileCacheTask(ExportTileCacheStatus status, UserCredentials credentials)	{
		// The service URL is taken from the status, so the status must be non-null.
		super(null, status.getUrl(), credentials);
		_status = status;
	}

	public PollAndFetchTileCacheTask(ExportTileCacheStatus status,
			UserCredentials credentials, TaskListener taskListener) {
		super(null, status.getUrl(), credentials, taskListener);
		_status = status;
	}

    public void setStatusCallback(ExportTileCacheStatusCallback cb, CallbackListener<Throwable> callbackListener)
    {
        _pollingHelper.setCallback(cb, callbackListener);
    }

    public ExportTileCacheStatus getStatus()
    {
        return _status;
    }

    @Override
    public ServerFolder execute() throws MalformedURLException {
		try {
    	ServerFolder exportTileCacheFolder = null;
		
		
		boolean isComplete = false;
		UserCredentials credentials = getCredentials();
		String jobId = _status.getJobID();
		TileCacheLayerStatusPollHelper statusPollHelper = new TileCacheLayerStatusPollHelper(jobId);
        		        
        // A status that is already complete, such as a finished download, skips polling.
        isComplete = statusPollHelper.isComplete(_status.getStatus());

        if (!isComplete)	{
	        TileCacheJobResource jobResource = (TileCacheJobResource) _pollingHelper.waitForCompletion(5000L, getServiceURL(), credentials, GPJobResource.JobStatus.NEW_JOB, statusPollHelper);
	        
	        if(jobResource != null){
	        	// If polling returns null, the earlier status is kept and checked as it is.
	        	_status = new ExportTileCacheStatus(jobResource, getServiceURL());	
	        }
        }
        
		if (GPJobResource.JobStatus.SUCCEEDED.equals(_status.getStatus()))	{
			TileCacheJobResource jobResource = _status.getTileCacheJobResource();
			String url = jobResource.getResultUrl();
			ServiceCredentials serviceCredentials = getServiceCredentials();
			
			if (jobResource.isOnlineTileCache())	{
				// For online caches, the result URL is the tile cache file itself.
				ServerFile tileCacheFile = new ServerFile(url);
				tileCacheFile.setCredentials(credentials);
			
				exportTileCacheFolder = new ServerFolder("TileCache");
				exportTileCacheFolder.add(tileCacheFile);
			}
			else	{
				// Read the folder description from the result URL.
				JsonParser parser = JsonHandler.request(url, null, serviceCredentials);
				try {
				// The folder is named after the last path segment of the result URL.
				exportTileCacheFolder = ServerFolder.fromJson(parser, new File(new URL(url).getPath()).getName(), credentials);
				} finally {
				// The parser is closed even when reading the folder fails.
				parser.close();
				}
			}
		}
		
		return exportTileCacheFolder;
		} catch (Throwable ex) {
			throw JsonUtil.sneakyThrow(ex);
		}
	}
}
