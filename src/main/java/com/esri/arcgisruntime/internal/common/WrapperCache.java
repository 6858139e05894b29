package com.esri.arcgisruntime.internal.common;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * The API wrappers of core objects, keyed by the core object's handle, so that another Java wrapper of the same
 * native object finds the same API wrapper. Wrappers are held weakly.
 */
public final class WrapperCache<K, W> {

  /**
   * Makes the API wrapper of a core object that has none in the cache.
   */
  public interface WrapperFactory<K, W> {
    W createWrapper(K core);
  }

  private final WrapperFactory<K, W> mFactory;
  private final Map<Long, WeakReference<W>> mWrappers = new HashMap<>();
  private final Map<K, W> mHeld = new HashMap<>();

  public WrapperCache(WrapperFactory<K, W> factory) {
    mFactory = factory;
  }

  /**
   * A cache that only holds the wrappers put in it, strongly, until they are removed.
   */
  public WrapperCache() {
    this(null);
  }

  public synchronized void put(K key, W wrapper) {
    mHeld.put(key, wrapper);
  }

  public synchronized W remove(K key) {
    return mHeld.remove(key);
  }

  public synchronized void add(W wrapper, K core) {
    mWrappers.put(handleOf(core), new WeakReference<>(wrapper));
  }

  /**
   * The cached wrapper of the core object; else the factory's new wrapper, which is cached.
   */
  public synchronized W getOrCreate(K core) {
    WeakReference<W> reference = mWrappers.get(handleOf(core));
    W wrapper = reference != null ? reference.get() : null;
    if (wrapper == null) {
      wrapper = mFactory.createWrapper(core);
      add(wrapper, core);
    }
    return wrapper;
  }

  private static long handleOf(Object core) {
    try {
      return (Long) core.getClass().getMethod("getHandle").invoke(core);
    } catch (ReflectiveOperationException e) {
      throw new IllegalArgumentException("Not a core object: " + core, e);
    }
  }
}
