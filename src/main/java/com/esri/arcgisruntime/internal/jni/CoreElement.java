/*
 * Wraps a native value of varying type, the value that the native arrays and dictionaries in this
 * package hold. The static createWith factories wrap a Java value or another wrapper's handle into
 * a new element, sending null wrappers as 0. The getters read the value back either directly, as a
 * primitive or a string, or as a handle wrapped by the target type's factory, which gives null for
 * a zero handle. getObjectType reports the element's ElementType and the caller picks the matching
 * getter, because no getter here checks the type first. The element handle is freed once, by
 * dispose or the finalizer.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Wraps a native Element handle.
 */
public class CoreElement {
	/**
	 * Stays 0 for an instance made by the protected constructor until a handle is set, and returns
	 * to 0 after dispose.
	 */
	protected long handle;

	private final AtomicBoolean mDisposed = new AtomicBoolean(false);

	static {
		// Class initialisation runs this before the first createWith factory or any other native
		// call of this class.
		ArcGISRuntimeEnvironment.initialize();
	}

	protected CoreElement() {
	}

	public static CoreElement fromHandle(long handle) {
		// A zero handle yields null, and every createWith factory goes through here, so a zero
		// handle from native creation shows up as null.
		CoreElement result = null;
		if (handle != 0) {
			result = new CoreElement();
			result.handle = handle;
		}
		return result;
	}

	public long getHandle() {
		return handle;
	}

	public static CoreElement createWithString(String value) {
		// The Java string goes to native code as a String object, while getString reads it back as
		// UTF-8 bytes and decodes them.
		return fromHandle(nativeCreateWithString(value));
	}

	public static CoreElement createWithElevationSource(CoreElevationSource value) {
		return fromHandle(nativeCreateWithElevationSource(value != null ? value.getHandle() : 0));
	}

	public CoreElevationSource getElevationSource() {
		// Uses createCoreElevationSourceFromHandle rather than fromHandle, so the returned object
		// is whatever that factory builds for the handle.
		return CoreElevationSource.createCoreElevationSourceFromHandle(nativeGetElevationSource(getHandle()));
	}

	public static CoreElement createWithLevelOfDetail(CoreLevelOfDetail value) {
		return fromHandle(nativeCreateWithLevelOfDetail(value != null ? value.getHandle() : 0));
	}

	public CoreLevelOfDetail getLevelOfDetail() {
		return CoreLevelOfDetail.fromHandle(nativeGetLevelOfDetail(getHandle()));
	}

	public static CoreElement createWithAnalysisOverlay(CoreAnalysisOverlay value) {
		return fromHandle(nativeCreateWithAnalysisOverlay(value != null ? value.getHandle() : 0));
	}

	public CoreAnalysisOverlay getAnalysisOverlay() {
		return CoreAnalysisOverlay.fromHandle(nativeGetAnalysisOverlay(getHandle()));
	}

	public CoreGeometry getGeometry() {
		// Goes through CoreGeometry's own create factory instead of a plain fromHandle, as
		// getLayer and getFeature do for their types.
		return CoreGeometry.createCoreGeometryFromHandle(nativeGetGeometry(getHandle()));
	}

	public CoreJobMessage getJobMessage() {
		return CoreJobMessage.fromHandle(nativeGetJobMessage(getHandle()));
	}

	public CoreRequestAttachment getRequestAttachment() {
		return CoreRequestAttachment.fromHandle(nativeGetRequestAttachment(getHandle()));
	}

	public CoreExportVectorTilesParameters getExportVectorTilesParameters() {
		return CoreExportVectorTilesParameters.fromHandle(nativeGetExportVectorTilesParameters(getHandle()));
	}

	public CoreGenerateOfflineMapParameters getGenerateOfflineMapParameters() {
		return CoreGenerateOfflineMapParameters.fromHandle(nativeGetGenerateOfflineMapParameters(getHandle()));
	}

	public CoreOfflineMapCapabilities getOfflineMapCapabilities() {
		return CoreOfflineMapCapabilities.fromHandle(nativeGetOfflineMapCapabilities(getHandle()));
	}

	public CorePreplannedMapArea getPreplannedMapArea() {
		return CorePreplannedMapArea.fromHandle(nativeGetPreplannedMapArea(getHandle()));
	}

	public CoreOfflineCapability getOfflineCapability() {
		return CoreOfflineCapability.fromHandle(nativeGetOfflineCapability(getHandle()));
	}

	public CoreOfflineMapSyncLayerResult getOfflineMapSyncLayerResult() {
		return CoreOfflineMapSyncLayerResult.fromHandle(nativeGetOfflineMapSyncLayerResult(getHandle()));
	}

	public CoreFeatureEditResult getFeatureEditResult() {
		return CoreFeatureEditResult.fromHandle(nativeGetFeatureEditResult(getHandle()));
	}

	/** The array of preplanned areas a task's result element holds. */
	public CoreArray getPreplannedMapAreas() {
		return CoreArray.fromHandle(nativeGetPreplannedMapAreas(getHandle()));
	}

	public static CoreElement createWithLayer(CoreLayer value) {
		return fromHandle(nativeCreateWithLayer(value != null ? value.getHandle() : 0));
	}

	public CoreLayer getLayer() {
		return CoreLayer.createCoreLayerFromHandle(nativeGetLayer(getHandle()));
	}

	public CoreLegendInfo getLegendInfo() {
		return CoreLegendInfo.fromHandle(nativeGetLegendInfo(getHandle()));
	}

	public static CoreElement createWithInt32(int value) {
		// Each numeric width has its own factory and native call, so an int, a long and a double
		// each keep the width of their Java type on the way into native code.
		return fromHandle(nativeCreateWithInt32(value));
	}

	public static CoreElement createWithInt64(long value) {
		return fromHandle(nativeCreateWithInt64(value));
	}

	public static CoreElement createWithFloat64(double value) {
		return fromHandle(nativeCreateWithFloat64(value));
	}

	public static CoreElement createWithDateTime(CoreDateTime value) {
		// Takes the CoreDateTime's handle, so a date built with
		// CoreDateTime.createFromMilliseconds can be stored as an element, and getDateTime wraps
		// the element's value as a CoreDateTime again.
		return fromHandle(nativeCreateWithDateTime(value != null ? value.getHandle() : 0));
	}

	public CoreDateTime getDateTime() {
		// getDateTime, getCodedValue, getFeatureType, getFeatureTemplate, getPopupField,
		// getPopupMedia and getDomain all call the same nativeGetValue and differ only in the
		// wrapper they build. The class of the result therefore follows from which getter is
		// called, not from the value, so check getObjectType first.
		return CoreDateTime.fromHandle(nativeGetValue(getHandle()));
	}

	public CoreByteArray getByteArray() {
		// Returns a wrapper over the native bytes; call getBytes on it to copy them into a Java
		// array.
		return CoreByteArray.fromHandle(nativeGetByteArray(getHandle()));
	}

	public CoreCodedValue getCodedValue() {
		return CoreCodedValue.fromHandle(nativeGetValue(getHandle()));
	}

	public CoreFeatureType getFeatureType() {
		return CoreFeatureType.fromHandle(nativeGetValue(getHandle()));
	}

	public CoreFeatureTemplate getFeatureTemplate() {
		return CoreFeatureTemplate.fromHandle(nativeGetValue(getHandle()));
	}

	public CorePopupField getPopupField() {
		return CorePopupField.fromHandle(nativeGetValue(getHandle()));
	}

	public CorePopupMedia getPopupMedia() {
		return CorePopupMedia.fromHandle(nativeGetValue(getHandle()));
	}

	public CoreDomain getDomain() {
		return CoreDomain.fromHandle(nativeGetValue(getHandle()));
	}

	public static CoreElement createWithFeature(CoreFeature value) {
		return fromHandle(nativeCreateWithFeature(value != null ? value.getHandle() : 0));
	}

	public CoreFeature getFeature() {
		return CoreFeature.createCoreFeatureFromHandle(nativeGetFeature(getHandle()));
	}

	public CoreFeatureQueryResult getFeatureQueryResult() {
		return CoreFeatureQueryResult.fromHandle(nativeGetFeatureQueryResult(getHandle()));
	}

	public static CoreElement createWithAttachment(CoreAttachment value) {
		return fromHandle(nativeCreateWithAttachment(value != null ? value.getHandle() : 0));
	}

	public CoreAttachment getAttachment() {
		return CoreAttachment.fromHandle(nativeGetAttachment(getHandle()));
	}

	public CoreField getField() {
		return CoreField.fromHandle(nativeGetField(getHandle()));
	}

	public static CoreElement createWithLabelDefinition(CoreLabelDefinition value) {
		return fromHandle(nativeCreateWithLabelDefinition(value != null ? value.getHandle() : 0));
	}

	public CoreLabelDefinition getLabelDefinition() {
		return CoreLabelDefinition.fromHandle(nativeGetLabelDefinition(getHandle()));
	}

	public CoreMap getMap() {
		return CoreMap.fromHandle(nativeGetMap(getHandle()));
	}

	public ElementType getObjectType() {
		// ElementType.fromValue turns the native int into an ElementType, and the result tells
		// which getter fits this element.
		return ElementType.fromValue(nativeGetObjectType(getHandle()));
	}

	public boolean getBool() {
		// The primitive getters return the native answer directly and have no null case, so on a
		// zero or disposed handle the result comes from native code.
		return nativeGetBool(getHandle());
	}

	public int getInt32() {
		return nativeGetInt32(getHandle());
	}

	public long getInt64() {
		return nativeGetInt64(getHandle());
	}

	public double getFloat64() {
		return nativeGetFloat64(getHandle());
	}

	public String getString() {
		// A null byte array from native code becomes null rather than an empty string.
		byte[] value_buf = nativeGetString(getHandle());
		return value_buf != null ? new String(value_buf, StandardCharsets.UTF_8) : null;
	}

	public CoreArray getArray() {
		// getArray and getDictionary wrap nested containers, so a tree of values is walked by
		// taking each child element and branching on getObjectType.
		return CoreArray.fromHandle(nativeGetArray(getHandle()));
	}

	public CoreDictionary getDictionary() {
		return CoreDictionary.fromHandle(nativeGetDictionary(getHandle()));
	}

	/**
	 * Runs on the garbage collector's finalizer thread. Any exception from dispose is printed, and
	 * super.finalize still runs.
	 */
	@Override
	protected void finalize() throws Throwable {
		try {
			dispose();
		} catch (Exception ex) {
			System.err.println("Error - exception thrown in finalizer of CoreElement.\n" + ex.getMessage());
			ex.printStackTrace();
		} finally {
			super.finalize();
		}
	}

	/**
	 * This dispose calls nativeDestroy on this element's handle alone. Wrappers already returned
	 * by its getters keep their own handles and their own dispose guards.
	 */
	public void dispose() {
		if (mDisposed.compareAndSet(false, true)) {
			if (getHandle() != 0) {
				nativeDestroy(getHandle());
			}
			handle = 0;
		}
	}

	private static native void nativeDestroy(long handle);

	private static native long nativeCreateWithString(String value);

	private static native long nativeCreateWithElevationSource(long value);

	private static native long nativeGetElevationSource(long handle);

	private static native long nativeCreateWithLevelOfDetail(long value);

	private static native long nativeGetLevelOfDetail(long handle);

	private static native long nativeGetLegendInfo(long handle);

	private static native long nativeCreateWithAnalysisOverlay(long value);

	private static native long nativeGetAnalysisOverlay(long handle);

	private static native long nativeGetGeometry(long handle);

	private static native long nativeGetJobMessage(long handle);

	private static native long nativeGetRequestAttachment(long handle);

	private static native long nativeGetExportVectorTilesParameters(long handle);

	private static native long nativeGetGenerateOfflineMapParameters(long handle);

	private static native long nativeGetOfflineMapCapabilities(long handle);

	private static native long nativeGetPreplannedMapArea(long handle);

	private static native long nativeGetOfflineCapability(long handle);

	private static native long nativeGetOfflineMapSyncLayerResult(long handle);

	private static native long nativeGetFeatureEditResult(long handle);

	private static native long nativeGetPreplannedMapAreas(long handle);

	private static native long nativeCreateWithLayer(long value);

	private static native long nativeGetLayer(long handle);

	private static native long nativeGetMap(long handle);

	private static native long nativeCreateWithInt32(int value);

	private static native long nativeCreateWithInt64(long value);

	private static native long nativeCreateWithFloat64(double value);

	private static native long nativeCreateWithDateTime(long value);

	private static native long nativeGetByteArray(long handle);

	private static native long nativeGetValue(long handle);

	private static native long nativeCreateWithFeature(long value);

	private static native long nativeGetFeature(long handle);

	private static native long nativeGetFeatureQueryResult(long handle);

	private static native long nativeCreateWithAttachment(long value);

	private static native long nativeGetAttachment(long handle);

	private static native long nativeGetField(long handle);

	private static native long nativeCreateWithLabelDefinition(long value);

	private static native long nativeGetLabelDefinition(long handle);

	private static native int nativeGetObjectType(long handle);

	private static native boolean nativeGetBool(long handle);

	private static native int nativeGetInt32(long handle);

	private static native long nativeGetInt64(long handle);

	private static native double nativeGetFloat64(long handle);

	private static native byte[] nativeGetString(long handle);

	private static native long nativeGetArray(long handle);

	private static native long nativeGetDictionary(long handle);
}
