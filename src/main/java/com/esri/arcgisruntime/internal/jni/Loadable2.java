package com.esri.arcgisruntime.internal.jni;

/**
 * An engine object that loads: its status and error, load/retry/cancel, and the three callbacks it raises.
 */
public interface Loadable2 {
	CoreError getLoadError();

	LoadStatus2 getLoadStatus();

	void cancelLoad();

	void load();

	void retryLoad();

	void setDoneLoadingListener(DoneLoadingListener listener);

	void setLoadStatusChangedListener(LoadStatusChangedListener2 listener);

	void setRequestRequiredListener(RequestRequiredListener listener);
}
