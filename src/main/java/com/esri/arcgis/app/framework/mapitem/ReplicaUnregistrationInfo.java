/*
 * Holds a feature service URL, a geodatabase id and a timestamp set at construction, and persists
 * them as one JSON file per URL/id pair. save serialises through toJson and writes only when no
 * file for that pair exists yet; newInstance parses a file back through fromJson;
 * replicaInfoFileExists and deleteReplicaInfoFile test and remove the same file. Every method
 * derives the path from getReplicaInfoFilePath, so a record can only be found again with the same
 * URL and id it was saved under.
 */
package com.esri.arcgis.app.framework.mapitem;

import android.support.annotation.NonNull;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.StringWriter;

import org.codehaus.jackson.JsonParser;

import unnamed.FileUtils;
import unnamed.JsonUtils;
import unnamed.Preconditions;
import unnamed.ReplicaUtils;
import unnamed.UrlHelper;

public class ReplicaUnregistrationInfo
{
	private static final String TAG = ReplicaUnregistrationInfo.class.getSimpleName();

	private String mServiceUrl;
	private String mGeodatabaseId;
	/**
	 * Milliseconds since the epoch, as from System.currentTimeMillis; the no-argument constructor
	 * leaves it 0 until the JSON mapper or the setter fills it.
	 */
	private long mFirstAttemptDate;

	/**
	 * Needed by the Jackson mapper in fromJson, which creates the object this way and then fills
	 * the fields through the setters.
	 */
	public ReplicaUnregistrationInfo()
	{
		super();
	}

	public ReplicaUnregistrationInfo(String aServiceUrl, String aGeodatabaseId)
	{
		this.mServiceUrl = aServiceUrl;
		this.mGeodatabaseId = aGeodatabaseId;
		this.mFirstAttemptDate = System.currentTimeMillis();
	}

	public String getServiceUrl()
	{
		return mServiceUrl;
	}

	public String getGeodatabaseId()
	{
		return mGeodatabaseId;
	}

	public long getFirstAttemptDate()
	{
		return mFirstAttemptDate;
	}

	public void setFirstAttemptDate(long aFirstAttemptDate)
	{
		this.mFirstAttemptDate = aFirstAttemptDate;
	}
	
	public void setGeodatabaseId(String aGeodatabaseId)
	{
		this.mGeodatabaseId = aGeodatabaseId;
	}
	
	public void setServiceUrl(String aServiceUrl)
	{
		this.mServiceUrl = aServiceUrl;
	}

	/**
	 * Storing information to a file. If the same information is already there,
	 * will not overwrite the file.
	 */
	public boolean save()
	{
		// The existence check makes saving idempotent: a second save for the same pair keeps the
		// first file, and so the first timestamp, and returns false.
		String filePath = getReplicaInfoFilePath(this.mServiceUrl, this.mGeodatabaseId);
		if (!new File(filePath).exists())
		{
			try
			{
				FileUtils.writeText(filePath, toJson());

				return true;
			}
			catch (RuntimeException ex)
			{
				Log.w(TAG, "Cannot save the replica info", ex);
			}
		}

		return false;
	}

	public static ReplicaUnregistrationInfo newInstance(File aPath)
	{
		// Throws IllegalStateException-style failure before any parsing when the file is absent; a
		// file that exists but cannot be parsed yields null instead.
		Preconditions.checkState(aPath.exists(), "Must pass an existing path to the item here.");
		ReplicaUnregistrationInfo result = null;
		JsonParser jsonParser = null;
		try
		{
			jsonParser = JsonUtils.createParser(aPath);
			result = ReplicaUnregistrationInfo.fromJson(jsonParser);
		}
		catch (IOException e)
		{
			Log.e(TAG, "newInstance", e);
		}
		finally
		{
			if (jsonParser != null)
			{
				try
				{
					jsonParser.close();
				}
				catch (IOException e)
				{
					Log.w(TAG, "newInstance", e);
				}
			}
		}
		return result;
	}

	public static boolean replicaInfoFileExists(String aServiceUrl, String aGeodatabaseId)
	{
		return getFile(aServiceUrl, aGeodatabaseId).exists();
	}

	@NonNull
	protected static File getFile(String aServiceUrl, String aGeodatabaseId)
	{
		String filePath = getReplicaInfoFilePath(aServiceUrl, aGeodatabaseId);
		File file = new File(filePath);
		return file;
	}

	public static void deleteReplicaInfoFile(String aServiceUrl, String aGeodatabaseId)
	{
		File file = getFile(aServiceUrl, aGeodatabaseId);
		if (file.exists())
		{
			// The boolean from delete is not checked, so a failed delete goes unreported.
			file.delete();
		}
	}

	protected static String getReplicaInfoFilePath(String aServiceUrl, String aGeodatabaseId)
	{
		// Example: if the service name extracted from the URL is Trees and the id is abc, the path
		// is the replica directory string followed directly by Trees_abc, with no separator added
		// here.
		String serviceName = UrlHelper.extractFeatureServiceName(aServiceUrl);

		return new StringBuilder(ReplicaUtils.getReplicaDirectory()).append(serviceName).append("_")
				.append(aGeodatabaseId).toString();
	}

	private static ReplicaUnregistrationInfo fromJson(JsonParser aParser)
	{
		ReplicaUnregistrationInfo result = null;
		try
		{
			result = JsonUtils.getMapper().readValue(aParser, ReplicaUnregistrationInfo.class);
		}
		catch (IOException e)
		{
			Log.e(TAG, "Error while reading the Json", e);
		}
		return result;
	}

	public String toJson()
	{
		StringWriter writer = new StringWriter();
		try
		{
			// Jackson writes the bean properties found through the getters, serviceUrl,
			// geodatabaseId and firstAttemptDate, which fromJson maps back through the setters.
			JsonUtils.getMapper().writeValue(writer, this);
		}
		catch (IOException e)
		{
			Log.e(TAG, "Can't generate the JSON for this replica info", e);
		}
		// On a serialisation error whatever was written so far, possibly an empty string, is
		// returned and saved.
		return writer.toString();
	}

}
