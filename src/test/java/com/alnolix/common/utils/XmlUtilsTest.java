/*
 * Checks XmlUtils end to end. A bean written to XML and read back keeps its key, and null converts
 * to an empty string. Pretty printing adds a declaration and two-space indentation. Text that is
 * not XML makes both reading and pretty printing throw IllegalArgumentException.
 */
package com.alnolix.common.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.alnolix.common.test.KeyValueBean;

import org.junit.jupiter.api.Test;

class XmlUtilsTest {

  @Test
  void convertKeyValueObjectToXmlAndBack() {
    KeyValueBean bean = new KeyValueBean();
    bean.setKey("value");
    String xml = XmlUtils.convertToXml(bean);
    KeyValueBean result = (KeyValueBean) XmlUtils.convertFromXml(xml, KeyValueBean.class);
    assertEquals("value", result.getKey());
  }

  @Test
  void convertNullToEmptyXml() {
    assertEquals("", XmlUtils.convertToXml(null));
  }

  @Test
  void prettyPrintPutsChildOnIndentedLine() {
    String xml = XmlUtils.xmlPrettyPrint("<a><b>x</b></a>");
    // The pretty format ends its lines with CR LF.
    assertEquals(
        "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n<a>\r\n  <b>x</b>\r\n</a>\r\n", xml);
  }

  @Test
  void failToReadTextThatIsNotXml() {
    // Each call has its own assertThrows, so the pretty-print case is still checked after the read
    // case throws.
    assertThrows(IllegalArgumentException.class, () -> {
      XmlUtils.convertFromXml("not xml", KeyValueBean.class);
    });
    assertThrows(IllegalArgumentException.class, () -> {
      XmlUtils.xmlPrettyPrint("not xml");
    });
  }
}
