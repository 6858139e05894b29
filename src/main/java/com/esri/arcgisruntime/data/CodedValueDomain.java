/*
 * The coded-value kind of Domain, which Domain.createFromInternal builds for an engine domain of
 * type CODEDVALUE.
 */
package com.esri.arcgisruntime.data;

import com.esri.arcgisruntime.internal.jni.CoreDomain;
import com.esri.arcgisruntime.internal.util.ConversionUtils;

import java.util.List;

/**
 * A domain of named codes.
 */
public final class CodedValueDomain extends Domain {

  CodedValueDomain(CoreDomain coreDomain) {
    super(coreDomain);
  }

  public List<CodedValue> getCodedValues() {
    // A new list converted from the engine on each call.
    return ConversionUtils.toList(getInternal().getCodedValues());
  }
}
