/*
 * Wraps a native parameters object and exposes the area of interest and the maximum export level
 * through it. Every setter writes straight into the wrapped object, so the object returned by
 * getInternal carries all changes. The area of interest is also cached on the Java side, converted
 * from the wrapped value on first read. Instances come either from the public constructor, which
 * builds a fresh wrapped object, or from createFromInternal, which wraps an existing one and
 * returns null for null input.
 */
package com.esri.arcgisruntime.tasks.vectortilecache;

import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.Polygon;
import com.esri.arcgisruntime.internal.jni.CoreExportVectorTilesParameters;
import com.esri.arcgisruntime.internal.util.ArgumentChecker;
import com.esri.arcgisruntime.internal.util.ConversionUtils;

public final class ExportVectorTilesParameters {

	private final CoreExportVectorTilesParameters mCoreExportVectorTilesParameters;
	private Geometry mAreaOfInterest;

	public ExportVectorTilesParameters() {
		this(new CoreExportVectorTilesParameters());
	}

	/**
	 * Used internally with {@link #createFromInternal(CoreExportVectorTilesParameters)}
	 */
	private ExportVectorTilesParameters (CoreExportVectorTilesParameters coreExportVectorTilesParameters) {
		mCoreExportVectorTilesParameters = coreExportVectorTilesParameters;
	}

	public CoreExportVectorTilesParameters getInternal() {
		return mCoreExportVectorTilesParameters;
	}

	public static ExportVectorTilesParameters createFromInternal(CoreExportVectorTilesParameters coreExportVectorTilesParameters) {
		return (coreExportVectorTilesParameters != null) ? new ExportVectorTilesParameters(coreExportVectorTilesParameters) : null;
	}

	public Geometry getAreaOfInterest() {
		if (mAreaOfInterest == null) {
			mAreaOfInterest = ConversionUtils.toGeometry(mCoreExportVectorTilesParameters.getAreaOfInterest());
		}
		return mAreaOfInterest;
	}

	public void setAreaOfInterest(Geometry areaOfInterest) {
		// A null area passes this check and clears the area on both sides. Any other geometry
		// type, such as a Point, throws before either field changes.
		if (areaOfInterest != null && !(areaOfInterest instanceof Envelope) && !(areaOfInterest instanceof Polygon)) {
			throw new IllegalArgumentException("areaOfInterest must be an Envelope or Polygon");
		}
		mAreaOfInterest = areaOfInterest;
		mCoreExportVectorTilesParameters.setAreaOfInterest(areaOfInterest != null ? areaOfInterest.getInternal() : null);
	}

	/**
	 * Set the maximum level to export.
	 *
	 * @param maxLevel the maximum level
	 */
	public void setMaxLevel(int maxLevel) {
		// Negative levels throw before the wrapped object is touched; zero is accepted.
		ArgumentChecker.throwIfNegative(maxLevel, "maxLevel");
		mCoreExportVectorTilesParameters.setMaxLevel(maxLevel);
	}

	/**
	 * Get the maximum level to export.
	 *
	 * @return integer of max level to export
	 */
	public int getMaxLevel() {
		return mCoreExportVectorTilesParameters.getMaxLevel();
	}
}
