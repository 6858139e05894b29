/*
 * Downloads the bytes of a portal item's thumbnail image from the item's info folder.
 */
package com.esri.arcgisruntime.internal.http.rest.portal.item;

import com.esri.arcgisruntime.portal.Portal;

import java.io.IOException;

/**
 * The request of a portal item's thumbnail image.
 */
public final class PortalItemThumbnailRequest extends ItemRequest {

  private final String mThumbnailFileName;

  public PortalItemThumbnailRequest(Portal portal, String itemId, String thumbnailFileName) {
    super(portal, itemId);
    mThumbnailFileName = thumbnailFileName;
  }

  public byte[] fetch() throws IOException {
    // Example: file name thumbnail.png requests content/items/{id}/info/thumbnail.png. The name is
    // appended as given, and the non-empty path means no f=json parameter.
    return bytes("/info/" + mThumbnailFileName);
  }
}
