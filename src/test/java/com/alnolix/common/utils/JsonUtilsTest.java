/*
 * Tests JSON conversion in both directions and writing JSON to a servlet response. Parsing must
 * reject both XML input and JSON missing a colon with IllegalArgumentException. The response test
 * captures the writer into a StringWriter and checks the body, content type, UTF-8 encoding,
 * byte-based content length and status. An already committed response must be refused.
 */
package com.alnolix.common.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.alnolix.common.test.Dummy;
import com.alnolix.common.test.KeyValueBean;

import jakarta.servlet.http.HttpServletResponse;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Constructor;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

class JsonUtilsTest {

  @Test
  void convertFromKeyValueToJsonString() throws Exception {
    Dummy dummy = new Dummy("key", "value");
    String json = JsonUtils.convertToJson(dummy);
    assertNotNull(json);
  }

  @Test
  void convertFromJsonStringToKeyValueObject() {
    String json = "{\"key\": \"value\"}";
    // The target class is passed explicitly, and the result must be an instance of it.
    Object dummy = JsonUtils.convertFromJson(json, KeyValueBean.class);
    assertTrue(dummy instanceof KeyValueBean);
  }

  @Test
  void failToConvertFromJsonStringDueToInvalidJson() {
    String xml =
      "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<NOTVALID>\n" +
      "  <key>\n" + "    value\n" + "  </key>\n</KeyValueBean>\n";

    assertThrows(IllegalArgumentException.class, () -> {
      JsonUtils.convertFromJson(xml, KeyValueBean.class);
    });

  }

  @Test
  void failToConvertFromInvalidJson() {
    // The colon between key and value is missing, so the text is not valid JSON.
    String json = "{\"key\" \"value\"}";
    assertThrows(IllegalArgumentException.class, () -> {
      JsonUtils.convertFromJson(json, KeyValueBean.class);
    });

  }

  @Test
  void writeJsonToResponse() throws Exception {
    // "é" is two bytes in UTF-8, so the content length must count bytes, not chars.
    Dummy dummy = new Dummy("key", "é");
    StringWriter body = new StringWriter();
    HttpServletResponse response = mock(HttpServletResponse.class);
    // The mock's writer is backed by body, so whatever writeJson prints can be read back and
    // compared.
    when(response.getWriter()).thenReturn(new PrintWriter(body));

    JsonUtils.writeJson(dummy, response, 201);

    // Serializing the same object again gives the expected body, so writeJson must produce exactly
    // what convertToJson produces.
    String json = JsonUtils.convertToJson(dummy);
    assertEquals(json, body.toString());
    verify(response).setContentType("application/json");
    verify(response).setCharacterEncoding("UTF-8");
    verify(response).setContentLength(json.getBytes(StandardCharsets.UTF_8).length);
    verify(response).setStatus(201);
  }

  @Test
  void failToWriteJsonToCommittedResponse() {
    HttpServletResponse response = mock(HttpServletResponse.class);
    // getWriter is left unstubbed here; the committed flag alone must trigger the exception.
    when(response.isCommitted()).thenReturn(true);
    assertThrows(IllegalArgumentException.class, () -> {
      JsonUtils.writeJson(new Dummy("key", "value"), response, 200);
    });
  }

  @Test
  void ensurePrivateConstructorWorks() throws Exception {
    Class<?> clazz = Class.forName(JsonUtils.class.getName());
    Constructor<?>[] constructors = clazz.getDeclaredConstructors();
    for (Constructor<?> constructor : constructors) {
      constructor.setAccessible(true);
      assertNotNull(constructor.newInstance());
    }
  }
}
