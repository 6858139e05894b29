// Engine stand-in for the natives of CoreRasterElevationSource: an ElevationModel.Source over the file paths given
// (see ElevationModel for the raster format it reads).
package engine;

import com.esri.arcgisruntime.internal.jni.CoreRasterElevationSource;
import java.util.List;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(CoreRasterElevationSource.class)
public class ShadowCoreRasterElevationSource {

  @Implementation
  protected static long nativeCreateWithFilePaths(long filePaths) {
    List<String> paths = Handles.get(filePaths);
    return Handles.put(new ElevationModel.Source(paths));
  }

  @Implementation
  protected static long nativeGetFilePaths(long handle) {
    return Handles.put(Handles.<ElevationModel.Source>get(handle).paths);
  }
}
