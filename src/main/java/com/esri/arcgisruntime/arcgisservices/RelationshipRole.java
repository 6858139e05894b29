package com.esri.arcgisruntime.arcgisservices;

/**
 * The role of a table in a relationship of a service.
 */
public enum RelationshipRole {
  ORIGIN,
  DESTINATION,
  UNKNOWN
}
