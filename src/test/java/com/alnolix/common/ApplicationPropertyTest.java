/*
 * Loads one shared ApplicationProperty from test.properties before the tests run. The tests then
 * check string, int and boolean lookups against it. They also check the failures for an unknown
 * resource name and for reading a non-numeric value as an int. Most tests are marked to run
 * concurrently and only read the shared instance.
 */
package com.alnolix.common;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.parallel.ExecutionMode.CONCURRENT;

import org.apache.commons.configuration2.ex.ConversionException;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.parallel.Execution;

class ApplicationPropertyTest {

  private static ApplicationProperty props;

  @BeforeAll
  static void setup() {
    props = ApplicationProperty.instance("test.properties");
  }

  @Test
  @Execution(CONCURRENT)
  void ensurePropertiesLoaded() {
    assertNotNull(props);
  }

  @Test
  @Execution(CONCURRENT)
  void ensurePropertyIsLoaded() {
    String value = props.getPropertyValue("test.key");
    assertNotNull(value);
  }

  @Test
  @Execution(CONCURRENT)
  void ensureIntPropertyIsLoaded() {
    int value = props.getIntValue("int.key");
    assertTrue(value > 0);
  }

  @Test
  @Execution(CONCURRENT)
  void ensureBooleanPropertyIsLoaded() {
    boolean value = props.isTrue("boolean.key");
    assertTrue(value);
  }

  @Test
  void failToLoadIntValue() {
    assertThrows(ConversionException.class, () -> {
      // test.key must hold a value that does not parse as an int, otherwise no ConversionException
      // is raised.
      props.getIntValue("test.key");
    });
  }

  @Test
  @Execution(CONCURRENT)
  void failToLoadProperties() {
    assertThrows(IllegalArgumentException.class, () -> {
      ApplicationProperty.instance("INVALID");
    });

  }
}
