package com.esri.arcgisruntime.mapping;

import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.internal.jni.CoreItem;
import com.esri.arcgisruntime.loadable.Loadable;

import java.io.IOException;
import java.io.InputStream;

/**
 * An item: a map, package or other content with a title, description, snippet and thumbnail. Subclasses say where
 * it lives (a portal, a file) and how its data and thumbnail are fetched.
 */
public abstract class Item implements Loadable {

  private CoreItem mCoreItem;

  /**
   * For a subclass that sets its core item later, with setCoreItem.
   */
  protected Item() {
  }

  protected Item(CoreItem coreItem) {
    mCoreItem = coreItem;
  }

  protected void setCoreItem(CoreItem coreItem) {
    mCoreItem = coreItem;
  }

  public CoreItem getInternal() {
    return mCoreItem;
  }

  public String getTitle() {
    return mCoreItem.getTitle();
  }

  public String getDescription() {
    return mCoreItem.getDescription();
  }

  public String getSnippet() {
    return mCoreItem.getSnippet();
  }

  protected abstract InputStream fetchData() throws IOException;

  public abstract ListenableFuture<InputStream> fetchDataAsync();

  /**
   * Fetches the thumbnail's encoded image bytes; the future gives null when the item has no thumbnail.
   */
  public abstract ListenableFuture<byte[]> fetchThumbnailAsync();
}
