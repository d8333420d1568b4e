/*
 * Picks a readable error message for an exception. It first asks Commons Lang for the message of
 * the deepest cause below the given exception, and falls back to the exception's own message when
 * that text is blank.
 */
package com.alnolix.common.utils;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** Utility class useful for retrieving information from the <code>Throwable</code> hierarchy. */
public final class ExceptionUtils {

  private static final Logger log = LoggerFactory.getLogger(ExceptionUtils.class);

  /** Prevents object creation. */
  private ExceptionUtils() {}

  /**
   * Returns a native text string from one of the following <code>Throwable</code> message sources:
   *
   * <ul>
   *   <li>root throwable <em>cause</em> message;
   *   <li>passed exception message;
   * </ul>
   *
   * The <code>ex</code> parameter must not be <code>null</code>,
   *
   * @param ex <code>Throwable</code> instance, non-<code>null</code>.
   * @return the message, possibly blank or <code>null</code>.
   */
  public static String getNativeErrorText(final Exception ex) {

    Validate.notNull(ex, "ex cannot be null");

    ExceptionUtils.log.debug("resolving nativeText from root throwable cause");

    // Starts from the cause rather than ex itself. Commons Lang prefixes the root message with its
    // short class name, e.g. "IOException: disk full", and returns an empty string when ex has no
    // cause, which leads to the fallback below.
    String nativeText = org.apache.commons.lang3.exception.ExceptionUtils.getRootCauseMessage(
        ex.getCause());

    ExceptionUtils.log.debug("Root throwable nativeText [{}]", nativeText);

    if (StringUtils.isBlank(nativeText)) {

      // root throwable cause is not available use the passed exception
      ExceptionUtils.log.debug("resolving nativeText from current exception cause");

      // Can itself be null or blank; it is returned as is.
      nativeText = ex.getMessage();

      ExceptionUtils.log.debug("Current exception nativeText [{}]", nativeText);
    }

    return nativeText;
  }
}
