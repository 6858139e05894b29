package com.esri.arcgisruntime.arcgisservices;

/**
 * The cardinality of a relationship between two tables of a service.
 */
public enum RelationshipCardinality {
  ONE_TO_ONE,
  ONE_TO_MANY,
  MANY_TO_MANY,
  UNKNOWN
}
