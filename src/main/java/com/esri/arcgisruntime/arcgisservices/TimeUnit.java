package com.esri.arcgisruntime.arcgisservices;

/**
 * A unit of time of a service time interval.
 */
public enum TimeUnit {
  CENTURIES,
  DAYS,
  DECADES,
  HOURS,
  MILLISECONDS,
  MINUTES,
  MONTHS,
  SECONDS,
  WEEKS,
  YEARS,
  UNKNOWN
}
