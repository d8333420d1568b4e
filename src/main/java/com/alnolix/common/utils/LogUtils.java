/*
 * Forwards a message to one shared SLF4J logger at a level chosen at runtime, so every message is
 * reported under LogUtils rather than under the calling class.
 */
package com.alnolix.common.utils;

import org.apache.commons.lang3.Validate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.slf4j.event.Level;

/** Utility class that writes a message to the log at a level chosen by the caller. */
public final class LogUtils {

  private static final Logger log = LoggerFactory.getLogger(LogUtils.class);

  /** Prevents object creation. */
  private LogUtils() {}

  /**
   * Writes <code>message</code> through this class' logger at the given <code>level</code>.
   *
   * @param level log level, non-null
   * @param message text to log, possibly null
   */
  public static void log(final Level level, final String message) {
    // Rejects a null level with NullPointerException before anything is logged.
    Validate.notNull(level, "level cannot be null");

    log.atLevel(level).log(message);
  }
}
