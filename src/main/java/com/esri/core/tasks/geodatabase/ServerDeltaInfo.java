package com.esri.core.tasks.geodatabase;

import java.io.File;

/**
 * Encapsulates file name and existence information about a server delta file.
 * 
 */
class ServerDeltaInfo {
  private String _serverDeltaFilename;
  /**
   * Stays false when no file name is given.
   */
  private boolean _serverDeltaAvailable = false;

  /**
   * Constructs an instance without a delta file.
   * 
   */
  public ServerDeltaInfo() {
  }

  /**
   * Constructs server info for a geodatabase delta file.
   * 
   * @param serverDeltaFilename The name of the file with extension.
   */
  public ServerDeltaInfo(String serverDeltaFilename) {
    _serverDeltaFilename = serverDeltaFilename;
    // Existence is checked once, here. A file created or deleted later is not reflected, and a
    // relative name resolves against the working directory.
    _serverDeltaAvailable = new File(_serverDeltaFilename).exists();
  }

  public String getServerDeltaFilename() {
    return _serverDeltaFilename;
  }

  public boolean isServerDeltaAvailable() {
    return _serverDeltaAvailable;
  }
}
