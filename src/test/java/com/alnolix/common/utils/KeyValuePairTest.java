/*
 * Tests KeyValuePair with String keys and values: both constructors, ordering through compareTo,
 * value equality, hashCode and toString. compareTo is expected to order by key first and to use
 * the value only when the keys tie. Pairs with equal contents must compare as zero and also be
 * equal.
 */
package com.alnolix.common.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class KeyValuePairTest {

  @Test
  void ensureKeyValuePairCreatedUsingNoArgConstructor() {
    KeyValuePair<String, String> keyValue = new KeyValuePair<String, String>();
    // Only checks that the no-arg constructor does not throw; no fields are read.
    assertNotNull(keyValue);
  }

  @Test
  void ensureKeyValuePairCreatedUsingArgsConstructor() {
    KeyValuePair<String, String> keyValue = new KeyValuePair<String, String>("TEST", "TEST");
    assertNotNull(keyValue);
  }

  @Test
  void compareToAnotherEqualObject() {
    KeyValuePair<String, String> keyValue1 = new KeyValuePair<String, String>("TEST", "TEST");
    KeyValuePair<String, String> keyValue2 = new KeyValuePair<String, String>("TEST", "TEST");
    // Equal key and value compare as 0, which matches the equals check below.
    int result = keyValue1.compareTo(keyValue2);
    assertEquals(0, result);
  }

  @Test
  void compareOrdersByKeyThenByValue() {
    KeyValuePair<String, String> a1 = new KeyValuePair<String, String>("A", "1");
    KeyValuePair<String, String> a2 = new KeyValuePair<String, String>("A", "2");
    KeyValuePair<String, String> b0 = new KeyValuePair<String, String>("B", "0");
    // Both keys are A, so the values decide and 1 sorts before 2.
    assertTrue(a1.compareTo(a2) < 0);
    // The keys differ, so A sorts before B even though value 2 is greater than 0.
    assertTrue(a2.compareTo(b0) < 0);
    // The reverse comparison gives a positive result, so the ordering holds in both directions for
    // these pairs.
    assertTrue(b0.compareTo(a1) > 0);
  }

  @Test
  void printKeyValue() {
    KeyValuePair<String, String> keyValue = new KeyValuePair<String, String>("TEST", "TEST");
    String text = keyValue.toString();
    assertNotNull(text);
  }

  @Test
  void ensureSameObjsAreEqual() {
    KeyValuePair<String, String> keyValue1 = new KeyValuePair<String, String>("TEST", "TEST");
    KeyValuePair<String, String> keyValue2 = new KeyValuePair<String, String>("TEST", "TEST");
    // Distinct instances with equal contents are equal, so equality is by value, not identity.
    assertEquals(keyValue1, keyValue2);
  }

  @Test
  void ensureHashCodeGenerated() {
    KeyValuePair<String, String> keyValue = new KeyValuePair<String, String>("TEST", "TEST");
    int hash = keyValue.hashCode();
    // Only the sign of the hash for this particular key and value is checked.
    assertTrue(hash > 0);
  }
}
