// Engine stand-in for the natives of CoreError: an error is a Failure (code, message, additional message, and the
// Java throwable it came from, if any) behind its handle.
package engine;

import com.esri.arcgisruntime.internal.jni.CoreError;
import com.esri.arcgisruntime.internal.jni.ErrorCode;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.nio.file.NoSuchFileException;
import java.util.concurrent.CancellationException;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(CoreError.class)
public class ShadowCoreError {

  /** An engine error; engine code throws one to fail with a given code. */
  public static final class Failure extends Exception {
    public final int code;
    public final String additionalMessage;

    public Failure(ErrorCode code, String message) {
      this(code.getValue(), message, null, null);
    }

    public Failure(int code, String message, String additionalMessage, Throwable cause) {
      super(message, cause);
      this.code = code;
      this.additionalMessage = additionalMessage;
    }
  }

  /**
   * The engine error for what went wrong: a Failure as it is; a missing file, an I/O error, a bad argument or a
   * cancellation under its code; anything else is a user-defined failure that keeps the throwable as its cause.
   */
  public static Failure of(Throwable t) {
    if (t instanceof InvocationTargetException && t.getCause() != null) {
      return of(t.getCause());
    }
    if (t instanceof Failure) {
      return (Failure) t;
    }
    String message = t.getMessage() != null ? t.getMessage() : t.toString();
    ErrorCode code = t instanceof FileNotFoundException || t instanceof NoSuchFileException
        ? ErrorCode.COMMONFILENOTFOUND
        : t instanceof CancellationException || t instanceof InterruptedException ? ErrorCode.COMMONUSERCANCELED
        : t instanceof IOException ? ErrorCode.COMMONIO
        : t instanceof IllegalArgumentException ? ErrorCode.COMMONINVALIDARGUMENT
        : ErrorCode.COMMONUSERDEFINEDFAILURE;
    return new Failure(code.getValue(), message, null, t);
  }

  /** A failure on the Java side: a user-defined failure keeping the throwable. */
  @Implementation
  protected static long nativeCreateWithThrowable(Throwable throwable) {
    String message = throwable.getMessage() != null ? throwable.getMessage() : throwable.toString();
    return Handles.put(new Failure(ErrorCode.COMMONUSERDEFINEDFAILURE.getValue(), message, null, throwable));
  }

  @Implementation
  protected static Throwable nativeGetCause(long handle) {
    return Handles.<Failure>get(handle).getCause();
  }

  @Implementation
  protected static void nativeDestroy(long handle) {
    Handles.remove(handle);
  }

  @Implementation
  protected static byte[] nativeGetAdditionalMessage(long handle) {
    Failure failure = Handles.get(handle);
    return ShadowCoreItem.bytes(failure.additionalMessage);
  }

  @Implementation
  protected static int nativeGetCode(long handle) {
    Failure failure = Handles.get(handle);
    return failure.code;
  }

  @Implementation
  protected static byte[] nativeGetMessage(long handle) {
    Failure failure = Handles.get(handle);
    return ShadowCoreItem.bytes(failure.getMessage());
  }
}
