// Engine stand-in for the natives of CoreRequest: a request the engine raised to Java (URL and type), waiting for
// Java's answer (bytes, an error, or a cancel). A tile request (CoreTileRequest) also has its tile key.
package engine;

import com.esri.arcgisruntime.internal.jni.CoreRequest;
import com.esri.arcgisruntime.internal.jni.ErrorCode;
import com.esri.arcgisruntime.internal.jni.RequestMethod;
import java.util.LinkedHashMap;
import java.util.Map;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CancellationException;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(CoreRequest.class)
public class ShadowCoreRequest {

  /**
   * A raised request: its URL, type, parameters and method (a RequestMethod value); a tile request has its tile key
   * {level, column, row}. Once the engine cancels it, it is canceled and Java's cancel listener is told.
   */
  public static final class Request {
    public final String url;
    public final int type;
    public final int[] tileKey;
    public final Map<String, String> parameters = new LinkedHashMap<>();
    public int method = RequestMethod.GET.getValue();
    /** The file a file request downloads into; the file part a multipart POST sends. */
    public String path;
    public Attachment attachment;
    volatile boolean canceled;
    volatile Object cancelTarget;
    final CompletableFuture<byte[]> response = new CompletableFuture<>();

    Request(String url, int type) {
      this(url, type, null);
    }

    Request(String url, int type, int[] tileKey) {
      this.url = url;
      this.type = type;
      this.tileKey = tileKey;
    }

    /** The engine gives up on the request. */
    void cancelFromEngine() {
      canceled = true;
      Object target = cancelTarget;
      if (target != null) {
        LoadableModel.callBackQuietly(target, "onCancelRequested");
      }
    }
  }

  /** The file part of a multipart POST: its form field name, file name, content type and bytes. */
  public static final class Attachment {
    final String name, fileName, contentType;
    final byte[] data;

    Attachment(String name, String fileName, String contentType, byte[] data) {
      this.name = name;
      this.fileName = fileName;
      this.contentType = contentType;
      this.data = data;
    }
  }

  /** Hands the handle of a new request to Java (the owner's request callback). */
  public interface Raise {
    void raise(long requestHandle) throws Exception;
  }

  /**
   * Raises the request and blocks until Java answers it. Java's error comes back as a user-defined Failure whose cause
   * is that error, a cancel as a COMMONUSERCANCELED Failure; an exception from raise propagates, and an interrupt
   * cancels the request from the engine's side.
   */
  public static byte[] send(Request request, Raise raise) throws Exception {
    String url = request.url;
    long handle = Handles.put(request);
    try {
      raise.raise(handle);
      return request.response.get();
    } catch (CancellationException e) {
      throw new ShadowCoreError.Failure(ErrorCode.COMMONUSERCANCELED, "Request canceled: " + url);
    } catch (InterruptedException e) {
      request.cancelFromEngine();
      throw e;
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
  protected static long nativeGetParameters(long handle) {
    return Handles.put(Handles.<Request>get(handle).parameters);
  }

  @Implementation
  protected static int nativeGetMethod(long handle) {
    return Handles.<Request>get(handle).method;
  }

  @Implementation
  protected static long nativeGetAttachments(long handle) {
    Attachment attachment = Handles.<Request>get(handle).attachment;
    return attachment != null ? Handles.put(new java.util.ArrayList<Object>(java.util.List.of(attachment))) : 0;
  }

  @Implementation
  protected static boolean nativeGetIsCanceled(long handle) {
    Request request = Handles.get(handle);
    return request == null || request.canceled;
  }

  @Implementation
  protected static void nativeSetCancelRequestCallback(long handle, Object obj) {
    Request request = Handles.get(handle);
    if (request != null) {
      request.cancelTarget = obj;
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
