// Engine stand-in for the natives of CoreLicense: a licence (a License behind the handle). The stand-in validates no
// licence key: the engine keeps holding its developer licence, and every licence it is asked to check is refused.
package engine;

import com.esri.arcgisruntime.internal.jni.CoreLicense;
import com.esri.arcgisruntime.internal.jni.LicenseLevel;
import com.esri.arcgisruntime.internal.jni.LicenseStatus;
import com.esri.arcgisruntime.internal.jni.LicenseType;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(CoreLicense.class)
public class ShadowCoreLicense {

  /** A licence: level, status and type (the engine's enum values), expiry (null: permanent) and extension names. */
  public static final class License {
    public final int level, status, type;
    public final Instant expiry;
    public final List<Object> extensions;

    public License(int level, int status, int type, Instant expiry, List<Object> extensions) {
      this.level = level;
      this.status = status;
      this.type = type;
      this.expiry = expiry;
      this.extensions = Collections.unmodifiableList(new ArrayList<>(extensions));
    }
  }

  /** The outcome of checking a licence: its status and the status of each extension asked for. */
  public static final class Result {
    public final int status;
    public final Map<String, Object> extensionsStatus = new LinkedHashMap<>();

    Result(int status) {
      this.status = status;
    }
  }

  /** The licence the engine holds: the developer licence, as no licence key is ever accepted. */
  public static final License HELD = new License(LicenseLevel.DEVELOPER.getValue(), LicenseStatus.VALID.getValue(),
      LicenseType.DEVELOPER.getValue(), null, Collections.emptyList());

  /** A handle to the licence the engine holds. */
  public static long heldLicense() {
    return Handles.put(HELD);
  }

  /** Checks a licence key and its extensions: each is refused (invalid), and the held licence stays. Gives a result handle. */
  public static long checkLicense(String licenseKey, List<String> extensions) {
    Result result = new Result(LicenseStatus.INVALID.getValue());
    for (String extension : extensions) {
      result.extensionsStatus.put(extension, LicenseStatus.INVALID.getValue());
    }
    return Handles.put(result);
  }

  @Implementation
  protected static long nativeGetLicense() {
    return heldLicense();
  }

  @Implementation
  protected static void nativeDestroy(long handle) {
    Handles.remove(handle);
  }

  @Implementation
  protected static long nativeGetExpiry(long handle) {
    return Handles.put(Handles.<License>get(handle).expiry);
  }

  @Implementation
  protected static long nativeGetExtensions(long handle) {
    return Handles.put(Handles.<License>get(handle).extensions);
  }

  @Implementation
  protected static boolean nativeGetIsPermanent(long handle) {
    return Handles.<License>get(handle).expiry == null;
  }

  @Implementation
  protected static int nativeGetLicenseLevel(long handle) {
    return Handles.<License>get(handle).level;
  }

  @Implementation
  protected static int nativeGetLicenseStatus(long handle) {
    return Handles.<License>get(handle).status;
  }

  @Implementation
  protected static int nativeGetLicenseType(long handle) {
    return Handles.<License>get(handle).type;
  }
}
