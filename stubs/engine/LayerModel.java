// Engine stand-in: a layer of the engine, with the common layer properties and its layer-content state, loading as
// every loadable does (LoadableModel). A custom tiled layer (Tiled) keeps its tiling scheme and full extent, and its
// spatial reference is the tiling scheme's. Also the plain values a tiling scheme is made of.
package engine;

import engine.GeometryModel.Envelope;
import engine.GeometryModel.Pt;
import engine.GeometryModel.SR;
import java.util.ArrayList;
import java.util.List;

public class LayerModel extends LoadableModel {
  public String name = "";
  public String description = "";
  public String id = "";
  public String attribution = "";
  public float opacity = 1;
  public double minScale;
  public double maxScale;
  public boolean visible = true;
  public boolean showInLegend = true;
  /** Only layers of features can be identified. */
  public boolean identifyEnabled;
  public Envelope fullExtent;
  public SR sr;
  public Object item;
  public final List<Object> subLayers = new ArrayList<>();

  /** Loading a layer that needs nothing from outside succeeds at once. */
  @Override
  protected void doLoad() throws Exception {
  }

  /** Visible, and the scale within min scale (the smallest scale, 0 for none) and max scale (0 for none). */
  public boolean isVisibleAtScale(double scale) {
    return visible && (minScale == 0 || scale <= minScale) && (maxScale == 0 || scale >= maxScale);
  }

  /** The layer's legend entries; a layer with no renderer has none. */
  public List<Object> legendInfos() {
    return new ArrayList<>();
  }

  /** A tiled layer whose tiles Java supplies, with its image adjustments. */
  public static class Tiled extends LayerModel {
    public float brightness;
    public float contrast;
    public float gamma;
    public final TileInfo tileInfo;
    public int noDataTileBehavior;

    public Tiled(TileInfo tileInfo, Envelope fullExtent) {
      this.tileInfo = tileInfo;
      this.fullExtent = fullExtent;
      this.sr = tileInfo.sr;
    }
  }

  /** A tiling scheme. */
  public static final class TileInfo {
    public final int dpi;
    public final int format;
    public final List<Object> levels;
    public final Pt origin;
    public final SR sr;
    public final int tileHeight;
    public final int tileWidth;

    public TileInfo(int dpi, int format, List<Object> levels, Pt origin, SR sr, int tileHeight, int tileWidth) {
      this.dpi = dpi;
      this.format = format;
      this.levels = levels;
      this.origin = origin;
      this.sr = sr;
      this.tileHeight = tileHeight;
      this.tileWidth = tileWidth;
    }
  }

  /** A level of detail of a tiling scheme. */
  public static final class Lod {
    public final int level;
    public final double resolution;
    public final double scale;

    public Lod(int level, double resolution, double scale) {
      this.level = level;
      this.resolution = resolution;
      this.scale = scale;
    }
  }
}
