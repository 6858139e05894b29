package com.esri.arcgisruntime.tasks.geodatabase;

/**
 * Settings of a sync between a replica and its service.
 */
public final class SyncGeodatabaseParameters {

  private SyncGeodatabaseParameters() {
  }

  /**
   * Which way a sync goes: not at all, only the service's changes down, only the local edits up, or both.
   */
  public enum SyncDirection {
    NONE,
    DOWNLOAD,
    UPLOAD,
    BIDIRECTIONAL
  }
}
