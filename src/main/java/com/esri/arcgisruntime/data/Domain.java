package com.esri.arcgisruntime.data;

import com.esri.arcgisruntime.internal.jni.CoreDomain;

/**
 * The values a field may hold. Two domains are equal when they are the same domain of the data.
 */
public abstract class Domain {

  private final CoreDomain mCoreDomain;

  Domain(CoreDomain coreDomain) {
    mCoreDomain = coreDomain;
  }

  /**
   * The domain of the core domain's kind; null for null.
   */
  public static Domain createFromInternal(CoreDomain coreDomain) {
    if (coreDomain == null) {
      return null;
    }
    switch (coreDomain.getDomainType()) {
      case CODEDVALUE:
        return new CodedValueDomain(coreDomain);
      case RANGE:
        return new RangeDomain(coreDomain);
      default:
        return new InheritedDomain(coreDomain);
    }
  }

  CoreDomain getInternal() {
    return mCoreDomain;
  }

  @Override
  public boolean equals(Object other) {
    return other instanceof Domain && ((Domain) other).mCoreDomain.getHandle() == mCoreDomain.getHandle();
  }

  @Override
  public int hashCode() {
    return Long.hashCode(mCoreDomain.getHandle());
  }
}
