package com.welvavex.mcs.gnssdirect.dataobjects;

import com.welvavex.mcs.gnssdirect.enums.InternetConnectionError;
import com.welvavex.mcs.gnssdirect.enums.InternetServerType;

/**
 * <h1>RTCStatusInternet</h1>
 * <p/>
 * Internet Source status.
 */
public final class RTCStatusInternet {
  
  /** Instance variable(s). */
  private InternetServerType mServerType = InternetServerType.NONE;
  /**
   * The fields are not final, but no method changes them after construction.
   */
  private boolean mIsConnected = false;
  private InternetConnectionError mConnectionError = InternetConnectionError.NONE;
  private long mBytesReceived = 0;
  private long mTimeConnected = 0;
  
  /**
   * Constructor.
   *
   * @param serverType The identifier for server type
   * @param isConnected True if in connected state
   * @param connectionError the connection error status
   * @param bytesReceived Number of bytes received by the server
   * @param timeConnected Time of connection
   */
  public RTCStatusInternet(final InternetServerType serverType, final boolean isConnected, final InternetConnectionError connectionError, final long bytesReceived, final long timeConnected) {
    // Arguments are stored unchecked, so the NONE and zero initializers are always overwritten. A
    // null server type or error passed here comes back from the getters as null.
    mServerType = serverType;
    mIsConnected = isConnected;
    mConnectionError = connectionError;
    mBytesReceived = bytesReceived;
    mTimeConnected = timeConnected;
  }
  
  /**
   * Returns the identifier for server type.
   *
   * @return The identifier for server type
   */
  public InternetServerType serverType() {
    return mServerType;
  }
  
  /**
   * Returns {@code true} if in connected state.
   *
   * @return {@code true} if in connected state, otherwise {@code false}.
   */
  public boolean isConnected() {
    return mIsConnected;
  }
  
  /**
   * Returns the connection error status.
   *
   * @return the connection error status
   */
  public InternetConnectionError connectionError() {
    return mConnectionError;
  }
  
  /**
   * Returns the number of bytes received by the server.
   *
   * @return number of bytes received by the server
   */
  public long bytesReceived() {
    return mBytesReceived;
  }
  
  /**
   * Returns time of connection.
   *
   * @return time of connection
   */
  public long timeConnected() {
    return mTimeConnected;
  }
}
