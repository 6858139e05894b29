package com.esri.arcgisruntime.mapping.popup;

import com.esri.arcgisruntime.internal.jni.CorePopupFieldFormat;
import com.esri.arcgisruntime.internal.jni.PopupDateFormat;

import java.text.SimpleDateFormat;

/**
 * How a popup field's value is written: grouping, decimal places and date format.
 */
public final class PopupFieldFormat {

  /**
   * The formats of dates.
   */
  public enum DateFormat {
    SHORT_DATE("MM/dd/yyyy"),
    LONG_DATE("EEEE, MMMM d, yyyy"),
    DAY_SHORT_MONTH_YEAR("d MMM yyyy"),
    YEAR("yyyy");

    private final String mPattern;

    DateFormat(String pattern) {
      mPattern = pattern;
    }

    public java.text.DateFormat getFormatter() {
      return new SimpleDateFormat(mPattern);
    }
  }

  private final CorePopupFieldFormat mCorePopupFieldFormat;

  private PopupFieldFormat(CorePopupFieldFormat corePopupFieldFormat) {
    mCorePopupFieldFormat = corePopupFieldFormat;
  }

  public static PopupFieldFormat createFromInternal(CorePopupFieldFormat corePopupFieldFormat) {
    return corePopupFieldFormat != null ? new PopupFieldFormat(corePopupFieldFormat) : null;
  }

  public boolean isUseThousandsSeparator() {
    return mCorePopupFieldFormat.isUseThousandsSeparator();
  }

  public int getDecimalPlaces() {
    return mCorePopupFieldFormat.getDecimalPlaces();
  }

  /**
   * @return the date format, or null for a field that is not a date
   */
  public DateFormat getDateFormat() {
    PopupDateFormat coreFormat = mCorePopupFieldFormat.getDateFormat();
    return coreFormat != null ? DateFormat.values()[coreFormat.ordinal()] : null;
  }
}
