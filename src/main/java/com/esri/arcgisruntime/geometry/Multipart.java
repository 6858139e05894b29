/*
 * Wraps a native multipart geometry, made either from a core object or from a builder's finished
 * geometry. Its parts are wrapped in a collection on first request, and that same collection is
 * reused afterwards, so its per-index part cache persists across calls.
 */
package com.esri.arcgisruntime.geometry;

import com.esri.arcgisruntime.internal.jni.CoreMultipart;

/**
 * Represents a geometry composed of one, or two or more parts.
 */
public abstract class Multipart extends Geometry {
	
	protected final CoreMultipart mCoreMultipart;
	
	private ImmutablePartCollection mParts;

	protected Multipart(CoreMultipart coreMultipart){
		mCoreGeometry = coreMultipart;
		mCoreMultipart = coreMultipart;
	}
	
	protected Multipart(MultipartBuilder multipartBuilder){
		if (multipartBuilder != null){
			final Geometry geometry = multipartBuilder.toGeometry();
			if (geometry != null){
				this.mCoreGeometry = geometry.getInternal();
				this.mCoreMultipart = (CoreMultipart) this.mCoreGeometry;
			} else {
				// The final field must be assigned on every path, so both fallback branches set it
				// to null.
				this.mCoreMultipart = null;	
			}
		} else {
			this.mCoreMultipart = null;
		}
	}

	/**
	 * Gets the collection of geometry parts.
	 */
	public ImmutablePartCollection getParts() {
		if(mParts == null){
			mParts = new ImmutablePartCollection(mCoreMultipart.getParts());
		}
		
		return mParts;
	}
	
	@Override
	public CoreMultipart getInternal() {
		return (CoreMultipart) super.getInternal();
	}
}
