// Engine stand-in for the natives of CoreRequest: a request the engine raised to Java (URL and type), waiting for
// Java's answer (bytes, an error, or a cancel). A tile request (CoreTileRequest) also has its tile key.
package engine;

import com.esri.arcgisruntime.internal.jni.CoreRequest;
import com.esri.arcgisruntime.internal.jni.ErrorCode;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CancellationException;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(CoreRequest.class)
public class ShadowCoreRequest {

  /** A raised request; a tile request has its tile key {level, column, row}. */
  public static final class Request {
    public final String url;
    public final int type;
    public final int[] tileKey;
    final CompletableFuture<byte[]> response = new CompletableFuture<>();

    Request(String url, int type) {
      this(url, type, null);
    }

    Request(String url, int type, int[] tileKey) {
      this.url = url;
      this.type = type;
      this.tileKey = tileKey;
    }
  }

  /** Hands the handle of a new request to Java (the owner's request callback). */
  public interface Raise {
    void raise(long requestHandle) throws Exception;
  }

  /**
   * Raises a request and blocks until Java answers it. Java's error comes back as a user-defined Failure whose cause
   * is that error, a cancel as a COMMONUSERCANCELED Failure; an exception from raise propagates.
   */
  public static byte[] send(String url, int type, Raise raise) throws Exception {
    Request request = new Request(url, type);
    long handle = Handles.put(request);
    try {
      raise.raise(handle);
      return request.response.get();
    } catch (CancellationException e) {
      throw new ShadowCoreError.Failure(ErrorCode.COMMONUSERCANCELED, "Request canceled: " + url);
    } catch (ExecutionException e) {
      Throwable cause = e.getCause();
      throw new ShadowCoreError.Failure(ErrorCode.COMMONUSERDEFINEDFAILURE.getValue(),
          cause.getMessage() != null ? cause.getMessage() : cause.toString(), null, cause);
    } finally {
      Handles.remove(handle);
    }
  }

  @Implementation
  protected static void nativeCancel(long handle) {
    Request request = Handles.get(handle);
    if (request != null) {
      request.response.cancel(false);
    }
  }

  @Implementation
  protected static void nativeDestroy(long handle) {
    Handles.remove(handle);
  }

  @Implementation
  protected static int nativeGetRequestType(long handle) {
    Request request = Handles.get(handle);
    return request.type;
  }

  @Implementation
  protected static byte[] nativeGetURL(long handle) {
    Request request = Handles.get(handle);
    return request.url.getBytes(StandardCharsets.UTF_8);
  }

  @Implementation
  protected static void nativeSetResponse(long handle, byte[] data, Throwable error) {
    Request request = Handles.get(handle);
    if (request == null) {
      return;
    }
    if (error != null) {
      request.response.completeExceptionally(error);
    } else {
      request.response.complete(data);
    }
  }
}
