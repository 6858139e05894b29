/*
 * Presents a core array as a live java.util.List: reads convert each native element with
 * ConversionUtils and dispose it, and writes convert the value, insert it and dispose the element.
 * set is a remove then an add, so it raises modCount twice.
 */
package com.esri.arcgisruntime.internal.util;

import com.esri.arcgisruntime.internal.jni.CoreArray;
import com.esri.arcgisruntime.internal.jni.CoreElement;

import java.util.AbstractList;

/**
 * A live List over a core array: reads and edits go to the array; elements are converted with ConversionUtils on
 * each read.
 */
public class CoreArrayList<E> extends AbstractList<E> {

  private final CoreArray mCoreArray;

  public CoreArrayList(CoreArray coreArray) {
    mCoreArray = coreArray;
  }

  public CoreArray getCoreArray() {
    return mCoreArray;
  }

  @Override
  public int size() {
    return (int) mCoreArray.getSize();
  }

  @SuppressWarnings("unchecked")
  @Override
  public E get(int index) {
    if (index < 0 || index >= size()) {
      throw new IndexOutOfBoundsException("Index " + index + " out of range");
    }
    CoreElement element = mCoreArray.getElement(index);
    try {
      return (E) ConversionUtils.fromCoreElement(element);
    } finally {
      // Runs even when conversion throws, so the native element is freed on every path.
      element.dispose();
    }
  }

  @Override
  public E set(int index, E value) {
    E old = remove(index);
    add(index, value);
    return old;
  }

  @Override
  public void add(int index, E value) {
    // The upper bound is inclusive so that index == size appends; with size 3, indexes 0 to 3
    // pass.
    if (index < 0 || index > size()) {
      throw new IndexOutOfBoundsException("Index " + index + " out of range");
    }
    CoreElement element = ConversionUtils.toCoreElement(value);
    mCoreArray.insert(index, element);
    element.dispose();
    modCount++;
  }

  @Override
  public E remove(int index) {
    // get does the bounds check, so a bad index throws before the array changes.
    E old = get(index);
    mCoreArray.remove(index);
    modCount++;
    return old;
  }
}
