package com.esri.arcgisruntime.mapping.popup;

import android.content.Context;

import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.R;
import com.esri.arcgisruntime.arcgisservices.EditFieldsInfo;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.data.ArcGISFeature;
import com.esri.arcgisruntime.data.ArcGISFeatureTable;
import com.esri.arcgisruntime.data.CodedValue;
import com.esri.arcgisruntime.data.CodedValueDomain;
import com.esri.arcgisruntime.data.Domain;
import com.esri.arcgisruntime.data.FeatureTemplate;
import com.esri.arcgisruntime.data.FeatureType;
import com.esri.arcgisruntime.data.Field;
import com.esri.arcgisruntime.data.InheritedDomain;
import com.esri.arcgisruntime.data.RangeDomain;
import com.esri.arcgisruntime.internal.concurrent.ExecutableFuture;
import com.esri.arcgisruntime.internal.concurrent.TaskExecutor;
import com.esri.arcgisruntime.internal.util.ArgumentChecker;
import com.esri.arcgisruntime.internal.util.NumberUtil;
import com.esri.arcgisruntime.internal.util.StringUtils;
import com.esri.arcgisruntime.mapping.ArcGISMap;
import com.esri.arcgisruntime.mapping.GeoElement;
import com.esri.arcgisruntime.symbology.Symbol;

import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;

public final class PopupManager {
  /**
   * <p>
   * Change mode applies when a feature type change occurs.
   * <p>
   * <ul>
   * <li>KEEP_VALUES - When set, field values from the original Popup element are kept. If the domain of a field
   * changes, the feature's value for that field is set to the template's value.</li>
   * <li>RESET_TO_DEFAULTS - When set, all field values for the feature type change will be the template's defined
   * default values.</li>
   * </ul>
   * <p>
   */
  public enum FeatureTypeChangeMode {
    RESET_TO_DEFAULTS,
    KEEP_VALUES
  }

  /**
   * Codes carried by the ArcGISRuntimeException values this class returns.
   */
  private enum ErrorCode {

    /**
     * Invalid Geo Element.
     */
    INVALID_GEO_ELEMENT(11000),

    /**
     * Null value not allowed.
     */
    NULL_NOT_ALLOWED(11001),

    /**
     * Value out of range.
     */
    VALUE_OUT_OF_RANGE(11002),

    /**
     * Value exceeds maximum allowed length.
     */
    EXCEEDS_MAX_LENGTH(11003);

    private final int mValue;

    /**
     * Creates an enum constant based on the value passed in.
     *
     * @param value the error code
     */
    private ErrorCode(int value) {
      mValue = value;
    }

    /**
     * Gets the Popup Manager error code representation.
     *
     * @return int
     */
    public int getValue() {
      return mValue;
    }
  }

  private Map<String, Object> mOriginalAttributes;
  /**
   * Holds one entry per currently invalid field; an empty map means the element is valid.
   */
  private Map<PopupField, ArcGISRuntimeException> mFieldValidationErrors;

  private FeatureTypeChangedListener mFeatureTypeChangedListener;
  private GeoElementValidityChangedListener mValidityChangedListener;
  private Map<String, Field> mFieldMap = new HashMap<>();
  private Map<String, PopupField> mPopupFieldMap = new HashMap<>();
  private List<PopupField> mEditableFields = null;
  private List<PopupField> mDisplayFields = null;

  private static final int DPI_DIVISOR = 2;
  private static final int SYMBOL_SIZE = 192;

  private Context mContext;

  private final Popup mPopup;
  private final ArcGISFeature mArcGISFeature;
  private final ArcGISFeatureTable mArcGISFeatureTable;
  private PopupAttachmentManager mAttachmentManager;
  private boolean mIsEditing;
  private FeatureType mFeatureType;
  private FeatureType mOriginalFeatureType;

  /**
   * Constructs a new PopupManager for the popup provided.
   *
   * @param context the application Context.
   * @param popup   the Popup to be managed.
   */
  public PopupManager(Context context, Popup popup) {
    ArgumentChecker.checkNotNull(context, "context");
    ArgumentChecker.checkNotNull(popup, "popup");
    // hold on to the application context
    mContext = context.getApplicationContext();
    mPopup = popup;
    final GeoElement geoElement = mPopup.getGeoElement();
    // if linked to a geoelement reference the table and feature
    if (geoElement instanceof ArcGISFeature) {
      mArcGISFeature = (ArcGISFeature) geoElement;
      mArcGISFeatureTable = mArcGISFeature.getFeatureTable();
    } else {
      mArcGISFeature = null;
      mArcGISFeatureTable = null;
    }

    // create an attachment manager
    if (mArcGISFeature != null) {
      mAttachmentManager = new PopupAttachmentManager(mArcGISFeature);
    }

    // get the feature type
    ArcGISFeatureTable arcGISFeatureTable = mArcGISFeatureTable;
    if (arcGISFeatureTable != null) {
      // create a field lookup map
      for (Field field : arcGISFeatureTable.getFields()) {
        mFieldMap.put(field.getName(), field);
      }
      // if feature type field is set in table
      final String typeIdField = arcGISFeatureTable.getTypeIdField();
      if (StringUtils.isNotEmpty(typeIdField)) {
        // find the feature type
        final Object typeIdValue = geoElement.getAttributes().get(typeIdField);
        List<FeatureType> featureTypes = arcGISFeatureTable.getFeatureTypes();
        for (FeatureType featureType : featureTypes) {
          if (featureType.getId() != null && featureType.getId().equals(typeIdValue)) {
            mFeatureType = featureType;
            break;
          }
        }
      }
    }

    // create popup field lookup map
    if (mPopup.getPopupDefinition() != null) {
      for (PopupField popupField : mPopup.getPopupDefinition().getFields()) {
        mPopupFieldMap.put(popupField.getFieldName(), popupField);
      }
    }

    // Must run after both lookup maps are filled, because validation reads mFieldMap. It also
    // creates the error map that isGeoElementValid needs.
    validateFields();
  }

  /**
   * Gets the Popup being managed by this PopupManager.
   *
   * @return the Popup being managed by this PopupManager.
   */
  public Popup getPopup() {
    return mPopup;
  }

  /**
   * Gets a List of all PopupField that should be displayed (visible fields that are not based on expressions) or an
   * empty list if none exist.
   *
   * @return List of PopupField that should be displayed or an empty List if none exist.
   */
  public List<PopupField> getDisplayedFields() {
    // Built once and cached, so later changes to the definition's fields are not reflected. Fields
    // named with the "expression/" prefix are left out.
    if (mDisplayFields == null) {
      List<PopupField> list = new ArrayList<>();
      for (PopupField field : mPopup.getPopupDefinition().getFields()) {
        if (!field.isVisible() || field.getFieldName().startsWith("expression/")) {
          continue;
        }
        list.add(field);
      }
      mDisplayFields = Collections.unmodifiableList(list);
    }
    return mDisplayFields;
  }

  /**
   * Gets a List of all editable fields for the Popup or an empty list if none exist.
   *
   * @return a List of fields for the Popup or an empty list if none exist.
   */
  public List<PopupField> getEditableFields() {
    // Cached like the displayed list. A field missing from the table is kept, while system-typed
    // fields and the object id field, matched ignoring case, are dropped.
    if (mEditableFields == null) {
      List<PopupField> list = new ArrayList<>();
      for (PopupField field : mPopup.getPopupDefinition().getFields()) {
        if (!field.isEditable()) {
          continue;
        }
        Field layerField = mFieldMap.get(field.getFieldName());
        if (layerField != null) {
          switch (layerField.getFieldType()) {
            case RASTER:
            case BLOB:
            case GUID:
            case XML:
            case GLOBALID:
            case GEOMETRY:
            case OID:
              continue;
          }
        }

        if (mArcGISFeatureTable != null) {
          String oidFieldName = mArcGISFeatureTable.getObjectIdField();
          if (field.getFieldName().equalsIgnoreCase(oidFieldName)) {
            continue;
          }
        }

        list.add(field);
      }
      mEditableFields = Collections.unmodifiableList(list);
    }
    return mEditableFields;
  }

  /**
   * Get all feature types associated with this feature.
   * This property will be null if the GeoElement isn't an ArcGISFeature.
   *
   * @return a List of FeatureType
   */
  public List<FeatureType> getFeatureTypes() {
    return mArcGISFeatureTable != null ? mArcGISFeatureTable.getFeatureTypes() : null;
  }

  /**
   * Gets the field type for the provided PopupField.
   *
   * @param field the PopupField to find field type
   * @return the field type
   */
  public Field.Type getFieldType(PopupField field) {
    Field.Type fieldType = Field.Type.UNKNOWN;
    Field layerField = mFieldMap.get(field.getFieldName());
    if (layerField != null) {
      fieldType = layerField.getFieldType();
    }
    return fieldType;
  }

  /**
   * Gets if the PopupManager is currently in editing state.
   *
   * @return true if in editing state, otherwise false.
   */
  public boolean isEditing() {
    return mIsEditing;
  }

  /**
   * Denotes to the PopupManager to enter editing state, if editing is allowed.
   * <p>
   * Changes are committed to the ArcGISFeatureTable, if the GeoElement has a reference to one, by a call to
   * finishEditingAsync(), and may be undone by calling cancelEditing().
   *
   * @return true if editing state was entered; false if already in editing state or editing isn't allowed.
   */
  public boolean startEditing() {

    if (!mIsEditing && isAllowEdit()) {
      // keep original copy of attributes
      mOriginalAttributes = new HashMap<>();
      mOriginalAttributes.putAll(mPopup.getGeoElement().getAttributes());
      mOriginalFeatureType = mFeatureType;
      mIsEditing = true;
      clearInvalidCodedValues();
      return mIsEditing;
    }
    return false;
  }

  /**
   * End the current edit state.
   */
  private synchronized void endEditing() {
    if (mIsEditing) {
      // clear old attributes
      mOriginalAttributes = null;
      // set editing to false
      mIsEditing = false;
    }
  }

  /**
   * If the GeoElement is a Feature attached to an ArcGISFeatureTable, commits the changes attached to the GeoElement
   * to that table.
   * <p>
   * If in editing state, calling finishEditing() will cause the PopupManager to exit editing state after committing
   * changes (upon successful pre-check).
   * <p>
   *
   * @return the validation error of the PopupManager, or null if there is none.
   */
  public ListenableFuture<ArcGISRuntimeException> finishEditingAsync() {
    // The task runs on the shared executor. It blocks first on the table update and then on the
    // attachment changes, and editing ends only after both complete. A failure in either arrives
    // as an ExecutionException whose cause is rethrown. The returned future then fails with it,
    // and the manager stays in editing state.
    ExecutableFuture<ArcGISRuntimeException> saveTask =
        new ExecutableFuture<>(new Callable<ArcGISRuntimeException>() {
      @Override
      public ArcGISRuntimeException call() throws Exception {
        return finishEdit();
      }

      public ArcGISRuntimeException finishEdit() throws Exception {
        ArcGISRuntimeException error = null;
        // Outside editing state the result is null and nothing is saved.
        if (mIsEditing) {
          if (isGeoElementValid()) {
            if (mArcGISFeatureTable != null) {
              ListenableFuture<Void> updateFuture = mArcGISFeatureTable.updateFeatureAsync(mArcGISFeature);
              try {
                Void noError = updateFuture.get();
                // A Future<Void> yields null on success; failures come through the catch below
                // instead.
                if (noError == null) {
                  // apply attachment changes
                  if (mAttachmentManager != null) {
                    mAttachmentManager.applyChangesAsync().get();
                  }
                  endEditing();
                }
              } catch (ExecutionException e) {
                throw new Exception(e.getCause());
              }
            } else {
              endEditing();
            }
          } else {
            // An invalid element is reported as the result value rather than as a failure. Nothing
            // is saved and editing continues.
            error = new ArcGISRuntimeException(
                ErrorCode.INVALID_GEO_ELEMENT.getValue(),
                ArcGISRuntimeException.ErrorDomain.ARCGIS_RUNTIME,
                "Feature isn't valid.",
                null,
                null);
          }

        }
        return error;
      }
    });

    TaskExecutor.getInstance().execute(saveTask);
    return saveTask;
  }

  /**
   * If in editing state, the PopupManager exits editing state and changes to the GeoElement are undone. If not in
   * editing state, no action is taken.
   */
  public synchronized void cancelEditing() {
    if (mIsEditing) {
      // reset attributes
      for (Map.Entry<String, Object> entry : mOriginalAttributes.entrySet()) {
        if (isEditableField(entry.getKey())) {
          mPopup.getGeoElement().getAttributes().put(entry.getKey(), entry.getValue());
        }
      }
      mFeatureType = mOriginalFeatureType;

      // the errors of the cancelled values go with them
      boolean wasValid = mFieldValidationErrors.isEmpty();
      validateFields();
      if (wasValid != mFieldValidationErrors.isEmpty() && mValidityChangedListener != null) {
        mValidityChangedListener.geoElementValidityChanged(new GeoElementValidityChangedEvent(this));
      }

      // revert changes to the attachments
      if (mAttachmentManager != null) {
        mAttachmentManager.revertChanges();
      }

      // end editing
      endEditing();
    }
  }

  private boolean isEditableField(String name) {
    if (StringUtils.isNullOrEmpty(name)) {
      return false;
    }

    for (PopupField field : getEditableFields()) {
      if (name.equals(field.getFieldName())) {
        return true;
      }
    }
    return false;
  }

  /**
   * Gets true if the GeoElement is valid. If the GeoElement isn't valid, getValidationError(PopupField) returns the
   * error of each field that failed validation.
   * <p>
   * <p>
   * The popup manager validates range domains, null values and length.
   * </p>
   *
   * @return true if the GeoElement is valid; otherwise, false.
   */
  public boolean isGeoElementValid() {
    // Reflects only the errors recorded so far by getValidationError; it does not revalidate.
    return mFieldValidationErrors.isEmpty();
  }

  /**
   * Checks whether changing to the given template would change any attributes, using RESET_TO_DEFAULTS. No change is
   * applied.
   * <p>
   * <p>
   * Make sure the ArcGISFeatureTable has featureTypes and typeIdField is set on the ArcGISFeature.
   * </p>
   *
   * @param featureTemplate The template you want to change to.
   * @return is true if there is change for the attributes.
   */
  public boolean doesChangeRequireNotification(FeatureTemplate featureTemplate) {
    // A dry run: with applyChange false no attribute is written, mFeatureType is left alone and no
    // event is sent.
    return applyFeatureTypeChange(featureTemplate, FeatureTypeChangeMode.RESET_TO_DEFAULTS, false);
  }

  /**
   * Applies the FeatureTemplate you want to use and updates the attributes with the default prototypes that are found
   * from the template.
   * <p>
   * <p>
   * Make sure the ArcGISFeatureTable has featureTypes and typeIdField is set on the ArcGISFeature.
   * </p>
   *
   * @param featureTemplate        The template you want to use.
   * @param featureTypeChangeMode  The mode used when changing FeatureType.
   * @return the validation error of the type id field, or null if there is none.
   */
  public ArcGISRuntimeException updateValue(FeatureTemplate featureTemplate,
      FeatureTypeChangeMode featureTypeChangeMode) {
    ArcGISRuntimeException error = null;
    if (mArcGISFeatureTable != null) {
      // update the attributes
      applyFeatureTypeChange(featureTemplate, featureTypeChangeMode, true);
      // update validation errors
      PopupField popupField = mPopupFieldMap.get(mArcGISFeatureTable.getTypeIdField());
      // Only the type id field's error is returned, even if other fields became invalid.
      error = getValidationError(popupField);
    }
    return error;
  }

  /**
   * Helper method to set the attributes or return whether a change would have occurred
   *
   * @param featureTemplate the template to change to
   * @param changeMode      how existing values are treated
   * @param applyChange     true to apply the change, false to only check for it
   * @return true if attributes were changed
   */
  private boolean applyFeatureTypeChange(FeatureTemplate featureTemplate, FeatureTypeChangeMode changeMode,
      boolean applyChange) {
    boolean changed = false;
    boolean sendChangeEvent = false;

    if (mArcGISFeatureTable != null) {
      // get the proposed attributes
      Map<String, Object> proposedAttributes = featureTemplate.getPrototypeAttributes();

      // get the type id value
      PopupField popupField = mPopupFieldMap.get(mArcGISFeatureTable.getTypeIdField());
      final Object typeIdValue = proposedAttributes.get(popupField.getFieldName());

      // update feature type
      FeatureType currentType = mFeatureType;
      FeatureType proposedType = null;

      // The first type whose templates contain this template wins. With none, proposedType stays
      // null, no event is sent and domains fall back to the layer fields.
      for (FeatureType type : mArcGISFeatureTable.getFeatureTypes()) {
        if (type.getTemplates().contains(featureTemplate)) {
          proposedType = type;
          if (applyChange) {
            mFeatureType = type;
            sendChangeEvent = true;
          }
          break;
        }
      }

      // look at each field and change the value to match the proposed
      final Iterator<Field> iterator = mArcGISFeatureTable.getFields().iterator();
      while (iterator.hasNext()) {

        final Field field = iterator.next();
        String fieldName = field.getName();
        Object proposedValue = proposedAttributes.get(fieldName);
        Object currentValue = getAttribute(fieldName);

        // skip type id field
        if (fieldName.equalsIgnoreCase(mArcGISFeatureTable.getTypeIdField())) {
          continue;
        }

        // determine if the domain has changed
        PopupField fieldPopupField = mPopupFieldMap.get(fieldName);
        Domain currentDomain = findDomain(fieldPopupField, currentType);
        Domain proposedDomain = findDomain(fieldPopupField, proposedType);
        // The domain test compares the type in force before this call with the proposed one. A
        // field whose domain differs under the new type takes the template's value in either mode,
        // and that value is null when the template omits the field. Under RESET_TO_DEFAULTS a
        // value also changes when the template holds a non-null value that differs from the
        // current one. A null in the template never clears a current value in that branch. The &&
        // pair binds before the ||.
        if (proposedDomain != null && !proposedDomain.equals(currentDomain)
            || changeMode == FeatureTypeChangeMode.RESET_TO_DEFAULTS && proposedValue != null && !proposedValue
            .equals(currentValue)) {
          changed = true;
          if (applyChange) {
            // use the proposed value
            mPopup.getGeoElement().getAttributes().put(fieldName, proposedValue);
          }
        }
      }

      // Only the type id field is revalidated here. Fields changed in the loop keep their recorded
      // errors until they are validated again.
      if (applyChange) {
        // set the type id to the template's value
        mPopup.getGeoElement().getAttributes().put(popupField.getFieldName(), typeIdValue);
        // update field errors because the value changed
        getValidationError(popupField);
      }
    }
    // send a feature type change event
    if (sendChangeEvent && mFeatureTypeChangedListener != null) {
      // Sent after the attributes are written, so listeners read the new values. It goes out only
      // when a change was applied and a matching type was found.
      mFeatureTypeChangedListener.featureTypeChanged(new FeatureTypeChangedEvent(this));
    }

    return changed;
  }

  /**
   * Returns a PopupAttachmentManager to manage this popup's attachments.
   *
   * @return a PopupAttachmentManager to manage this popup's attachments.
   */
  public PopupAttachmentManager getAttachmentManager() {
    return mAttachmentManager;
  }

  /**
   * Attempts to update the value of the field with the value. If successful, returns null, otherwise returns the
   * validation error encountered.
   *
   * @param newValue  the value to set
   * @param popupField  the field you want to update
   * @return the ArcGISRuntimeException validation error encountered. Null if update was successful
   */
  public ArcGISRuntimeException updateValue(Object newValue, PopupField popupField) {
    // treat empty strings as null
    if (newValue instanceof String && StringUtils.isNullOrEmpty((String) newValue)) {
      // Empty text is stored as null so that the null constraint applies. The value is written
      // even when it fails validation.
      newValue = null;
    }
    mPopup.getGeoElement().getAttributes().put(popupField.getFieldName(), newValue);
    return getValidationError(popupField);
  }

  /**
   * Rebuilds the error map from scratch. OID, BLOB, GLOBALID, RASTER and GUID fields are skipped,
   * along with the object id field matched by name; GEOMETRY and XML fields are still validated
   * here. It fires no validity event: it runs in the constructor, before any listener can be set,
   * and cancelEditing tells the listener itself.
   */
  private void validateFields() {
    mFieldValidationErrors = new HashMap<>();
    List<PopupField> popupFields = mPopup.getPopupDefinition().getFields();
    for (PopupField field : popupFields) {
      Field layerField = getField(field);
      if (layerField != null) {
        Field.Type fieldType = layerField.getFieldType();
        if (!(fieldType == Field.Type.OID || fieldType == Field.Type.BLOB || fieldType == Field.Type.GLOBALID
            || fieldType == Field.Type.RASTER || fieldType == Field.Type.GUID)) {
          // skip the object id field
          if (mArcGISFeatureTable == null || !layerField.getName().equalsIgnoreCase(mArcGISFeatureTable
              .getObjectIdField())) {
            getValidationError(field);
          }
        }
      }
    }
  }

  /**
   * Validates the current attribute value of one field and records or clears its entry in the
   * error map that isGeoElementValid reads. Returns the error, or null when the value passes.
   */
  public ArcGISRuntimeException getValidationError(PopupField field) {
    // Validity is sampled before this field's entry changes. The listener therefore fires only on
    // a transition between valid and invalid, not on every call.
    boolean wasValid = mFieldValidationErrors.isEmpty();
    ArcGISRuntimeException error = null;

    // get the field for the PopupField
    Field layerField = mFieldMap.get(field.getFieldName());

    // A field absent from the table gets no error, which also drops any error recorded for it
    // earlier.
    if (layerField != null) {
      Domain domain = getDomain(field);
      Object value = getAttributeValue(layerField);

      // validate
      if (value instanceof String && StringUtils.isNullOrEmpty((String) value)) {
        value = null;
      }
      if (value != null) {
        // validate range domain
        if (domain != null && domain instanceof RangeDomain) {
          RangeDomain rangeDomain = (RangeDomain) domain;
          // Both bounds are inclusive. Example: with a range of 0 to 10, the values 0 and 10 pass
          // and 10.5 gives VALUE_OUT_OF_RANGE.
          if (NumberUtil.isNumber(value)) {
            // report error when value outside range
            final double testValue = NumberUtil.toDouble(value);
            if (testValue < NumberUtil.toDouble(rangeDomain.getMinValue()) || (testValue > NumberUtil
                .toDouble(rangeDomain.getMaxValue()))) {
              String message = getRangeDomainValidationText(field);
              error = new ArcGISRuntimeException(
                  ErrorCode.VALUE_OUT_OF_RANGE.getValue(),
                  ArcGISRuntimeException.ErrorDomain.ARCGIS_RUNTIME,
                  message,
                  null,
                  null);
            }
          } else if (value instanceof Calendar) {
            // report error when value outside range
            Calendar cal = (Calendar) value;
            // Assumes that a Calendar value is paired with a range whose bounds are Calendars.
            Calendar min = (Calendar) rangeDomain.getMinValue();
            Calendar max = (Calendar) rangeDomain.getMaxValue();
            if (cal.compareTo(min) < 0 || cal.compareTo(max) > 0) {
              String message = getRangeDomainValidationText(field);
              error = new ArcGISRuntimeException(
                  ErrorCode.VALUE_OUT_OF_RANGE.getValue(),
                  ArcGISRuntimeException.ErrorDomain.ARCGIS_RUNTIME,
                  message,
                  null,
                  null);
            }
          } else {
            // report error for other types
            String message = getRangeDomainValidationText(field);
            // Any other non-null value under a range domain always fails.
            error = new ArcGISRuntimeException(
                ErrorCode.VALUE_OUT_OF_RANGE.getValue(),
                ArcGISRuntimeException.ErrorDomain.ARCGIS_RUNTIME,
                message,
                null,
                null);
          }
        }
        // validate length for text values
        if (layerField.getFieldType() == Field.Type.TEXT && value instanceof String) {
          String stringValue = (String) value;
          // A length of zero or less means no limit. This check runs after the range check and
          // replaces its error, so a value failing both reports the length error.
          if (layerField.getLength() > 0 && stringValue.length() > layerField.getLength()) {
            // report error when value too long
            String message = String
                .format(mContext.getString(R.string.arcgisruntime_error_max_field_length), layerField.getLength());
            error = new ArcGISRuntimeException(
                ErrorCode.EXCEEDS_MAX_LENGTH.getValue(),
                ArcGISRuntimeException.ErrorDomain.ARCGIS_RUNTIME,
                message,
                null,
                null);
          }
        }

      } else {
        // validate null constraint
        if (!layerField.isNullable()) {
          String message = String
              .format(mContext.getString(R.string.arcgisruntime_error_null_value_not_allowed), layerField.getName());
          error = new ArcGISRuntimeException(
              ErrorCode.NULL_NOT_ALLOWED.getValue(),
              ArcGISRuntimeException.ErrorDomain.ARCGIS_RUNTIME,
              message,
              null,
              null);
        }
      }
    }

    // add/remove errors as needed
    if (error == null) {
      // remove field
      mFieldValidationErrors.remove(field);
    } else {
      // add field
      mFieldValidationErrors.put(field, error);
    }

    // notify the validity changed
    if (wasValid != mFieldValidationErrors.isEmpty() && mValidityChangedListener != null) {
      mValidityChangedListener.geoElementValidityChanged(new GeoElementValidityChangedEvent(this));
    }

    return error;
  }

  /**
   * Returns a dynamic message when user enters an invalid value for the current PopupField
   *
   * @param field PopupField to be used to determine validation message
   * @return a message string
   */
  public String getRangeDomainValidationText(PopupField field) {
    final Field layerField = getField(field);
    String message = "";
    final Domain domain = getDomain(field);
    if (domain instanceof RangeDomain) {
      final RangeDomain range = (RangeDomain) domain;
      // Bounds are formatted by the field's type rules, so DATE bounds show raw milliseconds. The
      // message stays "" when the domain is not a range.
      final Object displayMinValue = formatValue(range.getMinValue(), layerField);
      final Object displayMaxValue = formatValue(range.getMaxValue(), layerField);
      message = String.format(mContext.getString(R.string.arcgisruntime_range_domain_string),
          displayMinValue, displayMaxValue);
    }
    return message;
  }

  /**
   * Returns a Field for a given PopupField defined in the ArcGISFeatureTable
   *
   * @param field PopupField to find the Field
   * @return a Field in ArcGISFeatureTable that matches the PopupField
   */
  public Field getField(PopupField field) {
    return field == null ? null : mFieldMap.get(field.getFieldName());
  }

  /**
   * Gets whether the Popup should display the Popup defined custom HTML description.
   *
   * @return true if the Popup should display the Popup defined custom HTML description; false if it should not.
   */
  public boolean isShowCustomHtmlDescription() {
    return StringUtils.isNotEmpty(mPopup.getPopupDefinition().getDescription());
  }

  /**
   * Not implemented.
   *
   * @throws UnsupportedOperationException always
   * @deprecated not implemented
   */
  @Deprecated
  public boolean isShowRelatedRecords(ArcGISMap map) {
    throw new UnsupportedOperationException("Not implemented");
  }

  /**
   * Gets the rendered text title from the PopupDefinition's title and substitutes in any fields present in the Popup's
   * associated GeoElement.
   *
   * @return PopupDefinition's title with substituted fields present in the GeoElement.
   */
  public String getTitle() {
    return substitute(mPopup.getPopupDefinition().getTitle());
  }

  /**
   * Gets the custom HTML description for the Popup.
   *
   * @return HTML string describing the Popup, or null if it is empty.
   */
  public String getCustomHtmlDescription() {
    // return custom description
    String description = mPopup.getDescription();
    return StringUtils.isNullOrEmpty(description) ? null : description;
  }

  /**
   * Gets the summary text of the Popup.
   *
   * @return summary text of the Popup.
   */
  public String getEditSummary() {
    String summary = null;

    if (isShowEditSummary()) {
      EditFieldsInfo editFieldsInfo;
      final long currentTime = System.currentTimeMillis();
      // get the edit field
      editFieldsInfo = mArcGISFeatureTable.getLayerInfo().getEditFieldsInfo();
      if (editFieldsInfo != null) {
        //get the field names to find the values to display
        String editorField = editFieldsInfo.getEditorField();
        final List<Field> fields = mArcGISFeatureTable.getFields();
        // The table's field name is matched ignoring case, so the attribute is looked up under its
        // exact stored name.
        editorField = matchFieldName(editorField, fields);
        final Object value = getAttribute(editorField);
        String editor = null;
        if (value instanceof String) {
          editor = (String) value;
        }
        // An edit date of 0 stands for a missing date.
        final long editDate = getTimeMillis(editFieldsInfo.getEditDateField());

        // Edit attribution is used when either an editor name or an edit date exists. Otherwise
        // creation attribution is shown, even when the creator and creation date are empty too.
        if (StringUtils.isNotEmpty(editor) || editDate != 0) {
          // prefer edited attribution
          summary = formatEditSummary(true, editor, currentTime, editDate);
        } else {
          // fallback to created attribution
          String creatorField = editFieldsInfo.getCreatorField();
          creatorField = matchFieldName(creatorField, fields);
          final Object objCreator = getAttribute(creatorField);
          String creator = null;
          if (objCreator instanceof String) {
            creator = (String) objCreator;
          }
          final long creationDate = getTimeMillis(editFieldsInfo.getCreationDateField());
          summary = formatEditSummary(false, creator, currentTime, creationDate);
        }
      }
    }
    return summary;
  }

  /**
   * Null becomes 0. Any value that is neither a Date nor a Calendar is cast to Long.
   */
  private long getTimeMillis(String dateFieldName) {
    dateFieldName = matchFieldName(dateFieldName, mArcGISFeatureTable.getFields());
    final Object date = getAttribute(dateFieldName);
    long time;
    if (date == null) {
      time = 0;
    } else if (date instanceof Date) {
      time = ((Date) date).getTime();
    } else if (date instanceof Calendar) {
      time = ((Calendar) date).getTimeInMillis();
    } else {
      time = (Long) date;
    }

    return time;
  }

  /**
   * Picks a relative phrase from the age in seconds. Under 60 gives seconds and under 120 one
   * minute; under 3600 gives whole minutes and under 7200 one hour. Under 86400 gives whole hours,
   * under 604800 (seven days) the weekday and time, and anything older the short date and time. An
   * edit time later than currentTime gives a negative age and lands in the seconds bucket.
   */
  private String formatEditSummary(boolean wasEdited, String editor, long currentTime, long editTime) {
    // gather all chunks of time from millis to days
    long difference = currentTime - editTime;
    difference /= 1000;// seconds
    String text;
    // handle differences in time
    if (editTime == 0) {
      // no time known
      final String key =
          wasEdited ? mContext.getString(R.string.arcgisruntime_edited_by) :
              mContext.getString(R.string.arcgisruntime_created_by);
      text = String.format(key, editor);
    } else if (difference < 60) {
      // less than one minute
      if (StringUtils.isNotEmpty(editor)) {
        final String key =
            wasEdited ? mContext.getString(R.string.arcgisruntime_edited_by_seconds) :
                mContext.getString(R.string.arcgisruntime_created_by_seconds);
        text = String.format(key, editor);
      } else {
        text =
            wasEdited ? mContext.getString(R.string.arcgisruntime_edited_seconds) :
                mContext.getString(R.string.arcgisruntime_created_seconds);
      }
    } else if (difference < 120) {
      // more than one minute
      if (StringUtils.isNotEmpty(editor)) {
        final String key =
            wasEdited ? mContext.getString(R.string.arcgisruntime_edited_by_minute) :
                mContext.getString(R.string.arcgisruntime_created_by_minute);
        text = String.format(key, editor);
      } else {
        text =
            wasEdited ? mContext.getString(R.string.arcgisruntime_edited_minute) :
                mContext.getString(R.string.arcgisruntime_created_minute);
      }
    } else if (difference < 3600) {
      // less than one hour
      final int minutes = (int) (difference / 60);
      if (StringUtils.isNotEmpty(editor)) {
        final String key =
            wasEdited ? mContext.getString(R.string.arcgisruntime_edited_by_minutes) :
                mContext.getString(R.string.arcgisruntime_created_by_minutes);
        text = String.format(key, editor, minutes);
      } else {
        final String key =
            wasEdited ? mContext.getString(R.string.arcgisruntime_edited_minutes) :
                mContext.getString(R.string.arcgisruntime_created_minutes);
        text = String.format(key, minutes);
      }
    } else if (difference < 7200) {
      // more than one hour
      if (StringUtils.isNotEmpty(editor)) {
        final String key =
            wasEdited ? mContext.getString(R.string.arcgisruntime_edited_by_hour) :
                mContext.getString(R.string.arcgisruntime_created_by_hour);
        text = String.format(key, editor);
      } else {
        text =
            wasEdited ? mContext.getString(R.string.arcgisruntime_edited_hour) :
                mContext.getString(R.string.arcgisruntime_created_hour);
      }
    } else if (difference < 86400) {
      // less than one day
      final int hours = (int) (difference / 3600);
      if (StringUtils.isNotEmpty(editor)) {
        final String key =
            wasEdited ? mContext.getString(R.string.arcgisruntime_edited_by_hours) :
                mContext.getString(R.string.arcgisruntime_created_by_hours);
        text = String.format(key, editor, hours);
      } else {
        final String key =
            wasEdited ? mContext.getString(R.string.arcgisruntime_edited_hours) :
                mContext.getString(R.string.arcgisruntime_created_hours);
        text = String.format(key, hours);
      }
    } else if (difference < 604800) {
      // less than one week, show day of week
      final Date date = new Date(editTime);
      SimpleDateFormat formatter = new SimpleDateFormat("EEEE");
      DateFormat timeFormatter = DateFormat.getTimeInstance(DateFormat.SHORT);
      String dayOfWeek = formatter.format(date);
      String time = timeFormatter.format(date);
      if (StringUtils.isNotEmpty(editor)) {
        final String key =
            wasEdited ? mContext.getString(R.string.arcgisruntime_edited_by_day) :
                mContext.getString(R.string.arcgisruntime_created_by_day);
        text = String.format(key, editor, dayOfWeek, time);
      } else {
        final String key =
            wasEdited ? mContext.getString(R.string.arcgisruntime_edited_day) :
                mContext.getString(R.string.arcgisruntime_created_day);
        text = String.format(key, dayOfWeek, time);
      }
    } else {
      final Date date = new Date(editTime);
      DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.SHORT);
      DateFormat timeFormat = DateFormat.getTimeInstance(DateFormat.SHORT);
      final String shortDate = dateFormat.format(date);
      final String time = timeFormat.format(date);
      if (StringUtils.isNotEmpty(editor)) {
        final String key =
            wasEdited ? mContext.getString(R.string.arcgisruntime_edited_by_full) :
                mContext.getString(R.string.arcgisruntime_created_by_full);
        text = String.format(key, editor, shortDate, time);
      } else {
        final String key =
            wasEdited ? mContext.getString(R.string.arcgisruntime_edited_full) :
                mContext.getString(R.string.arcgisruntime_created_full);
        text = String.format(key, shortDate, time);
      }
    }
    return text;
  }

  /**
   * Checks whether the edit summary should be shown, which requires an editor field in the edit information of the
   * related ArcGISFeatureTable.
   *
   * @return true if the edit summary should be shown; otherwise false.
   */
  public boolean isShowEditSummary() {
    boolean showSummary = false;
    if (mArcGISFeatureTable != null) {
      EditFieldsInfo editInfo = mArcGISFeatureTable.getLayerInfo().getEditFieldsInfo();
      if (editInfo != null && StringUtils.isNotEmpty(editInfo.getEditorField())) {
        showSummary = true;
      }
    }
    return showSummary;
  }

  /**
   * Gets the edit information stored in the related ArcGISFeatureTable.
   * <p>
   * Note: Only related to the Popup but does not take into account whether the Popup can be edited in a Map or not.
   *
   * @return EditFieldsInfo with related edit information.
   */
  public EditFieldsInfo getEditInfo() {
    // return edit info
    return mArcGISFeatureTable != null ? mArcGISFeatureTable.getLayerInfo().getEditFieldsInfo() : null;
  }

  /**
   * Returns the table's name that matches ignoring case, or the input unchanged when none matches.
   */
  private String matchFieldName(String fieldName, List<Field> fields) {
    for (Field field : fields) {
      if (field.getName().equalsIgnoreCase(fieldName)) {
        return field.getName();
      }
    }
    return fieldName;
  }

  /**
   * Returns an integer that represents the maximum supported character length of
   * the PopupField. Will return -1 if there is no matching field.
   *
   * @param field PopupField for which you want to get the max field length
   * @return int representing the maximum field length
   */
  public int getMaxLength(PopupField field) {
    int value = -1;
    Field layerField = getField(field);
    if (layerField != null) {
      value = layerField.getLength();
    }

    return value;
  }

  /**
   * Returns true if it is valid for the PopupField to have a null value. Otherwise
   * false
   *
   * @param field PopupField to check
   * @return bool stating whether null is allowed
   */
  public boolean isNullable(PopupField field) {
    // check if null value allowed
    boolean isNullable = false;
    Field layerField = getField(field);
    if (layerField != null) {
      isNullable = layerField.isNullable();
    }
    return isNullable;
  }

  /**
   * Not implemented.
   *
   * @throws UnsupportedOperationException always
   * @deprecated not implemented
   */
  @Deprecated
  public String getRelatedRecords() {
    throw new UnsupportedOperationException("Not implemented");
  }

  /**
   * Checks whether editing of the Popup is allowed or not.
   * <p>
   * Note: Only related to the Popup but does not take into account whether the Popup can be edited in a Map or not.
   *
   * @return true if editing of the Popup is allowed; false if editing is disabled.
   */
  public boolean isAllowEdit() {
    // Without a table only the popup definition decides.
    boolean editable = true;
    if (mArcGISFeatureTable != null) {
      editable = mArcGISFeatureTable.canUpdate(mArcGISFeature);
    }
    return mPopup.getPopupDefinition().isAllowEdit() && editable;
  }

  /**
   * Checks whether deletion of the Popup is allowed or not.
   * <p>
   * Note: Only related to the Popup but does not take into account whether the Popup can be edited in a Map or not.
   *
   * @return true if deletion of the Popup is allowed; false if deletion is disabled.
   */
  public boolean isAllowDelete() {
    boolean deletable = true;
    if (mArcGISFeatureTable != null) {
      deletable = mArcGISFeatureTable.canDelete(mArcGISFeature);
    }
    return mPopup.getPopupDefinition().isAllowDelete() && deletable;
  }
  /**
   * Checks whether editing geometry of the Popup is allowed or not.
   * <p>
   * Note: Only related to the Popup but does not take into account whether the Popup can be edited in a Map or not.
   *
   * @return true if geometry editing of the Popup is allowed; false if geometry editing is disabled.
   */
  public boolean isAllowEditGeometry() {
    // Without a table both flags stay true and the result is always true. With a table, geometry
    // editing needs a table that has geometry plus one of two things. Either editing rights with
    // the definition's permission, or add rights on an element that has no geometry yet.
    boolean canEdit = true;
    boolean canAdd = true;
    if (mArcGISFeatureTable != null) {
      canEdit = isAllowEdit() && mArcGISFeatureTable.canEditGeometry();
      canAdd = mArcGISFeatureTable.canAdd() && mPopup.getGeoElement().getGeometry() == null;
    }
    return !hasNoGeometry() && ((mPopup.getPopupDefinition().isAllowEditGeometry() && canEdit) || canAdd);
  }

  /**
   * Checks whether viewing attachments of the Popup is allowed or not.
   * <p>
   * If the layer has no attachments, will always be false and ignores the {@link PopupDefinition#isShowAttachments()}
   * property.
   * If the layer does have attachments, then it is dependent on {@link PopupDefinition#isShowAttachments()}
   *
   * @return true if viewing of the Popup attachments is allowed; false if viewing is disabled.
   */
  public boolean isShowAttachments() {
    boolean showAttachments = false;
    if (mArcGISFeatureTable != null && mArcGISFeatureTable.hasAttachments()) {
      showAttachments = mPopup.getPopupDefinition().isShowAttachments();
    }
    return showAttachments;
  }

  private boolean hasNoGeometry() {
    return mArcGISFeatureTable != null && !mArcGISFeatureTable.hasGeometry();
  }

  /**
   * Checks whether Popup media is displayable or not.
   *
   * @return true if Popup media is displayable; otherwise, false.
   */
  public boolean isShowMedia() {
    boolean isShowMedia = false;
    // Any non-image media counts, while an image counts only with a non-empty source URL. An empty
    // media list gives false.
    for (PopupMedia popupMedia : mPopup.getPopupDefinition().getMedia()) {
      if (popupMedia.getType() != PopupMedia.Type.IMAGE) {
        isShowMedia = true;
        break;
      }
      if (StringUtils.isNotEmpty(popupMedia.getValue().getSourceUrl())) {
        isShowMedia = true;
        break;
      }
    }
    return isShowMedia;
  }

  /**
   * Formats the displayField value for the given PopupField.
   *
   * @param field a PopupField that exists in the PopupDefinition.
   * @return formatted for the given PopupField.
   */
  public String getFormattedValue(PopupField field) {
    String value = "";
    if (field != null) {
      Field layerField = getField(field);
      // Fields not in the table, such as expression fields, are formatted from the raw value with
      // the popup field's own format. Fraction digits apply only to Double and Float. A String
      // that passes the number check is returned unchanged.
      if (layerField == null) {
        Object object = getFieldValue(field);
        PopupFieldFormat format = field.getFormat();
        if (NumberUtil.isNumber(object)) {
          if (format != null) {
            NumberFormat formatter = NumberFormat.getNumberInstance();
            formatter.setGroupingUsed(format.isUseThousandsSeparator());
            if (object instanceof Double || object instanceof Float) {
              int factionDigits = format.getDecimalPlaces();
              formatter.setMinimumFractionDigits(factionDigits);
              formatter.setMaximumFractionDigits(factionDigits);
            }
            value = object instanceof String ? ((String) object) : formatter.format(object);
          } else {
            value = String.valueOf(object);
          }
        } else if (object instanceof Date || object instanceof Calendar) {
          Date date;
          if (object instanceof Date) {
            date = (Date) object;
          } else {
            date = ((Calendar) object).getTime();
          }
          value = formatDate(date, format == null ? null : format.getDateFormat());
        } else if (object instanceof String) {
          value = String.valueOf(object);
        }
      } else {
        value = getDisplayText(layerField);
      }
    }
    return value;
  }

  /**
   * Substitutes the GeoElement's attribute values into the given template string.
   *
   * @param template template to evaluate with GeoElement attributes.
   * @return template with fields substituted with GeoElement values.
   */
  public String substitute(String template) {
    return mPopup.resolveText(template);
  }

  /**
   * Sets the handler for the PopupManager listening to when the value of the PopupManager's isValid changes.
   *
   * @param listener handler for the PopupManager listening to when the value of the PopupManager's isValid changes.
   */
  public void setGeoElementValidityChangedListener(GeoElementValidityChangedListener listener) {
    mValidityChangedListener = listener;
  }


  public void setFeatureTypeChangedListener(FeatureTypeChangedListener listener) {
    mFeatureTypeChangedListener = listener;
  }

  /**
   * Gets the value for the PopupField.
   *
   * @param field a PopupField that exists in the PopupDefinition.
   * @return the value for the PopupField.
   */
  public Object getFieldValue(PopupField field) {
    return field != null ? getAttribute(field.getFieldName()) : null;
  }

  private Object getAttributeValue(Field field) {
    return field != null ? getAttribute(field.getName()) : null;
  }

  private Object getAttribute(String fieldName) {
    // Reads the live attribute map, so values written through updateValue show here at once.
    return mPopup.getGeoElement().getAttributes().get(fieldName);
  }

  public Field getField(String fieldName) {
    return mFieldMap.get(fieldName);
  }

  private String getDisplayText(Field field) {
    String text;
    Object object = getAttributeValue(field);
    if (object == null) {
      text = "";
    } else {
      Field.Type fieldType = field.getFieldType();
      PopupField popupField = mPopupFieldMap.get(field.getName());
      // For the type id field, returns the name of the first template whose prototype value, or
      // else its type's id, equals the attribute. Failing that, it compares numerically against
      // string type ids. It ends with "" when nothing matches.
      if (isFeatureType(popupField)) {

        List<FeatureType> featureTypes = mArcGISFeatureTable.getFeatureTypes();
        if (featureTypes.isEmpty()) {
          text = "";
        } else {
          text = "";
          // field has feature type provided by table
          for (FeatureType type : featureTypes) {
            // test template's prototype value
            FeatureTemplate template;
            Object value;
            final List<FeatureTemplate> templates = type.getTemplates();
            final Iterator<FeatureTemplate> templateIterator = templates.iterator();
            while (templateIterator.hasNext()) {
              template = templateIterator.next();
              value = template
                  .getPrototypeAttributes()
                  .get(popupField.getFieldName());//value for proto attr

              if (value == null) {
                value = type.getId();
              }

              if (value != null && value.equals(object)) {
                return template.getName();
              }
            }

            // test type's ID as alternative
            if (type.getId() instanceof String && NumberUtil.isNumber(object)) {
              switch (fieldType) {
                case SHORT:
                case INTEGER:
                  // compare integers
                  int testValue = object instanceof String ? Integer.valueOf((String) object) : ((Number) object).intValue();
                  int typeValue = Integer.valueOf((String) type.getId());
                  if (typeValue == testValue) {
                    return type.getName();
                  }
                  break;
                case FLOAT:
                case DOUBLE:
                  // compare doubles
                  double testDouble = NumberUtil.toDouble(object);

                  double typeDoubleValue = Double.valueOf((String) type.getId());
                  if (typeDoubleValue == testDouble) {
                    return type.getName();
                  }
                  break;
              }
            }
          }
        }
      } else {

        Domain domain = getDomain(popupField);
        if (domain != null) {
          if (domain instanceof CodedValueDomain) {
            // return the coded value for the code
            CodedValueDomain codedValueDomain = (CodedValueDomain) domain;
            // A code with no entry in the domain displays as empty text.
            text = getCodedValueName(object, codedValueDomain);
            if (text == null) {
              text = "";
            }
            return text;
          } else if (domain instanceof RangeDomain) {
            if (NumberUtil.isNumber(object)) {
              return formatValue(object, field);
            }
          }
        }

        switch (fieldType) {
          case RASTER:
          case BLOB:
          case GEOMETRY:
          case XML:
            text = "";
            break;
          case GUID:
          case OID:
          case GLOBALID:
            // use the raw value
            text = String.valueOf(object);
            break;
          case SHORT:
          case INTEGER:
          case FLOAT:
          case DOUBLE:
            text = formatValue(object, field);
            break;

          case TEXT:
            text = (String) object;
            break;
          case DATE:
            Date date;
            // A numeric date value is read as epoch milliseconds and must be a Long.
            if (NumberUtil.isNumber(object)) {
              date = new Date((Long) object);
            } else if (object instanceof Date) {
              date = (Date) object;
            } else if (object instanceof Calendar) {
              date = ((Calendar) object).getTime();
            } else {
              date = null;
            }
            if (date != null) {
              text = formatDate(date, popupField.getFormat() != null ? popupField.getFormat().getDateFormat() : null);
            } else {
              text = "";
            }
            break;
          default:
            text = (String) object;
            break;
        }
      }
    }
    return text;
  }

  private String getCodedValueName(Object value, CodedValueDomain domain) {
    // look for coded value name property
    List<CodedValue> codedValues = domain.getCodedValues();
    for (CodedValue codedValue : codedValues) {
      // Matching uses equals, so the code's type must match too: a Short 1 does not match an
      // Integer 1.
      if (value.equals(codedValue.getCode())) {
        return codedValue.getName();
      }
    }
    return null;
  }

  public boolean isFeatureType(PopupField popupField) {
    // A non-null feature implies that a table was set in the constructor.
    return (mArcGISFeature != null) && popupField.getFieldName().equals(mArcGISFeatureTable.getTypeIdField());
  }

  private String formatDate(Date date, PopupFieldFormat.DateFormat dateFormat) {
    DateFormat formatter = DateFormat.getDateInstance();

    // Without a popup date format the default date instance is used.
    if (dateFormat == null) {
      formatter = DateFormat.getDateInstance();
    } else {
      formatter = dateFormat.getFormatter();
    }

    return formatter.format(date);
  }

  /**
   * Requires the field to be among the popup fields. Example: with a format set, INTEGER 1234
   * gives "1,234" when grouping is on in an English locale, and DOUBLE 3.14159 with 2 decimal
   * places gives "3.14". DATE values must be Calendars and show raw milliseconds, and other types
   * give "".
   */
  private String formatValue(Object object, Field field) {
    String text;

    Field.Type fieldType = field.getFieldType();
    PopupField popupField = mPopupFieldMap.get(field.getName());
    PopupFieldFormat format = popupField.getFormat();
    NumberFormat numberFormat;

    switch (fieldType) {
      case SHORT:
      case INTEGER:
        // format integers
        numberFormat = NumberFormat.getIntegerInstance();
        if (format != null) {
          numberFormat.setGroupingUsed(format.isUseThousandsSeparator());
        }
        // format the text
        text = numberFormat.format(object);
        break;
      case FLOAT:
      case DOUBLE:
        // format doubles
        numberFormat = NumberFormat.getNumberInstance();
        if (format != null) {
          numberFormat.setGroupingUsed(format.isUseThousandsSeparator());
          final int decimals = format.getDecimalPlaces();
          numberFormat.setMinimumFractionDigits(decimals);
          numberFormat.setMaximumFractionDigits(decimals);
        }
        // format the text
        text = numberFormat.format(object);
        break;
      case DATE:
        text = String.valueOf(((Calendar) object).getTimeInMillis());
        break;
      default:
        text = "";
    }

    return text;
  }

  public Domain getDomain(PopupField popupField) {
    return findDomain(popupField, mFeatureType);
  }

  /**
   * A domain set on the feature type takes precedence. An InheritedDomain, or no type at all,
   * falls back to the layer field's own domain, which may also be null.
   */
  private Domain findDomain(PopupField popupField, FeatureType featureType) {
    Domain domain;
    if (featureType != null) {
      domain = featureType.getDomains().get(popupField.getFieldName());
      if (domain instanceof InheritedDomain) {
        domain = null;
      }
    } else {
      domain = null;
    }
    if (domain == null) {
      Field layerField = getField(popupField);
      if (layerField != null) {
        domain = layerField.getDomain();
      }
    }
    return domain;
  }

  public Symbol getSymbol() {
    return mPopup.getSymbol();
  }

  /**
   * An editable coded-value field whose value matches no code, or matches a code with an empty
   * name, is set to null through updateValue. That call also revalidates the field, so a
   * non-nullable one then reports NULL_NOT_ALLOWED.
   */
  private void clearInvalidCodedValues() {
    for (PopupField popupField : getEditableFields()) {
      Domain domain = getDomain(popupField);
      if (domain != null && domain instanceof CodedValueDomain) {
        Object value = getAttribute(popupField.getFieldName());
        if (value != null) {
          String name = getCodedValueName(value, (CodedValueDomain) domain);
          if (StringUtils.isNullOrEmpty(name)) {
            // update coded value to null
            updateValue(null, popupField);
          }
        }
      }
    }
  }
}
