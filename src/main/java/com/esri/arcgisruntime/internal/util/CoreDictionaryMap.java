package com.esri.arcgisruntime.internal.util;

import com.esri.arcgisruntime.internal.jni.CoreArray;
import com.esri.arcgisruntime.internal.jni.CoreDictionary;

import java.util.AbstractMap;
import java.util.AbstractSet;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.Set;

/**
 * A read-only Map view over a core dictionary: its keys are strings and its values are the dictionary's elements
 * converted to Java values (see {@link ConversionUtils#fromCoreElement}).
 *
 * @param <K> the key type (String)
 * @param <V> the value type
 */
public final class CoreDictionaryMap<K, V> extends AbstractMap<K, V> {

  private final CoreDictionary mCoreDictionary;

  public CoreDictionaryMap(CoreDictionary coreDictionary) {
    mCoreDictionary = coreDictionary;
  }

  @Override
  public Set<Entry<K, V>> entrySet() {
    return new AbstractSet<Entry<K, V>>() {
      @Override
      public Iterator<Entry<K, V>> iterator() {
        final CoreArray keys = mCoreDictionary.getKeys();
        final long size = keys.getSize();
        return new Iterator<Entry<K, V>>() {
          private long mIndex;

          @Override
          public boolean hasNext() {
            return mIndex < size;
          }

          @SuppressWarnings("unchecked")
          @Override
          public Entry<K, V> next() {
            if (!hasNext()) {
              throw new NoSuchElementException();
            }
            String key = keys.getElement(mIndex++).getString();
            return new SimpleImmutableEntry<>((K) key, (V) ConversionUtils.fromCoreElement(mCoreDictionary.at(key)));
          }
        };
      }

      @Override
      public int size() {
        return CoreDictionaryMap.this.size();
      }
    };
  }

  @Override
  public int size() {
    return (int) mCoreDictionary.getSize();
  }
}
