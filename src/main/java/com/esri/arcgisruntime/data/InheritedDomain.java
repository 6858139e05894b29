package com.esri.arcgisruntime.data;

import com.esri.arcgisruntime.internal.jni.CoreDomain;

/**
 * A feature type's domain of a field that is the field's own.
 */
public final class InheritedDomain extends Domain {

  InheritedDomain(CoreDomain coreDomain) {
    super(coreDomain);
  }
}
