// Engine stand-in: a 3D scene view. It keeps the view parts of a MapViewModel (size, density, pause, callbacks) and,
// instead of a centre and scale, a camera over the WGS84 ellipsoid: a location (longitude, latitude, metres above
// the ellipsoid), a heading (degrees clockwise from north), a pitch (0 looks straight down, 90 at the horizon) and a
// roll. The screen is a perspective projection from the camera with a vertical field of view of 60 degrees.
// Locations project onto the screen and screen points cast rays onto the ellipsoid, the scene's base surface.
// Interactions move the camera: a pan keeps the ground point under the finger, zooming moves the camera towards the
// ground point under the interaction origin. Each frame asks the Java view for the device's total and used memory.
package engine;

import engine.GeometryModel.Pt;
import engine.GeometryModel.SR;
import engine.ShadowCoreCamera.Cam;
import java.util.ArrayList;
import java.util.List;

public final class SceneViewModel extends MapViewModel {
  private static final double A = 6378137, E2 = 6.69437999014e-3, B = A * Math.sqrt(1 - E2);
  private static final double FIELD_OF_VIEW = 60;
  static final int VISIBLE = 0, HIDDEN_BY_EARTH = 2, NOT_ON_SCREEN = 4;

  /** An analysis overlay: what the engine draws the analyses of. */
  public static final class Overlay {
  }

  public Cam camera = new Cam(Pt.xyz(0, 0, 2e7, new SR(4326)), 0, 0, 0);
  public Object cameraController = new Object(), flight;
  public final List<Object> analysisOverlays = new ArrayList<>();
  public int ambientLightColor = 0xffdcdcdc, atmosphereEffect = 1, sunLighting;
  public long sunTime, totalMemory, usedMemory;
  Object memoryTarget;
  private double[] origin = new double[2], lastPan;

  public SceneViewModel(int width, int height, float density) {
    super(width, height, density);
  }

  public synchronized void setScene(Object newScene) {
    sr = newScene != null ? new SR(4326) : null;
  }

  // Earth-centred coordinates.

  private static double[] ecef(double longitude, double latitude, double height) {
    double lon = Math.toRadians(longitude), lat = Math.toRadians(latitude);
    double n = A / Math.sqrt(1 - E2 * Math.sin(lat) * Math.sin(lat));
    return new double[] {(n + height) * Math.cos(lat) * Math.cos(lon), (n + height) * Math.cos(lat) * Math.sin(lon),
        (n * (1 - E2) + height) * Math.sin(lat)};
  }

  /** Longitude, latitude (degrees) and height of an earth-centred point. */
  private static double[] geodetic(double[] p) {
    double r = Math.hypot(p[0], p[1]), lat = Math.atan2(p[2], r * (1 - E2)), height = 0;
    for (int i = 0; i < 6; i++) {
      double n = A / Math.sqrt(1 - E2 * Math.sin(lat) * Math.sin(lat));
      height = r / Math.cos(lat) - n;
      lat = Math.atan2(p[2], r * (1 - E2 * n / (n + height)));
    }
    return new double[] {Math.toDegrees(Math.atan2(p[1], p[0])), Math.toDegrees(lat), height};
  }

  private static double[] ecef(Pt point) throws ShadowCoreError.Failure {
    double[] lonLat = ElevationModel.project(point, 4326);
    return ecef(lonLat[0], lonLat[1], point.z);
  }

  private static double dot(double[] a, double[] b) {
    return a[0] * b[0] + a[1] * b[1] + a[2] * b[2];
  }

  private static double[] sum(double[] a, double[] b, double k) {
    return new double[] {a[0] + k * b[0], a[1] + k * b[1], a[2] + k * b[2]};
  }

  /** The camera's position, forward, right and up directions, earth-centred. */
  private double[][] frame() {
    Pt at = camera.location;
    double lon = Math.toRadians(at.x), lat = Math.toRadians(at.y);
    double h = Math.toRadians(camera.heading), p = Math.toRadians(camera.pitch), roll = Math.toRadians(camera.roll);
    double[] east = {-Math.sin(lon), Math.cos(lon), 0};
    double[] north = {-Math.sin(lat) * Math.cos(lon), -Math.sin(lat) * Math.sin(lon), Math.cos(lat)};
    double[] up = {Math.cos(lat) * Math.cos(lon), Math.cos(lat) * Math.sin(lon), Math.sin(lat)};
    double[] ahead = sum(sum(new double[3], north, Math.cos(h)), east, Math.sin(h));
    double[] forward = sum(sum(new double[3], up, -Math.cos(p)), ahead, Math.sin(p));
    double[] screenUp = sum(sum(new double[3], up, Math.sin(p)), ahead, Math.cos(p));
    double[] right = {forward[1] * screenUp[2] - forward[2] * screenUp[1],
        forward[2] * screenUp[0] - forward[0] * screenUp[2], forward[0] * screenUp[1] - forward[1] * screenUp[0]};
    double[] rolledRight = sum(sum(new double[3], right, Math.cos(roll)), screenUp, Math.sin(roll));
    double[] rolledUp = sum(sum(new double[3], screenUp, Math.cos(roll)), right, -Math.sin(roll));
    return new double[][] {ecef(at.x, at.y, at.z), forward, rolledRight, rolledUp};
  }

  private double focalPixels() {
    return height / 2.0 / Math.tan(Math.toRadians(FIELD_OF_VIEW / 2));
  }

  /** The first t > 0 where origin + t * direction meets the ellipsoid, or NaN. */
  private static double hit(double[] origin, double[] direction) {
    double[] o = {origin[0] / A, origin[1] / A, origin[2] / B}, d = {direction[0] / A, direction[1] / A,
        direction[2] / B};
    double a = dot(d, d), b = 2 * dot(o, d), c = dot(o, o) - 1, discriminant = b * b - 4 * a * c;
    double t = discriminant < 0 ? Double.NaN : (-b - Math.sqrt(discriminant)) / (2 * a);
    return t > 0 ? t : Double.NaN;
  }

  /** The screen point (null behind the camera) and visibility of a location. */
  public synchronized Object[] project(Pt point) throws ShadowCoreError.Failure {
    double[][] frame = frame();
    double[] d = sum(ecef(point), frame[0], -1);
    double depth = dot(d, frame[1]);
    if (depth <= 0) {
      return new Object[] {null, NOT_ON_SCREEN};
    }
    double f = focalPixels();
    double[] screen = {width / 2.0 + f * dot(d, frame[2]) / depth, height / 2.0 - f * dot(d, frame[3]) / depth};
    screen = new double[] {Math.round(screen[0] * 1e6) / 1e6, Math.round(screen[1] * 1e6) / 1e6}; // less the noise
    int visibility = hit(frame[0], d) < 1 - 1e-6 ? HIDDEN_BY_EARTH
        : screen[0] < 0 || screen[0] > width || screen[1] < 0 || screen[1] > height ? NOT_ON_SCREEN : VISIBLE;
    return new Object[] {screen, visibility};
  }

  /** The point of the ellipsoid under a screen point, or null where the ray misses it. */
  public synchronized Pt screenToBaseSurface(double x, double y) {
    double[][] frame = frame();
    double f = focalPixels();
    double[] ray = sum(sum(frame[1], frame[2], (x - width / 2.0) / f), frame[3], (height / 2.0 - y) / f);
    double t = hit(frame[0], ray);
    if (Double.isNaN(t)) {
      return null;
    }
    double[] ground = geodetic(sum(frame[0], ray, t));
    return Pt.xyz(ground[0], ground[1], 0, new SR(4326));
  }

  public synchronized void setCamera(Cam newCamera) throws ShadowCoreError.Failure {
    double[] lonLat = ElevationModel.project(newCamera.location, 4326);
    camera = new Cam(Pt.xyz(lonLat[0], lonLat[1], newCamera.location.z, new SR(4326)), newCamera.heading,
        newCamera.pitch, newCamera.roll);
  }

  /** A flight's step from the camera it last set, or null once another flight or camera change came since. */
  public synchronized Cam fly(Object from, Cam last, Cam next) throws ShadowCoreError.Failure {
    if (flight != from || camera != last) {
      return null;
    }
    setCamera(next);
    return camera;
  }

  // Interactions.

  public synchronized void setOrigin(double x, double y) {
    origin = new double[] {x, y};
  }

  /** Moves the camera so that the ground point under the origin comes under (x, y). */
  public synchronized void pan(double x, double y) {
    Pt from = screenToBaseSurface(origin[0], origin[1]), to = screenToBaseSurface(x, y);
    origin = new double[] {x, y};
    if (from != null && to != null) {
      lastPan = new double[] {from.x - to.x, from.y - to.y};
      move(lastPan);
    }
  }

  /** Carries the last pan on once more. */
  public synchronized void flick() {
    if (lastPan != null) {
      move(lastPan);
    }
  }

  private void move(double[] delta) {
    Pt at = camera.location;
    camera = new Cam(Pt.xyz(at.x + delta[0], Math.max(-89, Math.min(89, at.y + delta[1])), at.z, at.sr),
        camera.heading, camera.pitch, camera.roll);
  }

  public synchronized void rotateAndPitch(double deltaHeading, double deltaPitch) {
    camera = new Cam(camera.location, ((camera.heading + deltaHeading) % 360 + 360) % 360,
        Math.max(0, Math.min(90, camera.pitch + deltaPitch)), camera.roll);
  }

  /** Divides the camera's distance to the ground point under the origin (or under the centre) by the factor. */
  public synchronized void zoomToOrigin(double factor) {
    Pt ground = screenToBaseSurface(origin[0], origin[1]);
    ground = ground != null ? ground : screenToBaseSurface(width / 2.0, height / 2.0);
    if (ground == null || !(factor > 0)) {
      return;
    }
    double[] g = ecef(ground.x, ground.y, 0), c = frame()[0];
    double[] moved = geodetic(sum(g, sum(c, g, -1), 1 / factor));
    camera = new Cam(Pt.xyz(moved[0], moved[1], moved[2], camera.location.sr), camera.heading, camera.pitch,
        camera.roll);
  }

  @Override
  public synchronized void zoomAnimated(double factor, double x, double y) {
    setOrigin(x, y);
    zoomToOrigin(factor);
  }

  @Override
  public void draw() {
    Object target;
    synchronized (this) {
      target = memoryTarget;
    }
    if (target != null) {
      LoadableModel.callBackQuietly(target, "onTotalMemoryRequested");
      LoadableModel.callBackQuietly(target, "onUsedMemoryRequested");
    }
  }
}
