package com.esri.arcgisruntime.util;

import java.util.List;

/**
 * A list that tells listeners about the elements added to and removed from it.
 */
public interface ListenableList<E> extends List<E> {

  void addListChangedListener(ListChangedListener<E> listener);

  boolean removeListChangedListener(ListChangedListener<E> listener);
}
