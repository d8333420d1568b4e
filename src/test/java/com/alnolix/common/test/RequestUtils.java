package com.alnolix.common.test;

import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.alnolix.common.utils.HttpUtils;

import java.util.Map;

import jakarta.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.Validate;

/**
 * Testing purposes - some useful methods to create Request objects and extract
 * its parameters.
 */
public final class RequestUtils {

  /**
   * Creates a locally mocked HttpServlet Request, using the URL:
   * [scheme]://localhost:[port]/path. It returns a <code>HttpServletRequest</code>.
   *
   * @param scheme (OPTIONAL) "http" or "https"
   * @param port (OPTIONAL) positive integer
   * @param pathInfo (REQUIRED) mocked path - it cannot be null or blank.
   * @param params (REQUIRED) parameters to be added to the mocked url.
   * @return mocked <code>HttpServletRequest</code>
   */
  public static HttpServletRequest createLocalMockRequest(final String scheme, final Integer port,
      String pathInfo, final Map<String, String[]> params) {

    // pathInfo must be non-null and non-empty. Validate throws NullPointerException for null and
    // IllegalArgumentException for empty.
    Validate.notEmpty(pathInfo);
    // Builds the base mock first, then adds the parameter stubs on top of it.
    HttpServletRequest mockRequest = createLocalMockRequest(scheme, port, pathInfo);
    when(mockRequest.getParameterMap()).thenReturn(params);
    // The query string is derived from the same map, so getParameterMap and getQueryString agree.
    when(mockRequest.getQueryString()).thenReturn(HttpUtils.convertToQueryString(params));
    return mockRequest;
  }

  /**
   * Creates a locally mocked HttpServlet Request, using the URL:
   * [scheme]://localhost:[port]/path. It returns a <code>HttpServletRequest</code>.
   *
   * @param scheme (OPTIONAL) "http" or "https"
   * @param port (OPTIONAL) positive integer
   * @param pathInfo (REQUIRED) mocked path - it cannot be null or blank.
   * @return mocked <code>HttpServletRequest</code>
   */
  public static HttpServletRequest createLocalMockRequest(final String scheme, final Integer port,
      final String pathInfo) {
    // Only pathInfo is required. Scheme and port fall back to defaults below.
    Validate.notEmpty(pathInfo);

    // validate scheme
    if (scheme != null) {
      Validate.isTrue(scheme.equals("http") || scheme.equals("https"), "scheme is not valid");
    }

    // validate port
    if (port != null) {
      // Zero and negative ports are rejected.
      Validate.isTrue(port.intValue() > 0, "port is not valid");
    }

    HttpServletRequest mockRequest = mock(HttpServletRequest.class);
    when(mockRequest.getScheme()).thenReturn(scheme == null ? "http" : scheme);
    when(mockRequest.getServerName()).thenReturn("localhost");
    when(mockRequest.getServerPort()).thenReturn(port == null ? 8080 : port.intValue());
    when(mockRequest.getContextPath()).thenReturn("/");
    when(mockRequest.getPathInfo()).thenReturn(pathInfo);
    return mockRequest;
  }

  /**
   * Returns the first value of a request parameter based on its name.
   *
   *
   * @param params request parameters
   * @param name specific request parameter
   * @return parameter
   */
  public static String getParameter(final Map<String, String[]> params, final String name) {

    Validate.notEmpty(name, "name cannot be null or blank");
    Validate.notNull(params, "params cannot be null");
    // An empty map is rejected rather than treated as "parameter absent".
    Validate.notEmpty(params, "params cannot empty");

    String value = null;

    String[] matches = params.get(name);
    // A missing key, an empty array or a null first element all yield null.
    if (matches != null && matches.length != 0 && matches[0] != null) {
      value = matches[0];
    }

    return value;
  }
}
