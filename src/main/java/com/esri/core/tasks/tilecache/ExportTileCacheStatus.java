/*
 * Reports the progress of a tile cache export, first for the server job and later for downloading
 * its results. The source getStatus reads depends on how the object was built. It uses download
 * progress when the download constructor set _isDownloading, otherwise the job resource if one is
 * held, otherwise SUBMITTED. Only the service URL and job ID go to JSON, so a status read back
 * from JSON has no job resource and no download figures.
 */
package com.esri.core.tasks.tilecache;

import com.esri.core.internal.util.JsonUtil;
import com.esri.core.tasks.ags.geoprocessing.GPJobResource;

import java.io.StringWriter;

import org.codehaus.jackson.JsonGenerator;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

public class ExportTileCacheStatus
{
	static final private String SERVICE_URL_FIELD = "serviceUrl";
	static final private String JOB_ID_FIELD = "jobID";	
	
	private String mServiceUrl;
	private String mJobId;
    /**
     * When present, supplies the job ID and the status in place of the stored fields.
     */
    private TileCacheJobResource mJobResource;
    private long _filesRead;
    private long _totalFiles;
    private String _downloadFilename;
    private long _totalRead;
    private long _downloadSize;
    private boolean _isDownloading;

    ExportTileCacheStatus(String serviceUrl, String jobId)    {
    	mServiceUrl = serviceUrl;
    	mJobId = jobId;
    }
    
    ExportTileCacheStatus(TileCacheJobResource jobResource, String serviceUrl)   {
        mJobResource = jobResource;
        mServiceUrl = serviceUrl;
    }

    ExportTileCacheStatus(TileCacheJobResource jobResource, long filesRead, long totalFiles,
    		String downloadFilename, long totalRead, long fileSize)    
    {
        this.mJobResource = jobResource;
        this._filesRead = filesRead;
        this._totalFiles = totalFiles;
        this._downloadFilename = downloadFilename;
        this._totalRead = totalRead;
        this._downloadSize = fileSize;
        this._isDownloading = true;
    }

    protected ExportTileCacheStatus()
    {
    }

    public GPJobResource.JobStatus getStatus()
    {
        // SUBMITTED is returned when neither download figures nor a job resource are held.
        GPJobResource.JobStatus status = GPJobResource.JobStatus.SUBMITTED;
        
        if (_isDownloading)	{
        	// The download counts as finished only when both the file count and the byte count
        	// reach their totals; 3 of 3 files with 900 of 1000 bytes is still EXECUTING.
        	status = _filesRead == _totalFiles && _totalRead == _downloadSize ? GPJobResource.JobStatus.SUCCEEDED : GPJobResource.JobStatus.EXECUTING;
        }
        else if (mJobResource != null)	{
            status = mJobResource.getJobStatus();
        }
        
    	return status;
    }

    public String getJobID()
    {
    	String jobId = mJobId;
    	// A job resource's ID takes precedence over one given at construction.
    	if (mJobResource != null)
    		jobId = mJobResource.getJobID();
    	
    	return jobId;
    }

    public String getUrl()
    {
        return mServiceUrl;
    }

    public GPJobResource getJobResource()
    {
    	// Null without a job resource. A status built from a URL and job ID, or from JSON, has none.
    	return mJobResource != null ? mJobResource.getGPJobResource() : null;
    }

    public TileCacheJobResource getTileCacheJobResource()
    {
    	return mJobResource;
    }

    public boolean isDownloading()
    {
    	return _isDownloading;
    }

    public long getTotalFilesDownloaded()
    {
    	return _filesRead;
    }

    public long getTotalFiles()
    {
        return _totalFiles;
    }

    public String getDownloadFilename()
    {
        return _downloadFilename;
    }

    public long getTotalBytesDownloaded()
    {
        return _totalRead;
    }

    public long getDownloadSize()
    {
        return _downloadSize;
    }  

	/**
	 * Creates an ExportTileCacheStatus object from the given JSON
	 * 
	 * @param parser
	 *            A parser for the object
	 * @return The object represented by the JSON
	 */
	public static ExportTileCacheStatus fromJson(JsonParser parser)	{
	    try {
		ExportTileCacheStatus exportTileCacheStatus = null;
		if (!JsonUtil.isObjectStart(parser))
			return exportTileCacheStatus;
		
		exportTileCacheStatus = new ExportTileCacheStatus();
		
		// Fields other than serviceUrl and jobID are skipped, including any nested content.
		while (parser.nextToken() != JsonToken.END_OBJECT)	{
			String field = parser.getCurrentName();
			parser.nextToken();
			
			if (field.equals(SERVICE_URL_FIELD))	{
				exportTileCacheStatus.mServiceUrl = parser.getText();
			}
			else if (field.equals(JOB_ID_FIELD))	{
				exportTileCacheStatus.mJobId = parser.getText();
			}
			else	{
				parser.skipChildren();
			}
		}
		
		return exportTileCacheStatus;
	    } catch (Throwable ex) {
	        throw JsonUtil.sneakyThrow(ex);
	    }
	}
	
	public String toJson() {
	    try {
		StringWriter writer = new StringWriter();
		JsonGenerator generator = JsonUtil.getJsonGenerator(writer);
		generator.writeStartObject();
		generator.writeStringField(SERVICE_URL_FIELD, mServiceUrl);
		// Uses getJobID so that a status built from a job resource still records that resource's
		// ID.
		generator.writeStringField(JOB_ID_FIELD, getJobID());
		generator.writeEndObject();
		generator.close();
		return writer.toString();
	    } catch (Throwable ex) {
	        throw JsonUtil.sneakyThrow(ex);
	    }
	}	
}
