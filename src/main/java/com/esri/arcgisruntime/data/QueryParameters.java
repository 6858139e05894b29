package com.esri.arcgisruntime.data;

import com.esri.arcgisruntime.internal.jni.CoreQueryParameters;

/**
 * What a feature query asks for: the features its where clause selects.
 */
public final class QueryParameters {

  private final CoreQueryParameters mCoreQueryParameters = new CoreQueryParameters();

  public void setWhereClause(String whereClause) {
    mCoreQueryParameters.setWhereClause(whereClause);
  }

  public CoreQueryParameters getInternal() {
    return mCoreQueryParameters;
  }
}
