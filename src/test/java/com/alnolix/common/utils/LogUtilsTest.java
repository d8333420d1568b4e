/*
 * Calls LogUtils.log at each SLF4J level and with a null message; those tests pass as long as no
 * exception escapes, while a null level must raise NullPointerException.
 */
package com.alnolix.common.utils;

import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;
import org.slf4j.event.Level;

class LogUtilsTest {

  @Test
  void failsForInvalidLevelArgument() {
    assertThrows(NullPointerException.class, () -> {
      // logNullMessage shows that a null message with a real level does not throw, so the null
      // level is what fails here.
      LogUtils.log(null, null);
    });
  }

  @Test
  void logNullMessage() {
    LogUtils.log(Level.DEBUG, null);
    assertTrue(true);
  }

  @Test
  void logTraceMessage() {
    String message = "message";
    LogUtils.log(Level.TRACE, message);
    assertTrue(true);
  }

  @Test
  void logDebugMessage() {
    String message = "message";
    LogUtils.log(Level.DEBUG, message);
    assertTrue(true);
  }

  @Test
  void logInfoMessage() {
    String message = "message";
    LogUtils.log(Level.INFO, message);
    assertTrue(true);
  }

  @Test
  void logWarnMessage() {
    String message = "message";
    LogUtils.log(Level.WARN, message);
    assertTrue(true);
  }

  @Test
  void logErrorMessage() {
    String message = "message";
    LogUtils.log(Level.ERROR, message);
    assertTrue(true);
  }
}
