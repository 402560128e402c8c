/*
 * Uploads a file in three stages: register an item under the file name, send the file in numbered
 * parts of up to 2 MB, then commit with the list of part numbers and an MD5 checksum of the whole
 * file. Each reply is parsed into an UploadResponse, and a reply without success stops the later
 * stages. The last parsed response is returned. A missing file returns a fresh UploadResponse
 * whose success is false, with no request made.
 */
package com.esri.core.internal.tasks.ags;

import com.esri.core.internal.io.handler.JsonHandler;
import com.esri.core.internal.io.handler.MultipartFileEntity;
import com.esri.core.internal.io.handler.ServiceCredentials;
import com.esri.core.internal.tasks.Task;
import com.esri.core.internal.tasks.TaskListener;
import com.esri.core.io.UserCredentials;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.codehaus.jackson.JsonParser;

public class UploadTask extends Task {

	private static final long serialVersionUID = 1L;
	// 2MB buffer size
	private static final int PART_BUFFER_SIZE = 2097152;
	
	public UploadTask(UploadTaskParameters taskParameters,
			String serviceURL, UserCredentials serviceCredentials) {
		super(taskParameters, serviceURL, serviceCredentials);
	}
	
	public UploadTask(UploadTaskParameters taskParameters,
			String serviceURL, UserCredentials serviceCredentials, TaskListener taskListener) {
		super(taskParameters, serviceURL, serviceCredentials, taskListener);
	}

	@Override
	public UploadResponse execute() throws IOException,
			NoSuchAlgorithmException {
		UploadResponse resp = null;

		final UploadTaskParameters p = (UploadTaskParameters) getActionInput();
		
		File toUpload = p.getFile();

		if (toUpload.exists()) {
		  final ServiceCredentials serviceCredentials = getServiceCredentials();

		  resp = doMultipartUpload(toUpload, p.getContentType(), serviceCredentials);
		  
		} else {
		  resp = new UploadResponse();
		}

		return resp;
	}

	//-----------------------------------------------------------------------

	private UploadResponse doMultipartUpload(File toUpload, String contentType, ServiceCredentials credentials) 
	  throws IOException, NoSuchAlgorithmException {
		UploadResponse resp = null;
		
		final Map<String, String> queryparams = new HashMap<String, String>();
		final String filename = toUpload.getName();
		
		// itemName is used only for registration; it is removed before commit so that only parts
		// and checksum are sent.
		queryparams.put("itemName", filename);
		
		JsonParser jsp = null;
		String parts = "";
		
		try {
			jsp = JsonHandler.post(getServiceURL() + "/uploads/register?f=json",
			                       queryparams,
			                       false,
			                       credentials);
			
			resp = UploadResponse.fromJson(jsp);
			
		} finally {
			if (jsp != null)
				jsp.close();				
		}
		
		if (resp.isSuccess()) {
			final String itemId = resp.getItemId();
			// One map is reused for every part, and partId is overwritten on each pass.
			final Map<String, String> formParts = new HashMap<String, String>();			
			
			FileInputStream fis = null;
			MessageDigest md = null;
			DigestInputStream dis = null;
			
			try {
				fis = new FileInputStream(toUpload);
				md = MessageDigest.getInstance("MD5");
				
				dis = new DigestInputStream(fis, md);
				
				// Each read yields at most PART_BUFFER_SIZE bytes, so each part is at most that
				// size.
				byte[] buf = new byte[PART_BUFFER_SIZE];
				int partCount = 0;
				while (true) {
					// reading through the digest stream feeds the checksum
					int n = dis.read(buf);
					// At end of file the loop ends. An empty file sends no parts, and commit still
					// runs with an empty parts string, because resp is still the successful
					// registration reply.
					if (n <= -1)
						break;
					
					// Trimming to n bytes keeps a short read from sending stale bytes left in the
					// buffer.
					byte[] copyBuf = Arrays.copyOf(buf, n);
					partCount++;
					// For example, "data.zip" gives part names "data.zip_1", "data.zip_2" and so
					// on.
					String partFilename = filename + "_" + partCount;
					
					if (!parts.isEmpty())
						parts += ",";
					
					// When each read fills the buffer, a 5 MB file gives parts of 2, 2 and 1 MB,
					// and parts becomes "1,2,3".
					parts += partCount;
					
					ByteArrayInputStream bais = new ByteArrayInputStream(copyBuf);
					formParts.put("partId", Integer.toString(partCount));
					
					MultipartFileEntity multiPart = new MultipartFileEntity(bais, partFilename, "file", contentType, formParts); 
					
					jsp = JsonHandler.post(getServiceURL() + "/uploads/" + itemId + "/uploadPart",
					                       multiPart,
					                       1,
					                       credentials);
					
					resp = UploadResponse.fromJson(jsp);
					
					jsp.close();
					
					// A failed part leaves resp unsuccessful, so the commit below is skipped and
					// that failure is returned.
					if (!resp.isSuccess())
						break;
				}
				
			} finally {
				if (fis != null)
					fis.close();
				
				if (jsp != null)
					jsp.close();
			}
			
			if (resp.isSuccess()) {
				
				try {
					queryparams.remove("itemName");
					queryparams.put("parts", parts);
					// The digest covers every byte read through the digest stream, which is the
					// whole file when the loop ended at end of file. Signum 1 keeps the value
					// positive, and %032x pads it to 32 lowercase hex digits.
					String checkSum = String.format("%032x", new BigInteger(1, md.digest()));
					queryparams.put("checksum", checkSum);

					jsp = JsonHandler.post(getServiceURL() + "/uploads/" + itemId + "/commit",
					                       queryparams, 
					                       false,
					                       credentials);
					resp = UploadResponse.fromJson(jsp);
					
				} finally {
					if (jsp != null)
						jsp.close();
				}

			}

		}
		
		return resp;
	}

}
