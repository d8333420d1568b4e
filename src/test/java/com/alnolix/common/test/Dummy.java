/*
 * Immutable test fixture: both fields are final and set once by the constructor. Unlike
 * KeyValueBean, it has no no-argument constructor and no setter.
 */
package com.alnolix.common.test;

/** Testing purposes - a bean with a key and a value, both read through getters. */
public final class Dummy {

  private final String key;

  private final String value;

  /**
   * Constructor.
   *
   * @param key the key
   * @param value the value
   */
  public Dummy(final String key, final String value) {
    this.key = key;
    this.value = value;
  }

  /**
   * Returns the key.
   *
   * @return the key
   */
  public String getKey() {
    return key;
  }

  /**
   * Returns the value.
   *
   * @return the value
   */
  public String getValue() {
    return value;
  }
}
