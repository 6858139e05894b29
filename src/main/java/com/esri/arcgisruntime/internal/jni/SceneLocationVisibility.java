package com.esri.arcgisruntime.internal.jni;

/**
 * Whether a location shows in a scene view, and what hides it.
 */
public enum SceneLocationVisibility {
	VISIBLE(0),
	HIDDENBYBASESURFACE(1),
	HIDDENBYEARTH(2),
	HIDDENBYELEVATION(3),
	NOTONSCREEN(4);

	private final int mValue;

	SceneLocationVisibility(int value) {
		mValue = value;
	}

	public int getValue() {
		return mValue;
	}

	public static SceneLocationVisibility fromValue(int value) {
		for (SceneLocationVisibility item : values()) {
			if (item.mValue == value) {
				return item;
			}
		}
		throw new IllegalArgumentException("Unknown SceneLocationVisibility value " + value);
	}
}
