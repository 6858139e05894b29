package com.esri.arcgisruntime.internal.jni;

/**
 * Told by a line of sight when its target becomes visible or obstructed.
 */
public interface TargetVisibilityChangedListener {
	void targetVisibilityChanged(TargetVisibility targetVisibility);
}
