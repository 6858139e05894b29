// Engine stand-in: a job. It goes NOT_STARTED -> STARTED <-> PAUSED -> SUCCEEDED | FAILED (the CoreJobStatus
// values), doing its work on a thread of its own that waits at the job's checkpoints while paused. It keeps its
// progress, messages, server job id and error, raises its requests through the Java job's onRequestRequired and calls
// it back with onJobChanged, onProgressChanged and, once ended, onJobDone. Cancelling ends it FAILED. A job saves
// itself as JSON (its kind, status and what it needs to go on) and is made again from that JSON.
package engine;

import com.esri.arcgisruntime.internal.jni.ErrorCode;
import com.google.gson.JsonObject;
import engine.ShadowCoreError.Failure;
import java.util.ArrayList;
import java.util.List;

public abstract class JobModel {
  public static final int NOT_STARTED = 0, STARTED = 1, PAUSED = 2, SUCCEEDED = 3, FAILED = 4;

  /** A message of a job. */
  public static final class Message {
    public final String text;

    Message(String text) {
      this.text = text;
    }
  }

  public int status = NOT_STARTED, progress;
  public final List<Object> messages = new ArrayList<>();
  public String serverJobId;
  public Failure error;
  Object target;
  private Thread worker;

  /** The job's work, on its own thread; an exception fails the job. */
  protected abstract void run() throws Exception;

  /** The JobType value of the job's kind. */
  public abstract int type();

  /** What the job needs to go on, besides its status, messages and server job id. */
  protected void save(JsonObject json) {
  }

  /** The job a saved JSON describes, of its kind; what is not a saved job fails as an invalid argument. */
  static JobModel fromJson(JsonObject json) throws Exception {
    try {
      int type = json.get("type").getAsInt();
      JobModel job = type == 0 ? VectorTileModel.Export.restore(json) : type == 3 ? OfflineModel.Sync.restore(json)
          : type < 3 ? OfflineModel.Generate.restore(json) : null;
      job.status = json.get("status").getAsInt();
      job.serverJobId = json.get("serverJobId").isJsonNull() ? null : json.get("serverJobId").getAsString();
      json.getAsJsonArray("messages").forEach(message -> job.messages.add(new Message(message.getAsString())));
      return job;
    } catch (RuntimeException e) {
      throw new Failure(ErrorCode.COMMONINVALIDARGUMENT, "Not a saved job");
    }
  }

  public synchronized JsonObject toJson() {
    JsonObject json = new JsonObject();
    json.addProperty("type", type());
    json.addProperty("status", status);
    json.addProperty("serverJobId", serverJobId);
    com.google.gson.JsonArray saved = new com.google.gson.JsonArray();
    messages.forEach(message -> saved.add(((Message) message).text));
    json.add("messages", saved);
    save(json);
    return json;
  }

  /** Starts the job, or goes on with a paused or restored one; false when it is running or has ended. */
  public boolean start() {
    synchronized (this) {
      if (status == SUCCEEDED || status == FAILED || (status == STARTED && worker != null)) {
        return false;
      }
      status = STARTED;
      notifyAll();
      if (worker == null) {
        worker = new Thread(this::work, "engine-job");
        worker.setDaemon(true);
        worker.start();
      }
    }
    changed();
    return true;
  }

  public boolean pause() {
    synchronized (this) {
      if (status != STARTED) {
        return false;
      }
      status = PAUSED;
    }
    changed();
    return true;
  }

  public boolean cancel() {
    Thread running;
    synchronized (this) {
      if (status == SUCCEEDED || status == FAILED) {
        return false;
      }
      running = worker;
    }
    finish(new Failure(ErrorCode.COMMONUSERCANCELED, "Job canceled"));
    if (running != null) {
      running.interrupt();
    }
    return true;
  }

  /** Waits while the job is paused. */
  protected synchronized void checkpoint() throws InterruptedException {
    while (status == PAUSED) {
      wait();
    }
  }

  private void work() {
    Failure failure = null;
    try {
      run();
    } catch (Throwable t) {
      failure = ShadowCoreError.of(t);
    }
    finish(failure);
  }

  private void finish(Failure failure) {
    synchronized (this) {
      if (status == SUCCEEDED || status == FAILED) {
        return;
      }
      status = failure == null ? SUCCEEDED : FAILED;
      error = failure;
      progress = failure == null ? 100 : progress;
      notifyAll();
    }
    changed();
    LoadableModel.callBackQuietly(target, "onJobDone");
  }

  protected void changed() {
    LoadableModel.callBackQuietly(target, "onJobChanged");
  }

  protected void message(String text) {
    synchronized (this) {
      messages.add(new Message(text));
    }
    changed();
  }

  protected void progress(int percent) {
    synchronized (this) {
      progress = percent;
    }
    LoadableModel.callBackQuietly(target, "onProgressChanged");
  }

  /** Raises the request through the Java job and blocks until it is answered. */
  protected byte[] request(ShadowCoreRequest.Request request) throws Exception {
    return ShadowCoreRequest.send(request, handle -> LoadableModel.callBack(target, "onRequestRequired", handle));
  }
}
