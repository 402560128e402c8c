package com.welvavex.mcs.gnssdirect.dataobjects;

import android.support.annotation.NonNull;

import com.welvavex.mcs.gnssdirect.enums.RTCBackupSourceType;
import com.welvavex.mcs.gnssdirect.enums.RTCSourceType;

/**
 * RTCSettings - This class represents the RTC Settings.
 */
public final class RTCSettings implements Cloneable {
  
  /** Instance variable(s). */
  @NonNull
  private final RTCSourceType mSource;
  @NonNull
  private final RTCBackupSourceType mBackupSource;
  
  /**
   * Constructor.
   */
  public RTCSettings() {
    // Both the primary and the backup source default to NONE, which keeps the non-null invariant
    // without any caller input.
    mSource = RTCSourceType.NONE;
    mBackupSource = RTCBackupSourceType.NONE;
  }
  
  /**
   * Constructor.
   *
   * @param source source for RTC information
   * @param backupSource backup source or redundant sources of RTC information
   */
  public RTCSettings(@NonNull final RTCSourceType source, @NonNull final RTCBackupSourceType backupSource) {
    // @NonNull is only an annotation and is not enforced at run time, so nulls are rejected here.
    // equals and hashCode rely on both fields being non-null.
    if (source == null) {
      throw new IllegalArgumentException("Primary source type cannot be null");
    }
  
    if (backupSource == null) {
      throw new IllegalArgumentException("Secondary source type cannot be null");
    }
  
    mSource = source;
    mBackupSource = backupSource;
  }
  
  /**
   * Returns the source for RTC information.
   *
   * @return the source for RTC information.
   */
  public RTCSourceType source() {
    return mSource;
  }
  
  /**
   * Returns the backup source or redundant sources of RTC information.
   *
   * @return the backup source or redundant sources of RTC information.
   */
  public RTCBackupSourceType backupSource() {
    return mBackupSource;
  }
  
  @Override
  protected Object clone() {
    // The copy is built through the checking constructor, and the two fields are shared with the
    // new instance.
    return new RTCSettings(mSource, mBackupSource);
  }
  
  @Override
  public boolean equals(final Object object) {
    if (object == this) {
      return true;
    }
  
    if (object == null) {
      return false;
    }
  
    if (!getClass().equals(object.getClass())) {
      return false;
    }
  
    final RTCSettings rtcSettings = (RTCSettings) object;
    return (source().equals(rtcSettings.source()) && backupSource().equals(rtcSettings.backupSource()));
  }
  
  @Override
  public int hashCode() {
    int hash = 17;
    // The hash combines the same two fields that equals compares, so equal settings give equal
    // hashes.
    hash = hash * 31 + source().hashCode();
    hash = hash * 31 + backupSource().hashCode();
    return hash;
  }
}
