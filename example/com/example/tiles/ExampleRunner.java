/*
 * Starts TilesActivity under Robolectric and waits until its map view has asked for every tile
 * covering its visible area at the level nearest its scale. It then prints the view's size, scale,
 * rotation, resolution, visible-area corners and the tiles asked for, and takes the activity
 * through pause, stop and destroy. The wait check works out the expected tile keys from the
 * visible area, TilesActivity.levels and HALF_WORLD. It assumes four levels and a top-left origin,
 * so it must change whenever ColourTiles' tiling scheme does.
 */
package com.example.tiles;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.esri.arcgisruntime.geometry.ImmutablePart;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.Polygon;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The host's part: starts TilesActivity under Robolectric, with the engine stand-in, and prints what its map view
 * shows.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRunner {

  @Test
  public void run() throws Exception {
    ActivityController<TilesActivity> controller = Robolectric.buildActivity(TilesActivity.class).setup();
    TilesActivity activity = controller.get();
    // Runs the tasks queued on the main looper so far, such as those posted during setup.
    shadowOf(Looper.getMainLooper()).idle();
    // Polls at most 100 times, 50 ms apart (about 5 s); if the tiles never all arrive it goes on
    // and prints what it has.
    for (int i = 0; i < 100 && !frameAskedForItsTiles(activity); i++) {
      Thread.sleep(50);
    }
    System.out.printf("view %d x %d px, scale 1:%.0f, rotation %.0f, %.1f m per DIP%n", activity.mapView.getWidth(),
        activity.mapView.getHeight(), activity.mapView.getMapScale(), activity.mapView.getMapRotation(),
        activity.mapView.getUnitsPerDensityIndependentPixel());
    System.out.print("visible area corners:");
    // The first part of the visible-area polygon holds its corner points.
    ImmutablePart corners = activity.mapView.getVisibleArea().getParts().get(0);
    for (Point corner : corners.getPoints()) {
      System.out.printf(" (%.0f, %.0f)", corner.getX(), corner.getY());
    }
    System.out.println();
    System.out.println("tiles asked for: " + activity.tilesAskedFor);
    controller.pause().stop().destroy();
  }

  /** Whether the view was asked for each tile of the level nearest its scale that covers its visible area. */
  private static boolean frameAskedForItsTiles(TilesActivity activity) {
    Polygon area = activity.mapView.getVisibleArea();
    if (area == null) {
      return false;
    }
    double xMin = Double.MAX_VALUE, yMin = Double.MAX_VALUE, xMax = -Double.MAX_VALUE, yMax = -Double.MAX_VALUE;
    for (Point corner : area.getParts().get(0).getPoints()) {
      xMin = Math.min(xMin, corner.getX());
      yMin = Math.min(yMin, corner.getY());
      xMax = Math.max(xMax, corner.getX());
      yMax = Math.max(yMax, corner.getY());
    }
    // each level halves the scale of the one before
    double levels = Math.log(TilesActivity.levels(1).get(0).getScale() / activity.mapView.getMapScale()) / Math.log(2);
    // Clamped to the four levels 0 to 3; last is the highest column and row index, 3 at level 2.
    int level = (int) Math.max(0, Math.min(3, Math.round(levels))), last = (1 << level) - 1;
    // Tile edge in map units: at level 2, 2 × 20037508.34 / 4 ≈ 10018754 m.
    double size = 2 * TilesActivity.HALF_WORLD / (1 << level), half = TilesActivity.HALF_WORLD;
    // Rows count down from the top edge (y = half) and columns right from the left edge (x =
    // −half); the 1e-9 keeps a max edge lying exactly on a tile border from adding the next tile,
    // e.g. xMax = 0 at level 2 gives (0 + half) / size = 2, so column 1 is the last, not 2.
    for (int row = (int) Math.max(0, Math.floor((half - yMax) / size));
        row <= Math.min(last, Math.floor((half - yMin) / size - 1e-9)); row++) {
      for (int column = (int) Math.max(0, Math.floor((xMin + half) / size));
          column <= Math.min(last, Math.floor((xMax + half) / size - 1e-9)); column++) {
        // Keys use the same level/column/row form that getTile records.
        if (!activity.tilesAskedFor.contains(level + "/" + column + "/" + row)) {
          return false;
        }
      }
    }
    return true;
  }
}
