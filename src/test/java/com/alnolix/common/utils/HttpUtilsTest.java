package com.alnolix.common.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.Mockito.when;

import com.alnolix.common.test.Dummy;
import com.alnolix.common.test.RequestUtils;

import java.lang.reflect.Constructor;
import java.math.BigInteger;
import java.net.URI;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import jakarta.servlet.http.HttpServletRequest;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class HttpUtilsTest {

  /**
   * The field is static but reset by setup before every test, so no stubbing carries over between
   * tests; the local mockRequest variables in several tests shadow it.
   */
  private static HttpServletRequest mockRequest;

  @BeforeEach
  void setup() {
    mockRequest = RequestUtils.createLocalMockRequest("http", 8080, "/path");
    when(mockRequest.getPathInfo()).thenReturn("/path");
  }

  @Test
  void ensureIpV4ConvertedToNumber() {
    Long nr = HttpUtils.ipV4ToNumber("10.10.10.10");
    assertNotNull(nr);
  }

  @Test
  void ensureIpV6ConvertedToNumber() {
    BigInteger nr = HttpUtils.ipV6ToBigInteger("2001:0db8:85a3:0000:0000:8a2e:0370:7334");
    assertNotNull(nr);
  }

  @Test
  void failInvalidIpV4ConvertedToNumber() {
    assertThrows(IllegalArgumentException.class, () -> {
      HttpUtils.ipV4ToNumber("NOT_VALID");
    });
  }

  @Test
  void failInvalidIpV6ConvertedToNumber() {
    assertThrows(IllegalArgumentException.class, () -> {
      // An empty string must be rejected with IllegalArgumentException, the same exception as
      // malformed IPv4 text.
      HttpUtils.ipV6ToBigInteger("");
    });
  }

  @Test
  void ensureIpRetrievedFromXForwardedForHeader() {
    HttpServletRequest mockRequest = RequestUtils.createLocalMockRequest("http", 8080, "/path");
    // Only this header is stubbed; every other getHeader call and getRemoteAddr return null from
    // the mock.
    when(mockRequest.getHeader("X-Forwarded-For")).thenReturn("10.10.10.10");
    String ip = HttpUtils.getIpFromRequest(mockRequest);
    assertNotNull(ip);
    // The client may send its own first entry; the last one is added by the nearest proxy.
    when(mockRequest.getHeader("X-Forwarded-For")).thenReturn("203.0.113.9, 10.10.10.10");
    assertEquals("10.10.10.10", HttpUtils.getIpFromRequest(mockRequest));
  }

  @Test
  void ensureIpRetrievedFromClientIpHeader() {
    HttpServletRequest mockRequest = RequestUtils.createLocalMockRequest("http", 8080, "/path");
    when(mockRequest.getHeader("Client-IP")).thenReturn("10.10.10.10");
    String ip = HttpUtils.getIpFromRequest(mockRequest);
    assertNotNull(ip);
  }

  @Test
  void ensureIpRetrievedFromXForwardedHeader() {
    HttpServletRequest mockRequest = RequestUtils.createLocalMockRequest("http", 8080, "/path");
    when(mockRequest.getHeader("X-Forwarded")).thenReturn("10.10.10.10");
    String ip = HttpUtils.getIpFromRequest(mockRequest);
    assertNotNull(ip);
  }

  @Test
  void ensureIpRetrievedFromXClusterClientIpHeader() {
    HttpServletRequest mockRequest = RequestUtils.createLocalMockRequest("http", 8080, "/path");
    when(mockRequest.getHeader("X-Cluster-Client-IP")).thenReturn("10.10.10.10");
    String ip = HttpUtils.getIpFromRequest(mockRequest);
    assertNotNull(ip);
  }

  @Test
  void ensureIpRetrievedFromForwardedForHeader() {
    HttpServletRequest mockRequest = RequestUtils.createLocalMockRequest("http", 8080, "/path");
    when(mockRequest.getHeader("Forwarded-For")).thenReturn("10.10.10.10");
    String ip = HttpUtils.getIpFromRequest(mockRequest);
    assertNotNull(ip);
  }

  @Test
  void ensureIpRetrievedFromForwardedHeader() {
    HttpServletRequest mockRequest = RequestUtils.createLocalMockRequest("http", 8080, "/path");
    when(mockRequest.getHeader("Forwarded")).thenReturn("10.10.10.10");
    String ip = HttpUtils.getIpFromRequest(mockRequest);
    assertNotNull(ip);
  }

  @Test
  void ensureIpRetrievedFromRequestObject() {
    HttpServletRequest mockRequest = RequestUtils.createLocalMockRequest("http", 8080, "/path");
    // No header is stubbed, so each getHeader call returns null and the remote address is the only
    // value available.
    when(mockRequest.getRemoteAddr()).thenReturn("10.10.10.10");
    String ip = HttpUtils.getIpFromRequest(mockRequest);
    assertNotNull(ip);
  }

  @Test
  void ensureGetBaseURINotNull() {
    HttpServletRequest request = RequestUtils.createLocalMockRequest("http", 8080, "/path");

    URI uri = HttpUtils.getBaseURI(request);
    assertNotNull(uri);
  }

  @Test
  void ensureGetURINotNull() {
    Map<String, String[]> params = new HashMap<>();
    String[] value = new String[] {"valid"};
    params.put("key", value);
    // The four-argument factory also stubs getParameterMap and getQueryString, the latter built by
    // HttpUtils.convertToQueryString itself.
    HttpServletRequest request = RequestUtils.createLocalMockRequest("http", 8080, "/path", params);

    URI uri = HttpUtils.getURI(request);
    assertNotNull(uri);
  }

  @Test
  void convertHttpRequestParametersToQueryString1() {
    // LinkedHashMap keeps insertion order, so the keys appear in the query string as key1, key2,
    // key3.
    Map<String, String[]> params = new LinkedHashMap<>();
    String[] value1 = new String[] {"valid"};
    params.put("key1", value1);
    String[] value2 = new String[] {"valid1", "valid2"};
    params.put("key2", value2);
    params.put("key3", new String[] {"[a&b]"});
    HttpServletRequest request = RequestUtils.createLocalMockRequest("http", 8080, "/path", params);
    String query = HttpUtils.convertToQueryString(request.getParameterMap());
    // A multi-valued key is repeated once per value, and reserved characters are percent-encoded:
    // "[" becomes %5B, "&" becomes %26 and "]" becomes %5D, so "[a&b]" turns into %5Ba%26b%5D.
    assertEquals("key1=valid&key2=valid1&key2=valid2&key3=%5Ba%26b%5D", query);
  }

  @Test
  void convertObjectToQueryString2() {
    Dummy dummy = new Dummy("key", "value");
    // The object overload takes a bean instead of a parameter map; only non-null output is
    // checked.
    String query = HttpUtils.convertToQueryString(dummy);
    assertNotNull(query);
  }

  @Test
  void failToGetBaseURIWhenRequestIsNull() {
    // A null request must fail with NullPointerException rather than IllegalArgumentException.
    assertThrows(NullPointerException.class, () -> {
      HttpUtils.getBaseURI(null);
    });
  }

  @Test
  void ensureGetURINotNullForRequestWithParameters() {
    // The arguments are request, context path, servlet path and query string; scheme, host, port
    // and path info come from the shared mock.
    URI uri = HttpUtils.getURI(mockRequest, "/", "servlet", "foo=bar");
    // The given context path replaces the request's own "/".
    assertEquals("http://localhost:8080/servlet/path?foo=bar", uri.toString());
  }

  @Test
  void failToGetBaseURIWhenRequestIsNullAndQueryStringIsPopulated() {
    assertThrows(NullPointerException.class, () -> {
      HttpUtils.getURI(null, "/", "servlet", "foo=bar");
    });
  }

  @Test
  void failForNullServletPath() {
    assertThrows(NullPointerException.class, () -> {
      // A null servlet path must fail with NullPointerException.
      HttpUtils.getURI(mockRequest, "/", null, "foo=bar");
    });
  }

  @Test
  void ensureValidHttpStatusCode() {
    // 500 must count as a valid status code, so server error codes are within the accepted range.
    boolean status = HttpUtils.isHttpStatusCodeValid(500);
    assertTrue(status);
  }

  @Test
  void ensurePrivateConstructorWorks() throws Exception {
    // Each declared constructor is opened and called with no arguments, so this fails if any
    // constructor gains parameters.
    Class<?> clazz = Class.forName(HttpUtils.class.getName());
    Constructor<?>[] constructors = clazz.getDeclaredConstructors();
    for (Constructor<?> constructor : constructors) {
      constructor.setAccessible(true);
      assertNotNull(constructor.newInstance());
    }
  }
}
