package com.esri.arcgisruntime.data;

import com.esri.arcgisruntime.internal.jni.CoreDomain;
import com.esri.arcgisruntime.internal.util.ConversionUtils;

/**
 * A domain of the values between a minimum and a maximum.
 */
public final class RangeDomain extends Domain {

  RangeDomain(CoreDomain coreDomain) {
    super(coreDomain);
  }

  public Object getMinValue() {
    return ConversionUtils.fromCoreElement(getInternal().getMinValue());
  }

  public Object getMaxValue() {
    return ConversionUtils.fromCoreElement(getInternal().getMaxValue());
  }
}
