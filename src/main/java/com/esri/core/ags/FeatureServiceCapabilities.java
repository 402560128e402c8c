/*
 * Extends the parent's capability parsing with an upload flag, set when the capability string
 * contains "uploads" in any letter case.
 */
package com.esri.core.ags;

public class FeatureServiceCapabilities extends LayerServiceCapabilities {
  private boolean supportsUploads;

  public FeatureServiceCapabilities(String capabilities)
  {
    super(capabilities);
    // Null or empty input leaves the flag false; the test is a plain substring match, not a token
    // match.
    if ((capabilities != null) && (capabilities.length() > 0) && 
      (capabilities.toLowerCase().contains("uploads"))) {
      this.supportsUploads = true;
    }
  }

  public boolean isUploadsSupported()
  {
    return this.supportsUploads;
  }
}
