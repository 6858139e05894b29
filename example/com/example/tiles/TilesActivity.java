/*
 * Shows a map of one tile layer whose tiles are drawn on the device as solid PNGs, one hue per
 * level, and records each tile key the map view asks for. The layer's tiling scheme comes from
 * levels(4): a square Web Mercator world with its origin at the top-left corner. onCreate sets the
 * map, then centres the view at level 2's scale. The lifecycle methods pass pause, resume and
 * dispose on to the view.
 */
package com.example.tiles;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;

import com.esri.arcgisruntime.arcgisservices.LevelOfDetail;
import com.esri.arcgisruntime.arcgisservices.TileInfo;
import com.esri.arcgisruntime.data.TileKey;
import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.layers.ImageTiledLayer;
import com.esri.arcgisruntime.mapping.ArcGISMap;
import com.esri.arcgisruntime.mapping.view.MapView;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * An app's activity: a map view showing a map of plain coloured tiles (one colour per level) made on the device,
 * centred on a point of interest.
 */
public class TilesActivity extends Activity {

  static final SpatialReference WEB_MERCATOR = SpatialReference.create(3857);
  /**
   * Half the width of the square world in Web Mercator metres; the world spans −HALF_WORLD to
   * HALF_WORLD on both axes.
   */
  static final double HALF_WORLD = 20037508.342789244;

  /** The tiles the map view asked for, as level/column/row. */
  final List<String> tilesAskedFor = Collections.synchronizedList(new ArrayList<String>());
  /**
   * Set in onCreate; null before it.
   */
  MapView mapView;

  /** Four levels of 256-pixel tiles over the world, each filled with its level's colour. */
  final class ColourTiles extends ImageTiledLayer {
    ColourTiles() {
      // 96 DPI, PNG tiles of 256 × 256 pixels, origin at the top-left corner, and a full extent of
      // the whole square world.
      super(new TileInfo(96, TileInfo.ImageFormat.PNG, levels(4), new Point(-HALF_WORLD, HALF_WORLD, WEB_MERCATOR),
          WEB_MERCATOR, 256, 256), new Envelope(-HALF_WORLD, -HALF_WORLD, HALF_WORLD, HALF_WORLD, WEB_MERCATOR));
    }

    @Override
    protected byte[] getTile(TileKey tileKey) {
      // The key is recorded before drawing, so it is listed even if drawing fails.
      tilesAskedFor.add(tileKey.getLevel() + "/" + tileKey.getColumn() + "/" + tileKey.getRow());
      Bitmap tile = Bitmap.createBitmap(256, 256, Bitmap.Config.ARGB_8888);
      // Hue is 90 × level: 0, 90, 180 and 270 degrees for levels 0 to 3.
      tile.eraseColor(Color.HSVToColor(new float[] {90 * tileKey.getLevel(), 0.6f, 0.9f}));
      ByteArrayOutputStream png = new ByteArrayOutputStream();
      // PNG is lossless, so the quality argument has no effect.
      tile.compress(Bitmap.CompressFormat.PNG, 100, png);
      return png.toByteArray();
    }
  }

  static List<LevelOfDetail> levels(int count) {
    List<LevelOfDetail> levels = new ArrayList<>();
    for (int level = 0; level < count; level++) {
      // Map units per pixel: the world width over 256 pixels, halved per level; level 0 gives
      // about 156543 m.
      double resolution = 2 * HALF_WORLD / 256 / (1 << level);
      // Scale from resolution at 96 pixels per inch and 0.0254 m per inch, so level 0 is about
      // 1:591,657,528 and level 2 about 1:147,914,382.
      levels.add(new LevelOfDetail(level, resolution, resolution * 96 / 0.0254));
    }
    return levels;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    mapView = new MapView(this);
    setContentView(mapView);
    ArcGISMap map = new ArcGISMap();
    map.getOperationalLayers().add(new ColourTiles());
    mapView.setMap(map);
    // Greenwich, at the scale of level 2
    mapView.setViewpointCenterAsync(new Point(0, 51.48, SpatialReference.create(4326)), levels(4).get(2).getScale());
  }

  @Override
  protected void onPause() {
    mapView.pause();
    super.onPause();
  }

  @Override
  protected void onResume() {
    super.onResume();
    mapView.resume();
  }

  @Override
  protected void onDestroy() {
    mapView.dispose();
    super.onDestroy();
  }
}
