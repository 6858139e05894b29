/*
 * Event passed to sketch-geometry listeners; its source is the SketchEditor whose geometry
 * changed.
 */
package com.esri.arcgisruntime.mapping.view;

import com.esri.arcgisruntime.geometry.Geometry;

import java.util.EventObject;

public final class SketchGeometryChangedEvent extends EventObject {

    private static final long serialVersionUID = 1L;
    private final SketchEditor mSketchEditor;
    private Geometry mGeometry;

    public SketchGeometryChangedEvent(SketchEditor sketchEditor) {

        super(sketchEditor);
        mSketchEditor = sketchEditor;
        // The geometry is read once when the event is built, so getGeometry returns that value
        // even if the sketch changes later.
        mGeometry = mSketchEditor.getGeometry();
    }

    @Override
    public SketchEditor getSource() {

        return mSketchEditor;
    }

    public Geometry getGeometry() {

        return mGeometry;
    }
}
