/*
 * Records how far a geodatabase sync has progressed, as one JSON object in a status file, so that
 * a later run can pick up where it stopped. The constructor loads an existing file through
 * fromJson, or creates the file's parent folder when the file is absent. Each setter updates the
 * in-memory flags and then rewrites the whole file through updateFile and toJson. With a null
 * file, the state is kept only in memory and cleanup does nothing.
 */
package com.esri.core.tasks.geodatabase;

import com.esri.core.internal.util.JsonUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.PrintStream;
import java.io.StringWriter;

import org.codehaus.jackson.JsonGenerator;
import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

/**
 * The Class SyncProcessRecoveryInfo.
 * 
 */

class SyncProcessRecoveryInfo
{
  private String _clientDeltaPath;

  private boolean _createdClientDelta;

  private boolean _uploadedClientDelta;

  private String _uploadId;

  private boolean _acknowledgedUpload;

  private boolean _syncComplete;

  private String _syncStatusUrl;

  private File _recoveredStatusFile;

  private static final String SYNC_COMPLETE_FIELD = "syncComplete";

  private static final String SYNC_STATUS_URL_FIELD = "syncStatusUrl";

  private static final String ACKNOWLEDGED_UPLOAD_FIELD = "acknowledgedUpload";

  private static final String UPLOADED_CLIENT_DELTA_FIELD = "uploadedClientDelta";

  private static final String CREATED_CLIENT_DELTA_FIELD = "createdClientDelta";

  private static final String CLIENT_DELTA_PATH_FIELD = "clientDeltaPath";

  private static final String UPLOAD_ID_FIELD = "uploadId";

  /**
   * Passing this value to setUploadClientDeltaDone leaves every field and the file unchanged.
   */
  static final String UPLOAD_FAILED = "Upload Failed";

  /**
   * Instantiates a new sync process recovery info.
   *
   * @param recoverFile the recover file
   * @throws IOException the I/O exception
   */
  public SyncProcessRecoveryInfo(File recoverFile) throws IOException {
    // A missing file is still kept here, because updateFile later writes to it and
    // cleanupRecoveryInfo uses its parent folder.
    _recoveredStatusFile = recoverFile;
    if (recoverFile != null) {
      if (recoverFile.exists()) {
        FileInputStream is = new FileInputStream(recoverFile);
        try {
          JsonParser jsonParser = JsonUtil.getJsonParser(is);
          // Missing keys keep their defaults of false or null. A parse error propagates out of the
          // constructor, but the finally block still closes the stream.
          fromJson(jsonParser);
        } finally {
          is.close();
        }
      } else {
        // The parent folder is created now so that the first updateFile call can open the file;
        // the result of mkdirs is not checked.
        File d = recoverFile.getParentFile();
        if (d != null && !d.exists()) {
          d.mkdirs();
        }

      }
    }
  }

  /**
   * Sets the upload client delta done.
   *
   * @param ackID the new upload client delta done
   */
  public void setUploadClientDeltaDone(String ackID) {
    // The failure sentinel returns before any field is set, so the earlier upload id and flags
    // stay as they were.
    if(UPLOAD_FAILED.equals(ackID))
      return;

    _uploadId = ackID;
    // The created flag is set as well, so a delta marked as uploaded also counts as created, even
    // if setCreatedClientDelta was never called.
    _createdClientDelta = true;
    _uploadedClientDelta = true;

    updateFile();
  }

  /**
   * Created client delta.
   *
   * @return true, if successful
   */
  public boolean createdClientDelta() {
    return _createdClientDelta;
  }

  /**
   * Sets the created client delta.
   *
   * @param deltaPath the new created client delta
   */
  public void setCreatedClientDelta(String deltaPath) {
    _clientDeltaPath = deltaPath;
    _createdClientDelta = true;

    updateFile();
  }

  /**
   * Gets the client delta path.
   *
   * @return the client delta path
   */
  public String getClientDeltaPath() {
    return _clientDeltaPath;
  }

  /**
   * Upload client delta done.
   *
   * @return true, if successful
   */
  public boolean uploadClientDeltaDone() {
    return _uploadedClientDelta;
  }

  /**
   * Gets the upload id.
   *
   * @return the upload id
   */
  public String getUploadId() {
    return _uploadId;
  }

  /**
   * Acknowledged upload.
   *
   * @return true, if successful
   */
  public boolean acknowledgedUpload() {
    return _acknowledgedUpload;
  }

  /**
   * Sets the acknowledged updload.
   */
  public void setAcknowledgedUpdload() {
    _acknowledgedUpload = true;

    updateFile();
  }

  /**
   * Sync complete.
   *
   * @return true, if successful
   */
  public boolean syncComplete() {
    return _syncComplete;
  }

  /**
   * Sets the sync complete.
   *
   * @param statusUrl the new sync complete
   */
  public void setSyncComplete(String statusUrl) {
    _syncComplete = true;
    _syncStatusUrl = statusUrl;

    updateFile();
  }

  /**
   * Sets the sync failed.
   */
  public void setSyncFailed() {
    _syncComplete = false;
    // The URL is cleared as well, so a reload from the file gives syncComplete false and a null
    // status URL.
    _syncStatusUrl = null;

    updateFile();
  }

  /**
   * Gets the sync status url.
   *
   * @return the sync status url
   */
  public String getSyncStatusUrl() {
    return _syncStatusUrl;
  }

  /**
   * Cleanup recovery info.
   */
  public void cleanupRecoveryInfo() {
    File syncFileDir = _recoveredStatusFile == null ? null : _recoveredStatusFile.getParentFile();
    if (syncFileDir != null && syncFileDir.exists()) {
      // If the thread is interrupted, nothing is deleted.
      if (!Thread.currentThread().isInterrupted()) {
        // All direct children of the folder holding the status file are removed, not just the
        // status file, and then the folder itself; no delete result is checked.
        File[] files = syncFileDir.listFiles();//find files in the sync folder
        if(files != null)
        {
          for (File file : files) {
            file.delete();
					}
        }
        syncFileDir.delete();
      }
    }
  }

  /**
   * PrintStream truncates the file and writes the full current state. Write errors are only
   * printed, so a setter's in-memory change stands even when the file could not be written.
   */
  private void updateFile() {
    if (_recoveredStatusFile == null)
      return;
    PrintStream stream = null;

    try {
      stream = new PrintStream(_recoveredStatusFile);
      stream.print(toJson());

    } catch (FileNotFoundException ex) {
      ex.printStackTrace();
    } catch (IOException ex) {
      ex.printStackTrace();
    } finally {
      if (stream != null)
        stream.close();
    }
  }

  /**
   * Keys this method does not know are skipped with skipChildren. An explicit JSON null for a
   * string field becomes Java null, not the text "null".
   */
  private void fromJson(JsonParser jsonParser) throws JsonParseException, IOException
  {
    if (JsonUtil.isObjectStart(jsonParser)) {
      while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
        String textValue = jsonParser.getCurrentName();
        jsonParser.nextToken();
        if (textValue.equals(UPLOAD_ID_FIELD)) {
          _uploadId = jsonParser.getCurrentToken() == JsonToken.VALUE_NULL ? null : jsonParser.getText();
        } else if (textValue.equals(CLIENT_DELTA_PATH_FIELD)) {
          _clientDeltaPath = jsonParser.getCurrentToken() == JsonToken.VALUE_NULL ? null : jsonParser.getText();
        } else if (textValue.equals(CREATED_CLIENT_DELTA_FIELD)) {
          _createdClientDelta = jsonParser.getBooleanValue();
        } else if (textValue.equals(UPLOADED_CLIENT_DELTA_FIELD)) {
          _uploadedClientDelta = jsonParser.getBooleanValue();
        } else if (textValue.equals(ACKNOWLEDGED_UPLOAD_FIELD)) {
          _acknowledgedUpload = jsonParser.getBooleanValue();
        } else if (textValue.equals(SYNC_COMPLETE_FIELD)) {
          _syncComplete = jsonParser.getBooleanValue();
        } else if (textValue.equals(SYNC_STATUS_URL_FIELD)) {
          _syncStatusUrl = jsonParser.getCurrentToken() == JsonToken.VALUE_NULL ? null : jsonParser.getText();
        } else {
          jsonParser.skipChildren();
        }
      }
    }
  }

  /**
   * All seven keys are written on every call, with null strings as JSON null, under the same names
   * that fromJson reads. For example, after only setCreatedClientDelta("d"), clientDeltaPath is
   * "d", createdClientDelta is true, and the other flags are false.
   */
  private String toJson() throws IOException {
    StringWriter strWriter = new StringWriter();
    JsonGenerator jsonGen = JsonUtil.getJsonGenerator(strWriter);

    jsonGen.writeStartObject();
    jsonGen.writeStringField(UPLOAD_ID_FIELD, _uploadId);
    jsonGen.writeStringField(CLIENT_DELTA_PATH_FIELD, _clientDeltaPath);
    jsonGen.writeBooleanField(CREATED_CLIENT_DELTA_FIELD, _createdClientDelta);
    jsonGen.writeBooleanField(UPLOADED_CLIENT_DELTA_FIELD, _uploadedClientDelta);
    jsonGen.writeBooleanField(ACKNOWLEDGED_UPLOAD_FIELD, _acknowledgedUpload);
    jsonGen.writeBooleanField(SYNC_COMPLETE_FIELD, _syncComplete);
    jsonGen.writeStringField(SYNC_STATUS_URL_FIELD, _syncStatusUrl);
    jsonGen.writeEndObject();
    // Closing the generator flushes its buffered output into strWriter; without it, toString could
    // return incomplete JSON.
    jsonGen.close();

    return strWriter.toString();
  }
}
