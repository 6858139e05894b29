package com.esri.arcgisruntime.internal.mapping.view;

import com.esri.arcgisruntime.geometry.Point;

/**
 * What a sketch editor is told of a user's input, and what it answers.
 */
public final class SketchInteraction {

  private SketchInteraction() {
  }

  /**
   * Where the input comes from.
   */
  public enum InputType {
    TOUCH
  }

  /**
   * What a callout offers after a tap on the sketch.
   */
  public enum Action {
    NONE,
    REMOVE_VERTEX,
    CLEAR_PART
  }

  /**
   * The callout to show after a tap: its action and the map location it points at.
   */
  public static final class CalloutInfo {
    private final Action mAction;
    private final Point mLocation;

    public CalloutInfo(Action action, Point location) {
      mAction = action;
      mLocation = location;
    }

    public Action getAction() {
      return mAction;
    }

    public Point getLocation() {
      return mLocation;
    }
  }
}
