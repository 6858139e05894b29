package com.esri.arcgisruntime.internal.mapping.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;

/**
 * Helpers for the display and its resources.
 */
public final class DisplayUtils {

  private DisplayUtils() {
  }

  /**
   * The drawable resource as a bitmap drawable; null when it is another kind of drawable.
   */
  public static BitmapDrawable getBitmapDrawable(Context context, int resId) {
    Drawable drawable = context.getResources().getDrawable(resId, null);
    return drawable instanceof BitmapDrawable ? (BitmapDrawable) drawable : null;
  }

  public static DisplayMetrics getDisplayMetrics(Context context) {
    return context.getResources().getDisplayMetrics();
  }

  /**
   * Density-independent pixels to whole pixels, rounded.
   */
  public static int toPixels(float density, double dp) {
    return (int) Math.round(dp * density);
  }
}
