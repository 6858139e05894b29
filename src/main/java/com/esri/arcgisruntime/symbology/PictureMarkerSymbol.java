/*
 * Wraps a core picture marker symbol, made either from an existing core object or from an Android
 * bitmap drawable. For a drawable, the bitmap's pixels are copied into a core image on the task
 * executor, and createAsync returns a future at once, before that copy has run.
 */
package com.esri.arcgisruntime.symbology;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.internal.concurrent.ExecutableFuture;
import com.esri.arcgisruntime.internal.concurrent.TaskExecutor;
import com.esri.arcgisruntime.internal.jni.CoreImage;
import com.esri.arcgisruntime.internal.jni.CorePictureMarkerSymbol;
import com.esri.arcgisruntime.internal.util.ArgumentChecker;

import java.nio.ByteBuffer;
import java.util.concurrent.Callable;

/**
 * A marker symbol that draws a picture.
 */
public class PictureMarkerSymbol extends MarkerSymbol {

  private PictureMarkerSymbol(CorePictureMarkerSymbol corePictureMarkerSymbol) {
    super(corePictureMarkerSymbol);
  }

  /**
   * A null core object gives null rather than an empty wrapper.
   */
  public static PictureMarkerSymbol createFromInternal(CorePictureMarkerSymbol corePictureMarkerSymbol) {
    return corePictureMarkerSymbol != null ? new PictureMarkerSymbol(corePictureMarkerSymbol) : null;
  }

  /**
   * Makes a symbol of the drawable's bitmap, off the calling thread.
   */
  public static ListenableFuture<PictureMarkerSymbol> createAsync(final BitmapDrawable bitmapDrawable) {
    // Checked on the calling thread, so a null drawable fails before any work is queued.
    ArgumentChecker.checkNotNull(bitmapDrawable, "bitmapDrawable");
    ExecutableFuture<PictureMarkerSymbol> future = new ExecutableFuture<>(new Callable<PictureMarkerSymbol>() {
      @Override
      public PictureMarkerSymbol call() {
        Bitmap bitmap = bitmapDrawable.getBitmap();
        // Sized by getByteCount, which is bytes per row times rows; a 10 by 10 ARGB_8888 bitmap
        // needs 10 × 4 × 10 = 400 bytes.
        ByteBuffer pixels = ByteBuffer.allocate(bitmap.getByteCount());
        // Copies the pixels as they are, in the bitmap's own config; array() then returns the
        // whole backing array, whatever the buffer position.
        bitmap.copyPixelsToBuffer(pixels);
        return new PictureMarkerSymbol(new CorePictureMarkerSymbol(
            new CoreImage(bitmap.getWidth(), bitmap.getHeight(), pixels.array())));
      }
    });
    // Queued once the future is built; the same future is returned whether or not it has run yet.
    TaskExecutor.getInstance().execute(future);
    return future;
  }
}
