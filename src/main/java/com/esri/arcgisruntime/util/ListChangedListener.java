package com.esri.arcgisruntime.util;

/**
 * Receives a {@link ListChangedEvent} each time elements are added to or removed from a {@link ListenableList}.
 */
public interface ListChangedListener<E> {

  void listChanged(ListChangedEvent<E> listChangedEvent);
}
