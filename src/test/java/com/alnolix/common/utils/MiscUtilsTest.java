/*
 * Checks that stripping HTML tags from "<html>text</html>" leaves only the inner text.
 */
package com.alnolix.common.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class MiscUtilsTest {

  @Test
  void ensureHtmlTagsStrippedFromText() {
    String text = "<html>text</html>";
    String result = MiscUtils.stripHtmlTags(text);
    assertEquals("text", result);
  }
}
