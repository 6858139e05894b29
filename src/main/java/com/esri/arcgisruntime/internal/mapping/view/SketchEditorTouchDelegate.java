package com.esri.arcgisruntime.internal.mapping.view;

import com.esri.arcgisruntime.internal.jni.CoreMapView;

/**
 * What a map view gives the sketch editor attached to it: the core map view whose screen the input is on.
 */
public interface SketchEditorTouchDelegate {
  CoreMapView getCoreMapView();
}
