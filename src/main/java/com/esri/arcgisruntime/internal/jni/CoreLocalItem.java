/*
 * Adds local-item properties to CoreItem: the original portal item ID and the path, both decoded
 * from UTF-8 bytes, and the item type as an ItemType enum. Instances are created only by
 * createCoreLocalItemFromHandle, which returns null for a zero handle.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeException;

import java.io.UnsupportedEncodingException;

public class CoreLocalItem extends CoreItem {
	public static CoreLocalItem createCoreLocalItemFromHandle(long handle) {
		CoreLocalItem result = null;
		if (handle != 0) {
			result = new CoreLocalItem();
			result.handle = handle;
		}
		return result;
	}

	/**
	 * Private, so the static factory is the only way to get an instance.
	 */
	private CoreLocalItem() {
	}

	public String getOriginalPortalItemID() {
		// A null buffer from native code gives a null ID; getPath decodes its value the same way.
		byte[] value_buf = nativeGetOriginalPortalItemID(getHandle());
		String result = null;
		if (value_buf != null) {
			try {
				result = new String(value_buf, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				throw new ArcGISRuntimeException(ErrorCode.COMMONUSERDEFINEDFAILURE.getValue(),
						ArcGISRuntimeException.ErrorDomain.ARCGIS_RUNTIME, null, null, e);
			}
		}
		return result;
	}

	public String getPath() {
		byte[] value_buf = nativeGetPath(getHandle());
		String result = null;
		if (value_buf != null) {
			try {
				result = new String(value_buf, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				throw new ArcGISRuntimeException(ErrorCode.COMMONUSERDEFINEDFAILURE.getValue(),
						ArcGISRuntimeException.ErrorDomain.ARCGIS_RUNTIME, null, null, e);
			}
		}
		return result;
	}

	public ItemType getType() {
		return ItemType.fromValue(nativeGetType(getHandle()));
	}

	private static native byte[] nativeGetOriginalPortalItemID(long handle);

	private static native byte[] nativeGetPath(long handle);

	private static native int nativeGetType(long handle);
}
