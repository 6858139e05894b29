package com.esri.arcgisruntime.mapping.view;

/**
 * How a sketch editor draws its sketch.
 */
public class SketchStyle {
}
