// Engine stand-in: a map view's location display and the location data sources that feed it. A source is started
// and stopped through its Java object's onStart / onStop and reports back its start result, stop, locations and
// headings. The display keeps its settings, shows the last location of its started source, projected into the map's
// spatial reference, and moves the view as its auto-pan mode says: RECENTER centres the location once it leaves the
// wander extent (the central part of the view, wanderExtentFactor of its size); NAVIGATION and COMPASS_NAVIGATION
// rotate the map to the course or heading and put the location at navigationPointHeightFactor of the view's height
// from the bottom. The first location panned to is shown at the initial zoom scale. A drag or fling turns auto-pan off.
package engine;

import engine.GeometryModel.Pt;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class LocationModel {

  private LocationModel() {
  }

  /** A location: position, horizontal accuracy (m), velocity (m/s), course (degrees) and whether it is last known. */
  public static final class Loc {
    public final Pt position;
    public final double accuracy, velocity, course;
    public final boolean lastKnown;

    Loc(Pt position, double accuracy, double velocity, double course, boolean lastKnown) {
      this.position = position;
      this.accuracy = accuracy;
      this.velocity = velocity;
      this.course = course;
      this.lastKnown = lastKnown;
    }
  }

  /** A data source: its Java object, whether it started, the error of its last start and the display it feeds. */
  public static final class Source {
    Object target;
    public volatile boolean started;
    public volatile Throwable error;
    volatile Display display;

    void startCompleted(Throwable startError) {
      error = startError;
      started = startError == null;
      if (display != null) {
        display.status(started);
      }
    }

    void stopCompleted() {
      started = false;
      if (display != null) {
        display.status(false);
      }
    }
  }

  /** The location display of a map view. */
  public static final class Display {
    final MapViewModel view;
    Object target;
    volatile Source source;
    public volatile int autoPan;
    volatile double initialZoomScale = 10000, heading;
    volatile float navigationPointHeightFactor = 0.125f, wanderExtentFactor = 0.5f, opacity = 1;
    volatile boolean useCourseSymbol, showAccuracy = true, showPingAnimation = true, showLocation = true;
    volatile Loc location;
    volatile Pt mapLocation;
    private boolean panned;
    final Map<String, Object> symbols = Collections.synchronizedMap(new HashMap<>());

    Display(MapViewModel view) {
      this.view = view;
    }

    void setSource(Source newSource) {
      if (source != null) {
        source.display = null;
      }
      source = newSource;
      if (source != null) {
        source.display = this;
      }
    }

    void status(boolean started) {
      if (!started) {
        panned = false;
      }
      LoadableModel.callBackQuietly(target, "onStatusChanged", started);
    }

    void setAutoPan(int mode) {
      if (mode != autoPan) {
        autoPan = mode;
        LoadableModel.callBackQuietly(target, "onAutoPanModeChanged", mode);
        pan();
      }
    }

    void locate(Loc newLocation) {
      location = newLocation;
      Pt position = newLocation.position;
      try {
        double[] xy = view.sr != null ? ElevationModel.project(position, view.sr.wkid) : null;
        mapLocation = xy != null ? Pt.xy(xy[0], xy[1], view.sr) : position;
      } catch (ShadowCoreError.Failure e) {
        mapLocation = position;
      }
      LoadableModel.callBackQuietly(target, "onLocationChanged", Handles.put(newLocation));
      pan();
    }

    void head(double newHeading) {
      heading = newHeading;
      if (autoPan == 3) {
        pan();
      }
    }

    private void pan() {
      Pt at = mapLocation;
      if (at == null || autoPan == 0) {
        return;
      }
      synchronized (view) {
        double scale = !panned && initialZoomScale > 0 ? initialZoomScale : Double.NaN;
        double[] anchor = view.anchorPixels();
        if (autoPan == 1) {
          double[] screen = view.locationToScreen(at);
          if (!panned || screen == null || Math.abs(screen[0] - anchor[0]) > wanderExtentFactor * view.width / 2
              || Math.abs(screen[1] - anchor[1]) > wanderExtentFactor * view.height / 2) {
            view.setCenter(at, scale);
          }
        } else {
          view.setRotation(autoPan == 2 ? location.course : heading);
          view.setCenter(at, scale);
          view.setCenter(view.screenToLocation(anchor[0],
              2 * anchor[1] - view.height * (1 - navigationPointHeightFactor)), Double.NaN);
        }
        panned = true;
      }
      view.changed();
    }
  }
}
