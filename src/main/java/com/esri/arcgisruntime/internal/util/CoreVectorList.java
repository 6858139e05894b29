package com.esri.arcgisruntime.internal.util;

import com.esri.arcgisruntime.internal.jni.CoreElement;
import com.esri.arcgisruntime.internal.jni.CoreVector;
import com.esri.arcgisruntime.util.ListChangedEvent;
import com.esri.arcgisruntime.util.ListChangedListener;
import com.esri.arcgisruntime.util.ListenableList;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A live List over a core vector: reads and edits go to the vector, elements are converted with ConversionUtils.
 * Each element is converted once and kept, so get(i) gives the same object until it is removed. Listeners hear of
 * every add and remove made through this list, with the owner as the event source.
 */
public class CoreVectorList<E> extends AbstractList<E> implements ListenableList<E> {

  private final CoreVector mCoreVector;
  private final ListenableList<E> mOwner;
  /** The converted elements, in vector order; null where not converted yet. */
  private final List<E> mElements = new ArrayList<>();
  private final List<ListChangedListener<E>> mListeners = new CopyOnWriteArrayList<>();

  public CoreVectorList(CoreVector coreVector) {
    this(null, coreVector);
  }

  /**
   * @param owner the list that events name as their source; null for this list
   */
  public CoreVectorList(ListenableList<E> owner, CoreVector coreVector) {
    mCoreVector = coreVector;
    mOwner = owner != null ? owner : this;
  }

  public CoreVector getCoreVector() {
    return mCoreVector;
  }

  @Override
  public void addListChangedListener(ListChangedListener<E> listener) {
    mListeners.add(listener);
  }

  @Override
  public boolean removeListChangedListener(ListChangedListener<E> listener) {
    return mListeners.remove(listener);
  }

  @Override
  public int size() {
    return (int) mCoreVector.getSize();
  }

  @SuppressWarnings("unchecked")
  @Override
  public E get(int index) {
    checkIndex(index, size());
    syncElements();
    E value = mElements.get(index);
    if (value == null) {
      CoreElement element = mCoreVector.at(index);
      value = (E) ConversionUtils.fromCoreElement(element);
      if (element != null) {
        element.dispose();
      }
      mElements.set(index, value);
    }
    return value;
  }

  @Override
  public E set(int index, E value) {
    E old = get(index);
    CoreElement element = ConversionUtils.toCoreElement(value);
    mCoreVector.remove(index);
    insert(index, element);
    mElements.set(index, value);
    fire(ListChangedEvent.Action.REMOVED, old, index);
    fire(ListChangedEvent.Action.ADDED, value, index);
    return old;
  }

  @Override
  public void add(int index, E value) {
    checkIndex(index, size() + 1);
    syncElements();
    insert(index, ConversionUtils.toCoreElement(value));
    mElements.add(index, value);
    modCount++;
    fire(ListChangedEvent.Action.ADDED, value, index);
  }

  @Override
  public E remove(int index) {
    E old = get(index);
    mCoreVector.remove(index);
    mElements.remove(index);
    modCount++;
    fire(ListChangedEvent.Action.REMOVED, old, index);
    return old;
  }

  /** Inserts the element into the vector and frees it. */
  private void insert(int index, CoreElement element) {
    mCoreVector.insert(index, element);
    if (element != null) {
      element.dispose();
    }
  }

  /** Starts the kept elements afresh when the vector was changed other than through this list. */
  private void syncElements() {
    int size = size();
    if (mElements.size() != size) {
      mElements.clear();
      mElements.addAll(Collections.<E>nCopies(size, null));
    }
  }

  private void fire(ListChangedEvent.Action action, E item, int index) {
    if (mListeners.isEmpty()) {
      return;
    }
    ListChangedEvent<E> event = new ListChangedEvent<>(mOwner, action, Collections.singletonList(item), index);
    for (ListChangedListener<E> listener : mListeners) {
      listener.listChanged(event);
    }
  }

  private static void checkIndex(int index, int size) {
    if (index < 0 || index >= size) {
      throw new IndexOutOfBoundsException("Index " + index + " out of range");
    }
  }
}
