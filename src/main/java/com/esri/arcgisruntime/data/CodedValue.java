/*
 * Pairs a domain code with its display name, both read from the engine object on each call.
 */
package com.esri.arcgisruntime.data;

import com.esri.arcgisruntime.internal.jni.CoreCodedValue;
import com.esri.arcgisruntime.internal.util.ConversionUtils;

/**
 * A code of a coded value domain and its name.
 */
public final class CodedValue {

  private final CoreCodedValue mCoreCodedValue;

  private CodedValue(CoreCodedValue coreCodedValue) {
    mCoreCodedValue = coreCodedValue;
  }

  public static CodedValue createFromInternal(CoreCodedValue coreCodedValue) {
    return coreCodedValue != null ? new CodedValue(coreCodedValue) : null;
  }

  public Object getCode() {
    // The engine element is converted to a Java object on each call, so the code's Java type
    // follows that conversion.
    return ConversionUtils.fromCoreElement(mCoreCodedValue.getCode());
  }

  public String getName() {
    return mCoreCodedValue.getName();
  }
}
