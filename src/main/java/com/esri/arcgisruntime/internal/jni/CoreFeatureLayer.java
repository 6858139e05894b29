/*
 * Gives Java control over a native feature layer: the table it draws, its display settings, its
 * selection, and which features are visible. Every method forwards to a native call on the handle
 * inherited from CoreLayer. Wrapper arguments become handles, with null sent as 0, and enum
 * arguments become their int values. Strings are read back from UTF-8 bytes, and returned handles
 * become wrappers through the matching factory. Selection queries return a CoreTask rather than a
 * direct result.
 */
package com.esri.arcgisruntime.internal.jni;

import java.nio.charset.StandardCharsets;

/**
 * Wraps a native feature layer: a layer drawing the features of a feature table, with its display settings,
 * selection and feature visibility.
 */
public class CoreFeatureLayer extends CoreLayer {

	/**
	 * Leaves the inherited handle unset, for code that assigns it afterwards.
	 */
	protected CoreFeatureLayer() {
	}

	public CoreFeatureLayer(CoreFeatureTable featureTable) {
		// A null table is sent as handle 0, and the native layer is built around the given table.
		handle = nativeCreateWithFeatureTable(featureTable != null ? featureTable.getHandle() : 0);
	}

	/** The layer of the layer id of the feature service the portal item is. */
	public CoreFeatureLayer(CorePortalItem portalItem, long layerId) {
		// layerId is passed through unchanged, together with the portal item's handle (0 for a
		// null item).
		handle = nativeCreateWithItem(portalItem != null ? portalItem.getHandle() : 0, layerId);
	}

	public CoreFeatureTable getFeatureTable() {
		// The table factory picks the wrapper subclass for the returned handle.
		return CoreFeatureTable.createCoreFeatureTableFromHandle(nativeGetFeatureTable(getHandle()));
	}

	public long getRefreshInterval() {
		// Returned as the engine's raw long, with no unit conversion done here.
		return nativeGetRefreshInterval(getHandle());
	}

	public void setRefreshInterval(long refreshInterval) {
		nativeSetRefreshInterval(getHandle(), refreshInterval);
	}

	public String getDefinitionExpression() {
		byte[] value_buf = nativeGetDefinitionExpression(getHandle());
		// Read back as UTF-8 bytes; a null array gives a null expression.
		return value_buf != null ? new String(value_buf, StandardCharsets.UTF_8) : null;
	}

	public void setDefinitionExpression(String expression) {
		// The string goes to the engine unchanged, including null.
		nativeSetDefinitionExpression(getHandle(), expression);
	}

	public void setPopupDefinition(CorePopupDefinition popupDefinition) {
		// Only a setter is exposed for the popup definition; null is sent as handle 0.
		nativeSetPopupDefinition(getHandle(), popupDefinition != null ? popupDefinition.getHandle() : 0);
	}

	public boolean isPopupEnabled() {
		return nativeGetPopupEnabled(getHandle());
	}

	public void setPopupEnabled(boolean enabled) {
		nativeSetPopupEnabled(getHandle(), enabled);
	}

	public boolean isLabelsEnabled() {
		return nativeGetLabelsEnabled(getHandle());
	}

	public void setLabelsEnabled(boolean enabled) {
		nativeSetLabelsEnabled(getHandle(), enabled);
	}

	public CoreArray getLabelDefinitions() {
		return CoreArray.fromHandle(nativeGetLabelDefinitions(getHandle()));
	}

	public void setLabelDefinitions(CoreArray labelDefinitions) {
		// A null array is sent as handle 0.
		nativeSetLabelDefinitions(getHandle(), labelDefinitions != null ? labelDefinitions.getHandle() : 0);
	}

	public CoreRenderer getRenderer() {
		// The renderer factory picks the wrapper subclass for the returned handle.
		return CoreRenderer.createCoreRendererFromHandle(nativeGetRenderer(getHandle()));
	}

	public void setRenderer(CoreRenderer renderer) {
		// A null renderer is sent as handle 0.
		nativeSetRenderer(getHandle(), renderer != null ? renderer.getHandle() : 0);
	}

	public CoreColor getSelectionColor() {
		return CoreColor.fromHandle(nativeGetSelectionColor(getHandle()));
	}

	public void setSelectionColor(CoreColor color) {
		// A null color is sent as handle 0.
		nativeSetSelectionColor(getHandle(), color != null ? color.getHandle() : 0);
	}

	public double getSelectionWidth() {
		return nativeGetSelectionWidth(getHandle());
	}

	public void setSelectionWidth(double width) {
		nativeSetSelectionWidth(getHandle(), width);
	}

	public CoreTask getSelectedFeaturesAsync() {
		// Returns a CoreTask wrapper rather than the selected features themselves.
		return CoreTask.fromHandle(nativeGetSelectedFeatures(getHandle()));
	}

	public FeatureRenderingMode getRenderingMode() {
		// Maps the engine's int back to the enum with fromValue.
		return FeatureRenderingMode.fromValue(nativeGetRenderingMode(getHandle()));
	}

	public void setRenderingMode(FeatureRenderingMode renderingMode) {
		// renderingMode must not be null, because getValue is called on it before the native call.
		nativeSetRenderingMode(getHandle(), renderingMode.getValue());
	}

	public CoreLayerSceneProperties getSceneProperties() {
		return CoreLayerSceneProperties.fromHandle(nativeGetSceneProperties(getHandle()));
	}

	public void selectFeature(CoreFeature feature) {
		// A null feature is passed as handle 0.
		nativeSelectFeature(getHandle(), feature != null ? feature.getHandle() : 0);
	}

	public void selectFeatures(CoreArray features) {
		// The whole array crosses to the engine as one handle; null becomes 0.
		nativeSelectFeatures(getHandle(), features != null ? features.getHandle() : 0);
	}

	public void unselectFeature(CoreFeature feature) {
		nativeUnselectFeature(getHandle(), feature != null ? feature.getHandle() : 0);
	}

	public void unselectFeatures(CoreArray features) {
		nativeUnselectFeatures(getHandle(), features != null ? features.getHandle() : 0);
	}

	public void clearSelection() {
		nativeClearSelection(getHandle());
	}

	public void resetFeaturesVisible() {
		nativeResetFeaturesVisible(getHandle());
	}

	public void resetRenderer() {
		nativeResetRenderer(getHandle());
	}

	public CoreTask selectFeaturesAsync(CoreQueryParameters query, SelectionMode mode) {
		// A null query becomes handle 0, but a null mode throws NullPointerException from getValue
		// before any native call.
		return CoreTask.fromHandle(nativeSelectFeaturesAsync(getHandle(), query != null ? query.getHandle() : 0, mode.getValue()));
	}

	public void setFeatureVisible(CoreFeature feature, boolean visible) {
		// The visibility flag is sent with the single feature's handle; a null feature becomes 0.
		nativeSetFeatureVisible(getHandle(), feature != null ? feature.getHandle() : 0, visible);
	}

	public void setFeaturesVisible(CoreArray features, boolean visible) {
		// One flag is sent with the array's single handle; a null array becomes 0.
		nativeSetFeaturesVisible(getHandle(), features != null ? features.getHandle() : 0, visible);
	}

	private static native long nativeCreateWithFeatureTable(long featureTable);

	private static native long nativeCreateWithItem(long portalItem, long layerId);

	private static native long nativeGetFeatureTable(long handle);

	private static native long nativeGetRefreshInterval(long handle);

	private static native void nativeSetRefreshInterval(long handle, long refreshInterval);

	private static native byte[] nativeGetDefinitionExpression(long handle);

	private static native void nativeSetDefinitionExpression(long handle, String expression);

	private static native void nativeSetPopupDefinition(long handle, long popupDefinition);

	private static native boolean nativeGetPopupEnabled(long handle);

	private static native void nativeSetPopupEnabled(long handle, boolean enabled);

	private static native boolean nativeGetLabelsEnabled(long handle);

	private static native void nativeSetLabelsEnabled(long handle, boolean enabled);

	private static native long nativeGetLabelDefinitions(long handle);

	private static native void nativeSetLabelDefinitions(long handle, long labelDefinitions);

	private static native long nativeGetRenderer(long handle);

	private static native void nativeSetRenderer(long handle, long renderer);

	private static native long nativeGetSelectionColor(long handle);

	private static native void nativeSetSelectionColor(long handle, long color);

	private static native double nativeGetSelectionWidth(long handle);

	private static native void nativeSetSelectionWidth(long handle, double width);

	private static native long nativeGetSelectedFeatures(long handle);

	private static native int nativeGetRenderingMode(long handle);

	private static native void nativeSetRenderingMode(long handle, int renderingMode);

	private static native long nativeGetSceneProperties(long handle);

	private static native void nativeSelectFeature(long handle, long feature);

	private static native void nativeSelectFeatures(long handle, long features);

	private static native void nativeUnselectFeature(long handle, long feature);

	private static native void nativeUnselectFeatures(long handle, long features);

	private static native void nativeClearSelection(long handle);

	private static native void nativeResetFeaturesVisible(long handle);

	private static native void nativeResetRenderer(long handle);

	private static native long nativeSelectFeaturesAsync(long handle, long query, int mode);

	private static native void nativeSetFeatureVisible(long handle, long feature, boolean visible);

	private static native void nativeSetFeaturesVisible(long handle, long features, boolean visible);
}
