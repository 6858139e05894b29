// Engine stand-in: registers every shadow of this package (the classes named Shadow*) with
// Robolectric, for every test and the example, and has Robolectric instrument the root package
// so that the natives of the Core* classes reach these shadows.
package engine;

import java.io.File;
import java.net.URL;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import org.robolectric.annotation.Implements;
import org.robolectric.internal.ShadowProvider;

public class EngineShadows implements ShadowProvider {

  @Override
  public void reset(org.robolectric.internal.ClassTracker classTracker) {
  }

  @Override
  public String[] getProvidedPackageNames() {
    return new String[] {"com.esri.arcgisruntime"};
  }

  @Override
  public Collection<Map.Entry<String, String>> getShadows() {
    List<Map.Entry<String, String>> shadows = new ArrayList<>();
    URL folder = EngineShadows.class.getResource("/engine");
    File[] files = folder != null ? new File(folder.getPath()).listFiles() : null;
    for (File file : files != null ? files : new File[0]) {
      String name = file.getName();
      if (name.startsWith("Shadow") && name.endsWith(".class") && !name.contains("$")) {
        try {
          Class<?> shadow = Class.forName("engine." + name.substring(0, name.length() - 6), false,
              EngineShadows.class.getClassLoader());
          Implements implementsAnnotation = shadow.getAnnotation(Implements.class);
          String shadowed = implementsAnnotation.className().isEmpty() ? implementsAnnotation.value().getName()
              : implementsAnnotation.className();
          shadows.add(new AbstractMap.SimpleEntry<>(shadowed, shadow.getName()));
        } catch (ClassNotFoundException e) {
          throw new IllegalStateException(e);
        }
      }
    }
    return shadows;
  }
}
