/*
 * Carries the file to upload and its content type to UploadTask. It adds no query parameters and
 * always passes validation.
 */
package com.esri.core.internal.tasks.ags;

import com.esri.core.internal.tasks.TaskParameters;

import java.io.File;
import java.util.Map;

public class UploadTaskParameters extends TaskParameters {

  private static final long serialVersionUID = 1L;
  private File _file;
  private String _contentType;

  public UploadTaskParameters(File file, String contentType)
  {
    _file = file;
    _contentType = contentType;
  }
  
  @Override
  public boolean validate() {
    return true;
  }

  @Override
  public Map generateRequestParams() {
    // Returns null because the file travels in multipart bodies instead of request parameters.
    return null;
  }
  
  public File getFile()
  {
    return _file;
  }
  
  public String getContentType()
  {
    return _contentType;
  }

}
