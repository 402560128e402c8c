package com.welvavex.mcs.gnssdirect.dataobjects;

import android.net.Uri;
import android.support.annotation.NonNull;

import com.welvavex.mcs.gnssdirect.enums.InternetServerType;
import com.welvavex.mcs.gnssdirect.enums.SourceBaseType;

import java.util.Locale;

/**
 * RTCSettingsInternet - Represents the settings of the Internet.
 */
public final class RTCSettingsInternet implements Cloneable {
  
  /** Instance variable(s). */
  @NonNull
  private final InternetServerType mServerType;
  @NonNull
  private final SourceBaseType mSourceBaseType;
  private final Uri mUri;
  private final SettingsNTRIP mNTRIPSettings;
  
  /**
   * Constructor.
   *
   * @param sourceBaseType the type of base data source
   * @param serverAddress the Uri of the source
   * @param ntripSettings NTRIP server Settings
   */
  public RTCSettingsInternet(final SourceBaseType sourceBaseType, final Uri serverAddress, final SettingsNTRIP ntripSettings) {
  
    if (sourceBaseType == null) {
      throw new IllegalArgumentException("SourceBaseType cannot be null");
    }
  
    if (serverAddress == null) {
      throw new IllegalArgumentException("SourceUri cannot be null");
    }
    
    if (ntripSettings == null) {
      throw new IllegalArgumentException("NTRIP Settings object cannot be null");
    }
  
    // This constructor always sets the server type to NTRIP and is the only one that stores NTRIP
    // settings. All three arguments are required.
    mServerType = InternetServerType.NTRIP;
    mSourceBaseType = sourceBaseType;
    mUri = serverAddress;
    mNTRIPSettings = ntripSettings;
  }
  
  /**
   * Constructor.
   *
   * @param serverType server type
   * @param sourceBaseType the type of base data source
   * @param serverAddress the Uri of the source
   */
  public RTCSettingsInternet(@NonNull final InternetServerType serverType, final @NonNull SourceBaseType sourceBaseType,
                             final Uri serverAddress) {
    // Server type and base type must be non-null. The Uri may be null, and no NTRIP settings are
    // stored.
    if (serverType == null) {
      throw new IllegalArgumentException("ServerType cannot be null");
    }
  
    if (sourceBaseType == null) {
      throw new IllegalArgumentException("SourceBaseType cannot be null");
    }
  
    mServerType = serverType;
    mSourceBaseType = sourceBaseType;
    mUri = serverAddress;
    mNTRIPSettings = null;
  }
  
  /**
   * Constructor.
   *
   * @param serverType server type
   */
  public RTCSettingsInternet(final InternetServerType serverType) {
    if (serverType == null) {
      throw new IllegalArgumentException("ServerType cannot be null");
    }
  
    // Only the server type is given here. The Uri and NTRIP settings stay null, and the base type
    // defaults to AUTO.
    mServerType = serverType;
    mUri = null;
    mNTRIPSettings = null;
    mSourceBaseType = SourceBaseType.AUTO;
  }
  
  /**
   * Returns the server type of the RTC source.
   *
   * @return the server type of the RTC source
   */
  public InternetServerType serverType() {
    return mServerType;
  }
  
  /**
   * Returns the type of base to use from the source.
   *
   * @return base type
   */
  public final SourceBaseType sourceBaseType() {
    return mSourceBaseType;
  }
  
  /**
   * Returns the server Uri to use when getting RTC data.
   *
   * @return the server Uri
   */
  public final Uri uri() {
    return mUri;
  }
  
  /**
   * Returns the settings to use when using NTRIP Internet.
   *
   * @return the settings to use when using NTRIP Internet
   */
  public final SettingsNTRIP ntripSettings() {
    return mNTRIPSettings;
  }
  
  @Override
  protected Object clone() {
    // Non-null NTRIP settings only come from the NTRIP constructor, which also required a non-null
    // Uri, so that constructor accepts these values again. The NTRIP settings are copied through
    // their own clone.
    if (mNTRIPSettings == null) {
      return new RTCSettingsInternet(mServerType, mSourceBaseType, mUri);

    } else {
      return new RTCSettingsInternet(mSourceBaseType, mUri, (SettingsNTRIP) mNTRIPSettings.clone());
    }
  }
  
  @Override
  public boolean equals(final Object object) {
    if (object == null) {
      return false;
    }
  
    if (this == object) {
      return true;
    }
  
    if (getClass().equals(object.getClass())) {
      final RTCSettingsInternet settingsInternet = (RTCSettingsInternet) object;
  
      // The Uri and the NTRIP settings may each be null, and two nulls count as equal.
      final boolean areUrisEqual = (uri() == null) ? settingsInternet.uri() == null : uri().equals(settingsInternet.uri());
      final boolean areNTRIPSettingsEqual = (ntripSettings() == null) ? settingsInternet.ntripSettings() == null : ntripSettings().equals(settingsInternet.ntripSettings());
      return serverType().equals(settingsInternet.serverType()) && sourceBaseType().equals(settingsInternet.sourceBaseType()) && areUrisEqual && areNTRIPSettingsEqual;
    }
  
    return false;
  }
  
  @Override
  public int hashCode() {
    int hash = 17;
    // Using ordinals ties the hash to the order of the enum constants. A null Uri or null NTRIP
    // settings adds nothing, which matches equals treating two nulls as equal.
    hash = hash * 31 + mServerType.ordinal();
  
    if (mSourceBaseType != null) {
      hash = hash * 31 + mSourceBaseType.ordinal();
    }
  
    if (mNTRIPSettings != null) {
      hash = hash * 31 + mNTRIPSettings.hashCode();
    }
  
    if (mUri != null) {
      hash = hash * 31 + mUri.hashCode();
    }
  
    return hash;
  }
  
  @Override
  public String toString() {
    // Locale.US keeps the output independent of the device locale. Null fields print as "null".
    return String.format(Locale.US, "serverType: %s, baseType: %s, uri: %s, ntrip: %s", mServerType, mSourceBaseType, mUri, mNTRIPSettings);
  }
}
