package com.alnolix.common.utils;

import org.apache.commons.lang3.StringUtils;
import org.apache.oro.text.perl.Perl5Util;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The <code>MiscUtils</code> class provides utilities to handle misc objects.
 *
 */
public final class MiscUtils {

  /**
   * The static logger for this class. It is used by all class instances.
   */
  private static final Logger log = LoggerFactory.getLogger(MiscUtils.class);

  /**
   * Private constructor to support non-instantiation.
   */
  private MiscUtils() {
    super();
  }

  /**
   * Strips all HTml tags from <code>htmlText</code> using Perl5Util.
   *
   * @param htmlText
   *          - HTML formatted text
   *
   * @return String - stripped HTML formatted text into plain text
   */
  public static String stripHtmlTags(final String htmlText) {
    // Null, empty and whitespace-only text is returned as given.
    if (StringUtils.isBlank(htmlText)) {
      return htmlText;
    }

    log.debug("stripping html [{}]", htmlText);

    Perl5Util perlUtil = new Perl5Util();
    // The reluctant match removes each "<...>" up to the nearest ">": "<b>Hi</b>" becomes "Hi".
    return perlUtil.substitute("s/<(.*?)>//gi", htmlText);
  }
}
