/*
 * Checks FileUtils' two classpath helpers against three inputs: a file that exists, a name that
 * does not, and a file whose content cannot be parsed. A missing name gives false or an empty
 * Properties, while the malformed file makes loading throw.
 */
package com.alnolix.common.utils;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Properties;

import org.junit.jupiter.api.Test;

class FileUtilsTest {

  @Test
  void failFindingFileInClasspath() {
    boolean status = FileUtils.fileFoundInClasspath("NOT_VALID");
    assertFalse(status);
  }

  @Test
  void ensureFileFoundInClasspath() {
    // test.properties must be on the test classpath. Other tests load it too.
    boolean status = FileUtils.fileFoundInClasspath("test.properties");
    assertTrue(status);
  }

  @Test
  void failLoadPropertiesLoadedFromClasspath() {
    // A missing file yields an empty Properties rather than null or an exception.
    Properties props = FileUtils.getPropertiesInClasspath("NOT_VALID");
    assertTrue(props.isEmpty());
  }

  @Test
  void ensurePropertiesLoadedFromClasspath() {
    Properties props = FileUtils.getPropertiesInClasspath("test.properties");
    assertNotNull(props);
    // test.properties has to define test.key; only its presence is checked, not its value.
    Object object = props.get("test.key");
    assertNotNull(object);
  }

  @Test
  void failLoadPropertiesWithMalformedEscape() {
    // Unlike a missing file, this parse failure is not turned into an empty result.
    assertThrows(IllegalArgumentException.class, () -> {
      FileUtils.getPropertiesInClasspath("malformed.properties");
    });
  }
}
