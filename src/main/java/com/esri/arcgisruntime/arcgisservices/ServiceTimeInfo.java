package com.esri.arcgisruntime.arcgisservices;

import com.esri.arcgisruntime.internal.jni.CoreServiceTimeInfo;
import com.esri.arcgisruntime.internal.util.ConversionUtils;

/**
 * Provides access to time-related information about a service.
 */
public class ServiceTimeInfo {

  public static ServiceTimeInfo createFromInternal(CoreServiceTimeInfo coreServiceTimeInfo) {
    return coreServiceTimeInfo != null ? new ServiceTimeInfo(coreServiceTimeInfo) : null;
  }

  /**
   * Set once at construction; the cached fields below are derived from it on demand.
   */
  private final CoreServiceTimeInfo mCoreServiceTimeInfo;

  /**
   * Both caches stay null until their getters first run.
   */
  private TimeReference mTimeReference;
  private TimeUnit mTimeUnit;

  private ServiceTimeInfo(CoreServiceTimeInfo coreServiceTimeInfo) {
    mCoreServiceTimeInfo = coreServiceTimeInfo;
  }

  /**
   * Gets the default time interval, in units specified by
   * {@link #getDefaultTimeIntervalUnit() getDefaultTimeIntervalUnit()}.
   *
   * @return default time interval
   */
  public int getDefaultTimeInterval() {
    // The value carries no unit of its own. For example, 10 means ten of whatever
    // getDefaultTimeIntervalUnit returns.
    return mCoreServiceTimeInfo.getDefaultTimeInterval();
  }

  /**
   * Gets the default time interval unit the interval value represents.
   *
   * @return default time interval unit
   */
  public TimeUnit getDefaultTimeIntervalUnit() {
    // The converted unit is stored after the first call. A null conversion result is not cached,
    // so it is converted again next time.
    if (mTimeUnit == null) {
      mTimeUnit = ConversionUtils.convert(mCoreServiceTimeInfo.getDefaultTimeIntervalUnit());
    }
    return mTimeUnit;
  }

  /**
   * Gets the number of default time window units.
   *
   * @return number of default time window units
   */
  public int getDefaultTimeWindow() {
    return mCoreServiceTimeInfo.getDefaultTimeWindow();
  }

  /**
   * Gets a boolean value indicating if the service supports live data.
   *
   * @return true if the service supports live data, otherwise false
   */
  public boolean hasLiveData() {
    return mCoreServiceTimeInfo.getHasLiveData();
  }

  /**
   * Gets the time reference object.
   *
   * @return time reference
   */
  public TimeReference getTimeReference() {
    if (mTimeReference == null) {
      // createFromInternal returns null when the core getter returns null. In that case the field
      // stays null and this lookup runs on every call.
      mTimeReference = TimeReference.createFromInternal(mCoreServiceTimeInfo.getTimeReference());
    }
    return mTimeReference;
  }

  /**
   * Get the time relation.
   *
   * @return time relation
   */
  public TimeRelation getTimeRelation() {
    // Unlike the unit and the time reference, the relation is not cached and is converted on each
    // call.
    return ConversionUtils.convert(mCoreServiceTimeInfo.getTimeRelation());
  }

  /**
   * Get the internal instance for this value object.
   *
   * @return the internal core instance.
   */
  public CoreServiceTimeInfo getInternal() {
    return mCoreServiceTimeInfo;
  }

  /**
   * Represents the relationship to the time window.
   */
  public enum TimeRelation {
    /**
     * Where a segment's start time is equal to or before a window start time and its end time is equal to or after
     * the end time.
     */
    OVERLAPS,
    /**
     * Where a segments's start time is after a window's start time and its end time is after a window's end time.
     */
    AFTER_START_OVERLAPS_END,
    /**
     * Where a segments's start time is before a window's start time and its end time is before a window's end time.
     */
    OVERLAPS_START_WITHIN_END,
    /**
     * Used if there is no relation specified or if a value is used that is not recognized.
     */
    UNKNOWN;
  }

}
