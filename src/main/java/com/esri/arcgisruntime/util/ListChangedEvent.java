package com.esri.arcgisruntime.util;

import java.util.EventObject;
import java.util.List;

/**
 * Tells which elements were added to or removed from a {@link ListenableList}, and from which index on.
 */
public final class ListChangedEvent<E> extends EventObject {

  private static final long serialVersionUID = 1L;

  /**
   * What happened to the elements.
   */
  public enum Action {
    ADDED,
    REMOVED
  }

  private final Action mAction;
  private final List<E> mItems;
  private final int mIndex;

  public ListChangedEvent(Object source, Action action, List<E> items, int index) {
    super(source);
    mAction = action;
    mItems = items;
    mIndex = index;
  }

  public Action getAction() {
    return mAction;
  }

  /**
   * Gets the elements added or removed, in list order.
   */
  public List<E> getItems() {
    return mItems;
  }

  /**
   * Gets the index of the first element added or removed.
   */
  public int getIndex() {
    return mIndex;
  }
}
