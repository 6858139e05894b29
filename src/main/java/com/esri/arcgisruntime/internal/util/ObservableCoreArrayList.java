package com.esri.arcgisruntime.internal.util;

import com.esri.arcgisruntime.internal.jni.CoreArray;

/**
 * A CoreArrayList that calls onListChanged after each change made through it.
 */
public abstract class ObservableCoreArrayList<E> extends CoreArrayList<E> {

  public ObservableCoreArrayList(CoreArray coreArray) {
    super(coreArray);
  }

  /**
   * Called after each add or remove (a set is a remove then an add).
   */
  public abstract void onListChanged();

  @Override
  public void add(int index, E value) {
    super.add(index, value);
    onListChanged();
  }

  @Override
  public E remove(int index) {
    E old = super.remove(index);
    onListChanged();
    return old;
  }
}
