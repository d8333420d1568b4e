/*
 * Mutable test fixture whose default constructor and setter let XmlUtilsTest rebuild it from XML.
 */
package com.alnolix.common.test;

/** Testing purposes - a bean with a no-argument constructor and a <code>key</code> property. */
public class KeyValueBean {

  private String key;

  /**
   * Returns the key.
   *
   * @return the key
   */
  public String getKey() {
    return key;
  }

  /**
   * Sets the key.
   *
   * @param key the key
   */
  public void setKey(final String key) {
    this.key = key;
  }
}
