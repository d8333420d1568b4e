/*
 * Holds a key and a value, and bases equality, hashing and ordering on exactly those two fields.
 * equals and hashCode read the same fields through null-tolerant helpers, so equal pairs always
 * hash alike and two all-null pairs are equal. compareTo hands both fields to CompareToBuilder,
 * which decides on the key and looks at the value only when the keys tie.
 */
package com.alnolix.common.utils;

import java.util.Objects;

import org.apache.commons.lang3.builder.CompareToBuilder;

/**
 * The <code>KeyValuePair</code> class holds a key and its value. Two pairs are equal when their
 * keys and values are equal, and pairs are ordered by key, then by value.
 *
 * @param <K> type of the key
 * @param <V> type of the value
 */
public class KeyValuePair<K, V> implements Comparable<KeyValuePair<K, V>> {

  /**
   * Not final; the no-argument constructor leaves this and value null.
   */
  private K key;

  private V value;

  /** Creates a pair with no key and no value. */
  public KeyValuePair() {}

  /**
   * Creates a pair of the given key and value.
   *
   * @param key the key
   * @param value the value
   */
  public KeyValuePair(final K key, final V value) {
    this.key = key;
    this.value = value;
  }

  /**
   * Compares this pair with another, by key, then by value. Keys and values must be
   * <code>Comparable</code>; a <code>null</code> one comes first.
   *
   * @param other pair to compare with, non-null
   * @return a negative number, zero or a positive number as this pair is less than, equal to or
   *     greater than <code>other</code>
   */
  @Override
  public int compareTo(final KeyValuePair<K, V> other) {
    // Once an earlier append finds a difference, the later ones are skipped. For example, ("a", 1)
    // against ("a", 2) ties on key, so the values decide and the result is negative. A key or
    // value that is not Comparable makes the builder throw ClassCastException.
    return new CompareToBuilder()
        .append(key, other.key)
        .append(value, other.value)
        .toComparison();
  }

  /**
   * Returns <code>true</code> if <code>obj</code> is a <code>KeyValuePair</code> with an equal key
   * and an equal value.
   *
   * @param obj object to compare with
   * @return <code>true</code> if equal; <code>false</code> otherwise.
   */
  @Override
  public boolean equals(final Object obj) {
    if (this == obj) {
      return true;
    }
    if (!(obj instanceof KeyValuePair)) {
      return false;
    }
    final KeyValuePair<?, ?> other = (KeyValuePair<?, ?>) obj;
    return Objects.equals(key, other.key) && Objects.equals(value, other.value);
  }

  /**
   * Returns a hash code built from the key and the value.
   *
   * @return the hash code
   */
  @Override
  public int hashCode() {
    return Objects.hash(key, value);
  }

  /**
   * Returns the key and the value as text.
   *
   * @return text such as <code>KeyValuePair [key=k, value=v]</code>
   */
  @Override
  public String toString() {
    return "KeyValuePair [key=" + key + ", value=" + value + "]";
  }
}
