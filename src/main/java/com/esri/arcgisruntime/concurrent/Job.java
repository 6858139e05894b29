package com.esri.arcgisruntime.concurrent;

import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.internal.concurrent.DirectListenerRunner;
import com.esri.arcgisruntime.internal.concurrent.ListenerRunner;
import com.esri.arcgisruntime.internal.concurrent.RunnableList;
import com.esri.arcgisruntime.internal.common.WrapperCache;
import com.esri.arcgisruntime.internal.jni.CoreArray;
import com.esri.arcgisruntime.internal.jni.CoreFileRequest;
import com.esri.arcgisruntime.internal.jni.CoreHttpRequest;
import com.esri.arcgisruntime.internal.jni.CoreJob;
import com.esri.arcgisruntime.internal.jni.CoreJobChangedCallbackListener;
import com.esri.arcgisruntime.internal.jni.CoreJobDoneCallbackListener;
import com.esri.arcgisruntime.internal.jni.CoreJobMessage;
import com.esri.arcgisruntime.internal.jni.CoreJobStatus;
import com.esri.arcgisruntime.internal.jni.CoreProgressChangedCallbackListener;
import com.esri.arcgisruntime.internal.jni.CoreRequest;
import com.esri.arcgisruntime.internal.jni.CoreRequestAttachment;
import com.esri.arcgisruntime.internal.jni.CoreStringDictionary;
import com.esri.arcgisruntime.internal.jni.RequestMethod;
import com.esri.arcgisruntime.internal.jni.RequestRequiredListener;
import com.esri.arcgisruntime.internal.network.UrlRemoteResource;
import com.esri.arcgisruntime.internal.network.download.FileDownloadHelper;
import com.esri.arcgisruntime.internal.network.request.multipart.MultipartPostRequest;
import com.esri.arcgisruntime.internal.request.PendingRequest;
import com.esri.arcgisruntime.internal.request.RequestExecutor;
import com.esri.arcgisruntime.internal.util.ArgumentChecker;
import com.esri.arcgisruntime.internal.util.ConversionUtils;
import com.esri.arcgisruntime.internal.util.StringUtils;
import com.esri.arcgisruntime.io.JsonSerializable;
import com.esri.arcgisruntime.io.RemoteResource;
import com.esri.arcgisruntime.io.RequestConfiguration;
import com.esri.arcgisruntime.security.Credential;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * An asynchronous job.
 */
public abstract class Job implements JsonSerializable, RemoteResource {

  /**
   * Represents a {@code Job} status.
   */
  public static enum Status {
    /**
     * The job has not been started.
     */
    NOT_STARTED,
    /**
     * The job has started.
     */
    STARTED,
    /**
     * The job has paused.
     */
    PAUSED,
    /**
     * The job has succeeded.
     */
    SUCCEEDED,
    /**
     * The job has failed.
     */
    FAILED
  }

  /**
   * A message from executing a job.
   */
  public final static class Message {
    /**
     * Create instance of Job.Message wrapper around CoreJobMessage.
     */
    public static Message createFromInternal(CoreJobMessage coreJobMessage) {
      // A null core message yields null rather than a wrapper.
      return coreJobMessage != null ? new Message(coreJobMessage) : null;
    }

    private final CoreJobMessage mCoreJobMessage;

    /**
     * Constructs a wrapper around CoreJobMessage.
     * 
     * @param coreJobMessage core object, must be non-null
     */
    private Message(CoreJobMessage coreJobMessage) {
      mCoreJobMessage = coreJobMessage;
    }

    /**
     * Returns the message.
     * 
     * @return message
     */
    public String getMessage() {
      return mCoreJobMessage.getMessage();
    }

    /**
     * Get the internal object.
     *
     * @return internal object
     */
    public CoreJobMessage getInternal() {
      return mCoreJobMessage;
    }
  }

  /**
   * Keeps a strong reference to each started job, keyed by its core handle, so a job nobody else
   * holds is not collected while native code still calls back into it. Entries go in at start()
   * and come out when the done callback fires.
   */
  private static final WrapperCache<Long, Job> WRAPPER_CACHE = new WrapperCache<Long, Job>();
  private static final String ARCGIS_DOT_COM = "arcgis.com";

  private final CoreJob mCoreJob;

  private final List<PendingRequest> mPendingRequests =
      new ArrayList<PendingRequest>();

  private final RunnableList mJobDoneRunners = new RunnableList();
  private final List<ListenerRunner> mJobChangedRunners = new CopyOnWriteArrayList<ListenerRunner>();
  private final List<ListenerRunner> mProgressChangedRunners = new CopyOnWriteArrayList<ListenerRunner>();

  private Credential mCredential;
  private RequestConfiguration mRequestConfiguration;
  private String mUri;

  private ArcGISRuntimeException mError;
  private Map<String, Object> mUnknownJson;
  private Map<String, Object> mUnsupportedJson;
  private FileDownloadHelper mFileDownloadHelper;

  private final RequestRequiredListener mCoreRequestRequiredCallbackListener = new RequestRequiredListener() {
    @Override
    public void requestRequired(CoreRequest request) {
      Job.this.onRequestRequired(request);
    }
  };

  private final CoreJobDoneCallbackListener mCoreJobDoneCallbackListener = new CoreJobDoneCallbackListener() {
    @Override
    public void onJobDone() {
      // Listeners run before the cache entry is dropped, and the finally releases the reference
      // even when a listener throws.
      try {
        mJobDoneRunners.runAll();
      } finally {
        // Release our strong reference
        WRAPPER_CACHE.remove(mCoreJob.getHandle());
      }
    }
  };

  private final CoreJobChangedCallbackListener mCoreJobChangedCallbackListener = new CoreJobChangedCallbackListener() {
    @Override
    public void onJobChanged() {
      // Copy-on-write lists let a listener add or remove listeners during this loop without a
      // ConcurrentModificationException. The loop sees the list as it was when it began.
      for (ListenerRunner r : mJobChangedRunners) {
        r.execute();
      }
    }
  };

  private final CoreProgressChangedCallbackListener mCoreProgressChangedCallbackListener =
      new CoreProgressChangedCallbackListener() {
    @Override
    public void onProgressChanged() {
      for (ListenerRunner r : mProgressChangedRunners) {
        r.execute();
      }
    }
  };

  protected Job(CoreJob coreJob) {
    mCoreJob = coreJob;

    // The listener fields are initialised before this body runs, so none of them is null when
    // handed to the core job.
    mCoreJob.setRequestRequiredCallbackListener(mCoreRequestRequiredCallbackListener);
    mCoreJob.setJobDoneCallbackListener(mCoreJobDoneCallbackListener);
    mCoreJob.setJobChangedCallbackListener(mCoreJobChangedCallbackListener);
    mCoreJob.setProgressChangedCallbackListener(mCoreProgressChangedCallbackListener);
  }

  @Override
  public void setCredential(Credential credential) {
    mCredential = credential;
  }

  @Override
  public Credential getCredential() {
    return mCredential;
  }

  @Override
  public void setRequestConfiguration(RequestConfiguration requestConfiguration) {
    mRequestConfiguration = requestConfiguration;
  }

  @Override
  public RequestConfiguration getRequestConfiguration() {
    return mRequestConfiguration;
  }

  /**
   * Sets the URI of this job.
   * 
   * @param uri the URI
   */
  @Deprecated
  public void setUri(String uri) {
    mUri = uri;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public String getUri() {
    return mUri;
  }

  /**
   * Create a job from its JSON representation.
   * 
   * @param json json representation of an job
   * @return a Job
   */
  public static Job fromJson(String json) {
    ArgumentChecker.checkNotNull(json, "json");
    return ConversionUtils.createJob(CoreJob.fromJson(json));
  }

  /**
   * {@inheritDoc}
   * 
   * @return a JSON representation of this object.
   */
  @Override
  public String toJson() {
    return mCoreJob.toJson();
  }

  /**
   * {@inheritDoc}
   * 
   * @return an immutable Map corresponding to json element not recognized
   */
  @Override
  public Map<String, Object> getUnknownJson() {
    // These maps are only ever created here, empty and unmodifiable, so callers always get an
    // empty map.
    if (mUnknownJson == null) {
      mUnknownJson = Collections.unmodifiableMap(new HashMap<String, Object>(0));
    }
    return mUnknownJson;
  }

  /**
   * {@inheritDoc}
   * 
   * @return an immutable Map corresponding to json element recognized as unsupported
   */
  @Override
  public Map<String, Object> getUnsupportedJson() {
    if (mUnsupportedJson == null) {
      mUnsupportedJson = Collections.unmodifiableMap(new HashMap<String, Object>(0));
    }
    return mUnsupportedJson;
  }

  /**
   * Returns the error of the job, if any.
   */
  public ArcGISRuntimeException getError() {
    // A non-null error is cached and never re-read from the core job. While the result is null,
    // each call asks the core job again.
    if (mError == null) {
      mError = ArcGISRuntimeException.createFromInternal(mCoreJob.getError());
    }
    return mError;
  }

  /**
   * Returns a collection of {@link com.esri.arcgisruntime.concurrent.Job.Message Message} objects describing
   * messages resulting from execution of the job.
   */
  public List<Job.Message> getMessages() {
    return ConversionUtils.toList(mCoreJob.getMessages());
  }

  /**
   * Returns the completion percentage of the job.
   */
  public int getProgress() {
    return mCoreJob.getProgress();
  }

  /**
   * Returns the job's {@link com.esri.arcgisruntime.concurrent.Job.Status status}.
   */
  public Status getStatus() {
    return ConversionUtils.convertJobStatus(mCoreJob.getStatus());
  }

  /**
   * Returns a server issued identifier for the job.
   */
  public String getServerJobId() {
    return mCoreJob.getServerJobId();
  }

  /**
   * Cancels the job.
   * 
   * @return {@code true} if cancel job was successful; {@code false} otherwise
   */
  public boolean cancel() {
    return mCoreJob.cancel();
  }

  /**
   * Pauses the job.
   * 
   * @return {@code true} if pause job was successful; {@code false} otherwise
   */
  public boolean pause() {
    return mCoreJob.pause();
  }

  /**
   * Starts the job.
   * 
   * @return {@code true} if start job was successful; {@code false} otherwise
   */
  public boolean start() {
    // The check and the put happen under the cache lock and before the core start, so the entry
    // exists before any done callback can remove it. Putting it afterwards could let a fast job
    // finish first and leave the wrapper held for good. Only a NOTSTARTED job is added, so
    // starting a paused job again adds nothing.
    synchronized (WRAPPER_CACHE) {
      if (mCoreJob.getStatus() == CoreJobStatus.NOTSTARTED) {
        // Hold a strong reference to this wrapped instance while we are running.
        WRAPPER_CACHE.put(mCoreJob.getHandle(), this);
      }
      return mCoreJob.start();
    }
  }

  /**
   * Add a runnable that will be executed when the job is finished.
   *
   * @param listener the listener to added
   */
  public void addJobDoneListener(Runnable listener) {
    ArgumentChecker.checkNotNull(listener, "listener");
    mJobDoneRunners.add(listener);
  }

  /**
   * Remove a runnable executed when the job is finished.
   * 
   * @param jobDoneListener the listener to be removed
   * @return {@code true} if the job done listener was successfully removed;
   *         {@code false} otherwise
   */
  public boolean removeJobDoneListener(Runnable jobDoneListener) {
    return mJobDoneRunners.remove(jobDoneListener);
  }

  /**
   * Add a runnable that will be executed whenever the job has changed.
   * 
   * @param listener the listener to be added
   */
  public void addJobChangedListener(Runnable listener) {
    ArgumentChecker.checkNotNull(listener, "listener");
    mJobChangedRunners.add(new DirectListenerRunner(listener));
  }

  /**
   * Remove a runnable executed whenever the job has changed.
   * 
   * @param jobChangedListener the job changed listener to be removed
   * @return {@code true} if the job changed listener was successfully removed; {@code false} otherwise
   */
  public boolean removeJobChangedListener(Runnable jobChangedListener) {
    // Listeners are matched by identity against the wrapped Runnable. If one was added twice, each
    // call removes only the first copy. Removing while iterating is allowed because the
    // copy-on-write iterator works on a snapshot.
    for (ListenerRunner r : mJobChangedRunners) {
      if (r.getListener() == jobChangedListener) {
        return mJobChangedRunners.remove(r);
      }
    }
    return false;
  }

  /**
   * Add a runnable that will be executed whenever the job's progress has changed.
   * 
   * @param listener the listener to be added
   */
  public void addProgressChangedListener(Runnable listener) {
    ArgumentChecker.checkNotNull(listener, "listener");
    mProgressChangedRunners.add(new DirectListenerRunner(listener));
  }

  /**
   * Remove a runnable executed whenever the job's progress has changed.
   * 
   * @param progressChangedListener the progress changed listener to be removed
   * @return {@code true} if the progress changed listener was successfully removed; {@code false} otherwise
   */
  public boolean removeProgressChangedListener(Runnable progressChangedListener) {
    // Same identity match as removeJobChangedListener.
    for (ListenerRunner r : mProgressChangedRunners) {
      if (r.getListener() == progressChangedListener) {
        return mProgressChangedRunners.remove(r);
      }
    }
    return false;
  }

  /**
   * Gets the internal CoreJob.
   *
   * @return internal object
   */
  public CoreJob getInternal() {
    return mCoreJob;
  }

  /**
   * Called upon a request being requested.
   *
   * @param request the core request required
   */
  protected void onRequestRequired(CoreRequest request) {

    // use the request url as this job's uri if none is set yet
    if (StringUtils.isNullOrEmpty(getUri())) {
      setUri(request.getUrl());
    }

    ListenableFuture<?> future = null;
    // For a file request this job, with its credential, is the resource only when no credential is
    // set or the request goes to the same host as the job URI. For any other host a separate
    // UrlRemoteResource for the request URL is used instead. Only the latest download helper is
    // kept in mFileDownloadHelper.
    if (request instanceof CoreFileRequest) {

      // get resource for this request
      RemoteResource remoteResource = getCredential() != null && !isSameHost(getUri(), request.getUrl())
          ? new UrlRemoteResource(request.getUrl(), null, getRequestConfiguration()) : this;

      // create a task helper for executing this request
      mFileDownloadHelper = new FileDownloadHelper((CoreFileRequest) request, remoteResource);

      // execute the download
      future = RequestExecutor.executeFileRequest((CoreFileRequest) request, mFileDownloadHelper);

    } else if (request instanceof CoreHttpRequest) {
      CoreStringDictionary stringDictionary = request.getParameters();

      // The parameters are turned into a Java map before the native dictionary is disposed in the
      // finally, which runs whether or not execution throws.
      try {
        if (request.getMethod() == RequestMethod.MULTIPARTPOST) {
          // Handle Multipart posts
          CoreArray array = request.getAttachments();
          // With no attachment array nothing is executed, future stays null and no PendingRequest
          // is registered.
          if (array != null) {
            try {
              // Only the element at index 0 is sent; any further attachments are ignored. The
              // finally disposes the array even if building the task throws.
              CoreRequestAttachment attachment = array.getElement(0L).getRequestAttachment();
              MultipartPostRequest task =
                  new MultipartPostRequest(this, request.getUrl(), ConversionUtils.toMap(stringDictionary), attachment);
              future = RequestExecutor.executeMultipartRequest(request, task);
            } finally {
              array.dispose();
            }
          }
        } else {
          // Every method other than MULTIPARTPOST goes through here, flagged as a post only for
          // POST.
          future = RequestExecutor.executeRequest(request, this, request.getUrl(),
              ConversionUtils.toMap(stringDictionary), false, request.getMethod() == RequestMethod.POST);
        }
      } finally {
        // dispose the native dictionary of this request
        if (stringDictionary != null) {
          stringDictionary.dispose();
        }
      }
    } else {
      // unsupported request type
      throw new UnsupportedOperationException("Not implemented");
    }

    // set the future as the response for the request once it completes
    if (future != null) {
      // future is null only for a multipart post without attachments, and such a request gets no
      // response from here.
      new PendingRequest(request, future, mPendingRequests).start();
    }
  }

  private boolean isSameHost(String url1, String url2) {

    String siteHost1 = getHost(url1).toLowerCase();
    String siteHost2 = getHost(url2).toLowerCase();

    return siteHost1.equalsIgnoreCase(siteHost2)
        || (isArcGisHost(siteHost1) && isArcGisHost(siteHost2));
  }

  private String getHost(String url) {

    String host = "";
    try {
      URL u = new URL(url);
      host = u.getHost();
    } catch(MalformedURLException e) {
      // do nothing
    }
    return host;
  }

  // arcgis.com or X.arcgis.com, where X is any subdomain
  private boolean isArcGisHost(String host) {
    // The leading dot keeps a look-alike host such as "notarcgis.com" from matching.
    return host.equals(ARCGIS_DOT_COM) || host.endsWith("." + ARCGIS_DOT_COM);
  }

  /**
   * Returns the job's result. The result type is defined by subclasses.
   * 
   * @return the result of a job
   */
  public abstract Object getResult();
}
