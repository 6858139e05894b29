package com.esri.arcgisruntime.arcgisservices;

import com.esri.arcgisruntime.internal.jni.CoreRelationshipInfo;
import com.esri.arcgisruntime.internal.util.ConversionUtils;

/**
 * Provides metadata about a related table from a feature service.
 */
public final class RelationshipInfo {

    /**
     * Returns null rather than wrapping a null core object, since every getter would otherwise
     * throw on first use.
     */
    public static RelationshipInfo createFromInternal(CoreRelationshipInfo coreRelationshipInfo) {
        return coreRelationshipInfo != null ? new RelationshipInfo(coreRelationshipInfo) : null;
    }

    private final CoreRelationshipInfo mCoreRelationshipInfo;

    /**
     * Private, so instances only come from createFromInternal, which never passes a null core
     * reference.
     */
    private RelationshipInfo(CoreRelationshipInfo coreRelationshipInfo) {
        mCoreRelationshipInfo = coreRelationshipInfo;
    }

    /**
     * Get the relationship's identifier.
     *
     * @return the identifier of this relationship.
     */
    public long getId() {
        return mCoreRelationshipInfo.getId();
    }

    /**
     * Get the relationship's name.
     *
     * @return the name of this relationship.
     */
    public String getName() {
        return mCoreRelationshipInfo.getName();
    }

    /**
     * Get the related table's unique identifier in the database.
     *
     * @return the related table's unique identifier in the database.
     */
    public long getRelatedTableId() {
        return mCoreRelationshipInfo.getRelatedTableId();
    }

    /**
     * Get the relationship's cardinality.
     *
     * @return the cardinality of this relationship.
     */
    public RelationshipCardinality getCardinality() {
        // The cardinality is converted again on every call; this wrapper caches no values.
        return ConversionUtils.convert(mCoreRelationshipInfo.getCardinality());
    }

    /**
     * Get the role of this table in the relationship.
     *
     * @return the role of this table in the relationship.
     */
    public RelationshipRole getRole() {
        return ConversionUtils.convert(mCoreRelationshipInfo.getRole());
    }

    /**
     * Get the key field through which the related table's records are related.
     *
     * @return the key field through which this table is related to another.
     */
    public String getKeyField() {
        return mCoreRelationshipInfo.getKeyField();
    }

    /**
     * Get a boolean value indicating whether this relationship is composite.
     *
     * @return true if this relationship is composite, otherwise, false
     */
    public boolean isComposite() {
        // The core getter is named getComposite; this method exposes it under the usual is prefix
        // for booleans.
        return mCoreRelationshipInfo.getComposite();
    }

    /**
     * Get the internal instance for this value object.
     *
     * @return the internal core instance.
     */
    public CoreRelationshipInfo getInternal() {
        // Returns the same wrapped instance, so callers share it with this object.
        return mCoreRelationshipInfo;
    }

}
