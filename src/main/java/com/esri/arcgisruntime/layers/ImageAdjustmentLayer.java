package com.esri.arcgisruntime.layers;

import com.esri.arcgisruntime.internal.jni.CoreImageAdjustmentLayer;

/**
 * Base for layers with brightness, contrast and gamma. Values pass to the core layer with no range
 * check here. The typed core reference avoids casting mCoreLayer.
 */
public abstract class ImageAdjustmentLayer extends Layer {
	private final CoreImageAdjustmentLayer mCoreImageAdjustmentLayer;

	protected ImageAdjustmentLayer(CoreImageAdjustmentLayer coreLayer) {
		super(coreLayer);
		this.mCoreImageAdjustmentLayer = coreLayer;
	}

	public float getBrightness() {
		return this.mCoreImageAdjustmentLayer.getBrightness();
	}

	/**
	 * Set the brightness on the imagery.
	 *
	 * @param brightness brightness
	 */
	public void setBrightness(float brightness) {
		this.mCoreImageAdjustmentLayer.setBrightness(brightness);
	}

	/**
	 * Gets the contrast applied to the imagery.
	 *
	 * @return the image contrast setting
	 */
	public float getContrast() {
		return this.mCoreImageAdjustmentLayer.getContrast();
	}

	/**
	 * See {@link #getContrast()}.
	 *
	 * @param contrast contrast
	 */
	public void setContrast(float contrast) {
		this.mCoreImageAdjustmentLayer.setContrast(contrast);
	}

	/**
	 * Gets the gamma correction applied to the imagery.
	 *
	 * @return the layer gamma setting.
	 */
	public float getGamma() {
		return this.mCoreImageAdjustmentLayer.getGamma();
	}

	/**
	 * See {@link #getGamma()}.
	 *
	 * @param gamma gamma
	 */
	public void setGamma(float gamma) {
		this.mCoreImageAdjustmentLayer.setGamma(gamma);
	}
}
