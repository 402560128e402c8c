package com.esri.core.portal;

/**
 * A checked exception for errors encountered with the portal.
 */
public class PortalException extends Exception {
  private static final long serialVersionUID = 1L;

  /**
   * The constructors are package-private, so only code in this package creates these exceptions.
   */
  PortalException() { }

  PortalException(String message) {
    super(message);
  }

  PortalException(String message, Throwable cause) {
    super(message, cause);
  }

  PortalException(Throwable cause) {
    super(cause);
  }

}
