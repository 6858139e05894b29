package com.example.tiles;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.esri.arcgisruntime.geometry.ImmutablePart;
import com.esri.arcgisruntime.geometry.Point;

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
    shadowOf(Looper.getMainLooper()).idle();
    for (int i = 0; i < 40 && activity.tilesAskedFor.size() < 4; i++) {
      Thread.sleep(50);
    }
    System.out.printf("view %d x %d px, scale 1:%.0f, rotation %.0f, %.1f m per DIP%n", activity.mapView.getWidth(),
        activity.mapView.getHeight(), activity.mapView.getMapScale(), activity.mapView.getMapRotation(),
        activity.mapView.getUnitsPerDensityIndependentPixel());
    System.out.print("visible area corners:");
    ImmutablePart corners = activity.mapView.getVisibleArea().getParts().get(0);
    for (Point corner : corners.getPoints()) {
      System.out.printf(" (%.0f, %.0f)", corner.getX(), corner.getY());
    }
    System.out.println();
    System.out.println("tiles asked for: " + activity.tilesAskedFor);
    controller.pause().stop().destroy();
  }
}
