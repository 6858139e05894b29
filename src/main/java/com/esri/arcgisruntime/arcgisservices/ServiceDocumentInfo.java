package com.esri.arcgisruntime.arcgisservices;

import com.esri.arcgisruntime.internal.jni.CoreServiceDocumentInfo;
import com.esri.arcgisruntime.internal.util.ConversionUtils;

import java.util.List;

/**
 * Represents the document information of a service.
 */
public final class ServiceDocumentInfo {

  public static ServiceDocumentInfo createFromInternal(CoreServiceDocumentInfo coreServiceDocumentInfo) {
    return coreServiceDocumentInfo != null ? new ServiceDocumentInfo(coreServiceDocumentInfo) : null;
  }

  private final CoreServiceDocumentInfo mCoreServiceDocumentInfo;
  /**
   * Stays null until the first getKeywords call fills it; that list is then reused.
   */
  private List<String> mKeywords;

  /**
   * Private, so instances come only from createFromInternal, which never passes a null core
   * object.
   */
  private ServiceDocumentInfo(CoreServiceDocumentInfo coreServiceDocumentInfo) {
    mCoreServiceDocumentInfo = coreServiceDocumentInfo;
  }

  /**
   * Gets the anti-aliasing mode.
   *
   * @return anti-aliasing mode
   */
  public AntiAliasingMode getAntiAliasingMode() {
    return ConversionUtils.convert(mCoreServiceDocumentInfo.getAntiAliasingMode());
  }

  /**
   * Gets the author information of the document.
   *
   * @return a string specifying the author of the document
   */
  public String getAuthor() {
    return mCoreServiceDocumentInfo.getAuthor();
  }

  /**
   * Gets the category information of the document.
   *
   * @return a string specifying the category of the document
   */
  public String getCategory() {
    return mCoreServiceDocumentInfo.getCategory();
  }

  /**
   * Gets the comments related to the document.
   *
   * @return a string specifying comments related to the document
   */
  public String getComments() {
    return mCoreServiceDocumentInfo.getComments();
  }

  /**
   * Gets the keywords related to the document.
   *
   * @return a list of strings specifying keywords related to the document
   */
  public List<String> getKeywords() {
    // The list is built once and the same instance is returned afterwards, so later changes in the
    // core object are not seen here. If the conversion yields null, the check runs again on the
    // next call.
    if (mKeywords == null) {
      mKeywords = ConversionUtils.fromCore(mCoreServiceDocumentInfo.getKeywords());
    }
    return mKeywords;
  }

  /**
   * Gets the subject information of the document.
   *
   * @return a string specifying the subject of the document
   */
  public String getSubject() {
    return mCoreServiceDocumentInfo.getSubject();
  }

  /**
   * Gets the anti-aliasing mode for text.
   *
   * @return anti-aliasing mode for text
   */
  public TextAntiAliasingMode getTextAntiAliasingMode() {
    return ConversionUtils.convert(mCoreServiceDocumentInfo.getTextAntiAliasingMode());
  }

  /**
   * Get the title of the document.
   *
   * @return a string specifying the title of the document
   */
  public String getTitle() {
    return mCoreServiceDocumentInfo.getTitle();
  }

}
