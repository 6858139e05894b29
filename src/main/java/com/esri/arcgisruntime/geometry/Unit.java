/*
 * Base of the unit types, holding the core unit each subclass builds and exposing it through
 * getInternal.
 */
package com.esri.arcgisruntime.geometry;

import com.esri.arcgisruntime.internal.jni.CoreUnit;

/**
 * A unit of measure.
 */
public abstract class Unit {

  protected final CoreUnit mCoreUnit;

  protected Unit(CoreUnit coreUnit) {
    mCoreUnit = coreUnit;
  }

  public CoreUnit getInternal() {
    return mCoreUnit;
  }
}
