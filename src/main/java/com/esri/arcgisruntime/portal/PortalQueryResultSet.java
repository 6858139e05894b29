package com.esri.arcgisruntime.portal;

import java.util.Collections;
import java.util.List;

/**
 * One page of the results of a portal query, with the total and the parameters of the next page.
 */
public final class PortalQueryResultSet<T> {

  private final PortalQueryParameters mQueryParameters;
  private final PortalQueryParameters mNextQueryParameters;
  private final List<T> mResults;
  private final int mTotalResults;

  public PortalQueryResultSet(PortalQueryParameters queryParameters, PortalQueryParameters nextQueryParameters,
      List<T> results, int totalResults) {
    mQueryParameters = queryParameters;
    mNextQueryParameters = nextQueryParameters;
    mResults = Collections.unmodifiableList(results);
    mTotalResults = totalResults;
  }

  public PortalQueryParameters getQueryParameters() {
    return mQueryParameters;
  }

  /**
   * @return the parameters of the next page, or null on the last page
   */
  public PortalQueryParameters getNextQueryParameters() {
    return mNextQueryParameters;
  }

  public List<T> getResults() {
    return mResults;
  }

  public int getTotalResults() {
    return mTotalResults;
  }
}
