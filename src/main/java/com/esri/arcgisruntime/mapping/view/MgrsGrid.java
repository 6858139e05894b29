package com.esri.arcgisruntime.mapping.view;

import com.esri.arcgisruntime.internal.jni.CoreMGRSGrid;
import com.esri.arcgisruntime.internal.util.ArgumentChecker;
import com.esri.arcgisruntime.internal.util.ConversionUtils;

/**
 * A grid based on the Military Grid Reference System (MGRS).
 */
public final class MgrsGrid extends Grid {

  /**
   * The same core object passed to Grid, kept with its MGRS type so the label calls need no cast.
   */
  private final CoreMGRSGrid mCoreMGRSGrid;

  /**
   * Enum to specify labeling units
   */
  public static enum LabelUnit {
    /**
     * kilometers and meters
     */
    KILOMETERS_METERS,
    /**
     * meters
     */
    METERS
  }

  /**
   * Create a MgrsGrid object with default values.
   */
  public MgrsGrid() {
    this(new CoreMGRSGrid());
  }

  /**
   * Private, so every instance wraps a core grid created by the public constructor.
   */
  private MgrsGrid(CoreMGRSGrid coreMGRSGrid) {
    super(coreMGRSGrid);
    mCoreMGRSGrid = coreMGRSGrid;
  }

  /**
   * Changes the labelling property of the MGRS grid.
   * @param labelUnit The units to use for labels (kilometers and meters or meters)
   */
  public void setLabelUnit(LabelUnit labelUnit) {
    // Null is rejected before conversion to the core enum.
    ArgumentChecker.checkNotNull(labelUnit, "labelUnit");
    mCoreMGRSGrid.setLabelUnit(ConversionUtils.convert(labelUnit));
  }

  /** Gets the labelling property of the MGRS grid.
   * @return The LabelUnit
   */
  public LabelUnit getLabelUnit() {
    return ConversionUtils.convert(mCoreMGRSGrid.getLabelUnit());
  }
}
