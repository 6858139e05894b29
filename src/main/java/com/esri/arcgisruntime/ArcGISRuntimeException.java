package com.esri.arcgisruntime;

/**
 * An error raised by the library or its engine: an error code within an error domain, a message and an optional
 * additional message.
 */
public class ArcGISRuntimeException extends RuntimeException {

  private static final long serialVersionUID = 1L;

  /**
   * Where an error comes from.
   */
  public enum ErrorDomain {
    ARCGIS_RUNTIME,
    ARCGIS_SERVER,
    UNKNOWN
  }

  private final int mErrorCode;
  private final ErrorDomain mErrorDomain;
  private final String mAdditionalMessage;

  public ArcGISRuntimeException(int errorCode, ErrorDomain errorDomain, String message, String additionalMessage,
      Throwable cause) {
    super(message, cause);
    mErrorCode = errorCode;
    mErrorDomain = errorDomain;
    mAdditionalMessage = additionalMessage;
  }

  public int getErrorCode() {
    return mErrorCode;
  }

  public ErrorDomain getErrorDomain() {
    return mErrorDomain;
  }

  public String getAdditionalMessage() {
    return mAdditionalMessage;
  }

  /**
   * The exception for an engine error, or null for null; a failure on the Java side keeps its throwable as the
   * cause. The core error stays the caller's to dispose.
   */
  public static ArcGISRuntimeException createFromInternal(
      com.esri.arcgisruntime.internal.jni.CoreError coreError) {
    if (coreError == null) {
      return null;
    }
    return new ArcGISRuntimeException(coreError.getCode(), ErrorDomain.ARCGIS_RUNTIME, coreError.getMessage(),
        coreError.getAdditionalMessage(), coreError.getCause());
  }
}
