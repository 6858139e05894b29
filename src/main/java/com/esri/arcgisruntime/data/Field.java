package com.esri.arcgisruntime.data;

import com.esri.arcgisruntime.internal.jni.CoreField;
import com.esri.arcgisruntime.internal.util.ConversionUtils;

/**
 * A field of a feature table: its name, alias and type.
 */
public final class Field {

  /**
   * The types of value a field holds.
   */
  public enum Type {
    SHORT,
    INTEGER,
    GUID,
    FLOAT,
    DOUBLE,
    DATE,
    TEXT,
    OID,
    GLOBALID,
    BLOB,
    GEOMETRY,
    RASTER,
    XML,
    UNKNOWN
  }

  private final CoreField mCoreField;

  private Field(CoreField coreField) {
    mCoreField = coreField;
  }

  public static Field createFromInternal(CoreField coreField) {
    return coreField != null ? new Field(coreField) : null;
  }

  public String getName() {
    return mCoreField.getName();
  }

  public String getAlias() {
    return mCoreField.getAlias();
  }

  public Type getFieldType() {
    return ConversionUtils.toFieldType(mCoreField.getFieldType());
  }

  /**
   * @return the longest text the field holds, or -1 when it has no limit
   */
  public int getLength() {
    return mCoreField.getLength();
  }

  public boolean isNullable() {
    return mCoreField.isNullable();
  }

  public Domain getDomain() {
    return Domain.createFromInternal(mCoreField.getDomain());
  }
}
