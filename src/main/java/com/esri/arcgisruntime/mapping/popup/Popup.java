package com.esri.arcgisruntime.mapping.popup;

import com.esri.arcgisruntime.internal.jni.CorePopup;
import com.esri.arcgisruntime.internal.util.ArgumentChecker;
import com.esri.arcgisruntime.internal.util.ConversionUtils;
import com.esri.arcgisruntime.internal.util.StringUtils;
import com.esri.arcgisruntime.mapping.GeoElement;
import com.esri.arcgisruntime.symbology.Symbol;

/**
 * Provides display strings and values for the {@link PopupField fields} of a {@link GeoElement}.
 * <p>
 * A <code>Popup</code> is instantiated for a GeoElement, optionally with an instance of {@link
 * com.esri.arcgisruntime.mapping.popup.PopupDefinition}.
 * </p>
 */
public final class Popup {

  private final CorePopup mCorePopup;
  private final GeoElement mGeoElement;
  private PopupDefinition mPopupDefinition;
  private Symbol mSymbol;

  /**
   * Obtains a {@link Popup} wrapper instance for the provided {@link CorePopup}.
   *
   * @param internal internal instance to wrap to Popup.
   * @return Popup wrapper instance or null if the provided internal instance is null.
   */
  public static Popup createFromInternal(CorePopup internal) {

    return (internal == null) ? null : new Popup(internal);
  }

  private Popup(CorePopup corePopup) {

    mCorePopup = corePopup;
    mGeoElement = (GeoElement) ConversionUtils.fromCoreElement(mCorePopup.getGeoElement());
  }

  /**
   * Creates an instance of Popup based off of the given GeoElement.
   *
   * @param geoElement the GeoElement associated with this popup.
   */
  public Popup(GeoElement geoElement) {

    ArgumentChecker.checkNotNull(geoElement, "geoElement");
    mGeoElement = geoElement;
    mCorePopup = toCorePopup(geoElement);
  }

  /**
   * Creates an instance of Popup based off of the given GeoElement and PopupDefinition.
   *
   * @param geoElement      the GeoElement associated with this popup.
   * @param popupDefinition the PopupDefinition for this popup, may be null.
   */
  public Popup(GeoElement geoElement, PopupDefinition popupDefinition) {

    ArgumentChecker.checkNotNull(geoElement, "geoElement");
    mGeoElement = geoElement;
    mCorePopup = toCorePopupWithDefinition(geoElement, popupDefinition);
  }

  private static CorePopup toCorePopup(GeoElement geoElement) {

    ArgumentChecker.checkNotNull(geoElement, "geoElement");
    return CorePopup.create(ConversionUtils.toCoreElement(geoElement));
  }

  private static CorePopup toCorePopupWithDefinition(GeoElement geoElement, PopupDefinition popupDefinition) {

    ArgumentChecker.checkNotNull(geoElement, "geoElement");
    return new CorePopup(ConversionUtils.toCoreElement(geoElement), popupDefinition != null ? popupDefinition.getInternal() : null);
  }

  /**
   * Returns the PopupDefinition of this Popup.
   *
   * @return the popup definition of this popup
   */
  public PopupDefinition getPopupDefinition() {
    // Cache PopupDefinition for future accesses.
    if (mPopupDefinition == null) {
      mPopupDefinition = PopupDefinition.createFromInternal(mCorePopup.getPopupDefinition());
    }
    return mPopupDefinition;
  }

  /**
   * The GeoElement associated with this Popup.
   *
   * @return the GeoElement associated with this Popup
   */
  public GeoElement getGeoElement() {

    return mGeoElement;
  }

  /**
   * Returns a human-readable string representing the geoElement's 'friendly name.'
   *
   * @return a string representing the popup title
   */
  public String getTitle() {

    return mCorePopup.getTitle();
  }

  /**
   * Returns a human-readable string representing the geoElement's description, resolved from the description of the
   * popupDefinition.
   *
   * @return a string representing the popup description
   */
  public String getDescription() {

    return mCorePopup.resolveText(getPopupDefinition().getDescription());
  }

  /**
   * Returns the symbol of the geoElement.
   *
   * @return a symbol describing the geoElement
   */
  public Symbol getSymbol() {

    // Defer creation of the internal symbol value and cache result.
    if (mSymbol == null) {
      mSymbol = ConversionUtils.symbolFromInternal(mCorePopup.getSymbol());
    }
    return mSymbol;
  }

  /**
   * Resolves the tokens in the given text to the corresponding values of this popup.
   *
   * @param text a string with tokens
   * @return text a string with the tokens resolved
   */
  String resolveText(String text) {

    if (!StringUtils.isNullOrEmpty(text)) {
      return mCorePopup.resolveText(text);
    }
    return text;
  }
}
