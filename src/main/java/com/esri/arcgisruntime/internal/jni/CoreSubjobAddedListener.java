package com.esri.arcgisruntime.internal.jni;

/**
 * Told by a core array of jobs that a job was added to it: its index, and an element holding it.
 */
public interface CoreSubjobAddedListener {
	void onSubjobAdded(long subjob, CoreElement element);
}
