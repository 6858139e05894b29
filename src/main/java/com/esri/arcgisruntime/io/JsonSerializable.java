package com.esri.arcgisruntime.io;

import java.util.Map;

/**
 * An object that can be written as JSON, keeping the JSON properties it read but does not use.
 */
public interface JsonSerializable {

  /**
   * Gets the JSON of this object.
   */
  String toJson();

  /**
   * Gets the properties of the JSON this object was read from that it does not know.
   */
  Map<String, Object> getUnknownJson();

  /**
   * Gets the properties of the JSON this object was read from that it knows but does not support.
   */
  Map<String, Object> getUnsupportedJson();
}
