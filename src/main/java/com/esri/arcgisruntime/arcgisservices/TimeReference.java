package com.esri.arcgisruntime.arcgisservices;

import com.esri.arcgisruntime.internal.jni.CoreTimeReference;

/**
 * Provides detailed information about the time reference.
 */
public final class TimeReference {

  /**
   * Null in, null out. ServiceTimeInfo.getTimeReference relies on this to return null when the
   * core has no time reference.
   */
  public static TimeReference createFromInternal(CoreTimeReference coreTimeReference) {
    return coreTimeReference != null ? new TimeReference(coreTimeReference) : null;
  }

  private final CoreTimeReference mCoreTimeReference;

  private TimeReference(CoreTimeReference coreTimeReference) {
    mCoreTimeReference = coreTimeReference;
  }

  /**
   * Gets the boolean value specifying whether this time reference respects daylight savings.
   *
   * @return true if time reference respects daylight savings, otherwise false
   */
  public boolean isRespectsDaylightSavings() {
    // Read from the core object on every call; nothing is cached.
    return mCoreTimeReference.getRespectsDaylightSavings();
  }

  /**
   * Gets the time zone of the time reference.
   *
   * @return TimeZone ID
   */
  public String getTimeZone() {
    // The zone is returned as a plain ID string, not as a time zone object.
    return mCoreTimeReference.getTimeZone();
  }

  public CoreTimeReference getInternal() {
    return mCoreTimeReference;
  }
}
