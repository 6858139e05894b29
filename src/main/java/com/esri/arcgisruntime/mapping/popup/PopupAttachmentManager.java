/*
 * Keeps a working list of a feature's attachments, each tagged with an edit state, so additions
 * and deletions stay local until they are applied. The list is filled from the feature once, on
 * the first fetch. Adds and deletes change only the list; applyChangesAsync pushes them to the
 * feature, and revertChanges drops additions and returns the rest to ORIGINAL. Every access to the
 * list holds this manager's lock, including the background tasks.
 */
package com.esri.arcgisruntime.mapping.popup;

import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.data.ArcGISFeature;
import com.esri.arcgisruntime.data.Attachment;
import com.esri.arcgisruntime.internal.concurrent.ExecutableFuture;
import com.esri.arcgisruntime.internal.concurrent.TaskExecutor;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The attachments of a popup's feature while it is edited: attachments added or deleted here reach the feature when
 * the changes are applied (as editing finishes), and are undone by reverting them.
 */
public final class PopupAttachmentManager {

  private final ArcGISFeature mFeature;
  private final List<PopupAttachment> mAttachments = new ArrayList<>();
  /**
   * Set once the feature's attachments are copied in, so later fetches keep local edits instead of
   * reloading.
   */
  private boolean mFetched;

  PopupAttachmentManager(ArcGISFeature feature) {
    mFeature = feature;
  }

  /**
   * The feature's attachments with those added here, less those deleted.
   */
  public ListenableFuture<List<PopupAttachment>> fetchAttachmentsAsync() {
    ExecutableFuture<List<PopupAttachment>> future = new ExecutableFuture<>(new Callable<List<PopupAttachment>>() {
      @Override
      public List<PopupAttachment> call() throws Exception {
        // The lock is held while waiting on the feature's own fetch, so adds and deletes on other
        // threads wait until the first load ends.
        synchronized (PopupAttachmentManager.this) {
          if (!mFetched) {
            for (Attachment attachment : mFeature.fetchAttachmentsAsync().get()) {
              mAttachments.add(new PopupAttachment(attachment));
            }
            mFetched = true;
          }
          // A fresh unmodifiable copy, so later edits to the working list do not change a list
          // already handed out.
          List<PopupAttachment> shown = new ArrayList<>();
          for (PopupAttachment attachment : mAttachments) {
            if (attachment.getEditState() != PopupAttachment.EditState.DELETED) {
              shown.add(attachment);
            }
          }
          return Collections.unmodifiableList(shown);
        }
      }
    });
    TaskExecutor.getInstance().execute(future);
    return future;
  }

  public synchronized PopupAttachment addAttachment(byte[] data, String contentType, String name) throws IOException {
    PopupAttachment attachment = new PopupAttachment(data, name, contentType);
    mAttachments.add(attachment);
    return attachment;
  }

  public synchronized void deleteAttachment(PopupAttachment attachment) {
    // An attachment added here never reached the feature, so it is simply dropped. Any other is
    // only marked, and it stays in the list for applyChangesAsync.
    if (attachment.getEditState() == PopupAttachment.EditState.ADDED) {
      mAttachments.remove(attachment);
    } else {
      attachment.setEditState(PopupAttachment.EditState.DELETED);
    }
  }

  /**
   * Adds the added attachments to the feature and deletes the deleted ones from it.
   */
  ListenableFuture<?> applyChangesAsync() {
    ExecutableFuture<Void> future = new ExecutableFuture<>(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        synchronized (PopupAttachmentManager.this) {
          // Iterates a copy because deleted entries are removed from mAttachments inside the loop.
          // Each call waits on its future, so edits reach the feature one at a time. An exception
          // ends the task and leaves the remaining entries in their edit states.
          for (PopupAttachment attachment : new ArrayList<>(mAttachments)) {
            if (attachment.getEditState() == PopupAttachment.EditState.ADDED) {
              // The added attachment's bytes are read back from its file path, and the feature's
              // new attachment is stored on it.
              attachment.setAttachment(mFeature.addAttachmentAsync(Files.readAllBytes(Paths.get(attachment.getFilePath())),
                  attachment.getContentType(), attachment.getName()).get());
              attachment.setEditState(PopupAttachment.EditState.ORIGINAL);
            } else if (attachment.getEditState() == PopupAttachment.EditState.DELETED) {
              mFeature.deleteAttachmentAsync(attachment.getAttachment()).get();
              mAttachments.remove(attachment);
            }
          }
        }
        return null;
      }
    });
    TaskExecutor.getInstance().execute(future);
    return future;
  }

  /**
   * Forgets the attachments added and keeps those deleted.
   */
  synchronized void revertChanges() {
    for (PopupAttachment attachment : new ArrayList<>(mAttachments)) {
      if (attachment.getEditState() == PopupAttachment.EditState.ADDED) {
        mAttachments.remove(attachment);
      } else {
        // An entry marked DELETED also returns to ORIGINAL here, so it shows again in the next
        // fetch.
        attachment.setEditState(PopupAttachment.EditState.ORIGINAL);
      }
    }
  }
}
