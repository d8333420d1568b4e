/*
 * Helpers for web request handling: turning IP addresses into numbers, finding the client address
 * from proxy headers, rebuilding request URIs, building URL-encoded query strings from a bean or a
 * parameter map, and checking status codes against the HttpComponents constants. The URI builders
 * share one path. getBaseURI assembles scheme, host, optional port and context path, and both
 * getURI variants start from that string, append servlet path, path info and query text, then
 * parse the result. All methods are static and keep no state between calls. Bad input ends in
 * IllegalArgumentException; a URI that fails to parse ends in IllegalStateException.
 */
package com.alnolix.common.utils;

import jakarta.servlet.http.HttpServletRequest;

import java.lang.reflect.Field;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Set;

import org.apache.commons.beanutils.BeanMap;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;
import org.apache.hc.core5.http.HttpStatus;
import org.apache.oro.text.perl.Perl5Util;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * API utility to assist building URLs respecting browser-based proxies and URL query
 * construction.
 */
public final class HttpUtils {

  private static final Logger log = LoggerFactory.getLogger(HttpUtils.class);

  /**
   * Left out of built URLs together with HTTPS_PORT; see getBaseURI.
   */
  private static final int HTTP_PORT = 80;

  private static final int HTTPS_PORT = 443;

  private static final String IPV4_REGEX =
      "/^(\\d{1,3})\\.(\\d{1,3})\\.(\\d{1,3})\\.(\\d{1,3})$/";

  /**
   * Returns an integer representation corresponding to the IPV4 address for the input address.
   * Parameter <code>ipV4Address</code> must not be null or empty. A sample <code>ipV4Address</code>
   * may contain a string like "203.0.113.11".
   *
   * @param ipV4Address an IP V4 address dotted format
   * @return a <code>Long</code> IP numeric representation
   */
  public static Long ipV4ToNumber(final String ipV4Address) {
    Validate.notEmpty(ipV4Address, "ipV4Address cannot be null or blank.");

    HttpUtils.log.debug("ipV4Address is [{}]", ipV4Address);

    long part = 0L;
    long ipNumber = 0L;

    final Perl5Util perlUtil = new Perl5Util();
    // The input is trimmed first, so surrounding spaces are accepted. The Perl5Util instance keeps
    // the match groups read in the loop below, so the match must run first on the same instance.
    if (!perlUtil.match(HttpUtils.IPV4_REGEX, ipV4Address.trim())) {
      HttpUtils.log.error("ipV4Address [{}] is not a valid IPv4 address.", ipV4Address);
      throw new IllegalArgumentException("not valid IPv4 :" + ipV4Address);
    }

    for (int i = 1; i < 5; i++) {

      final String text = perlUtil.group(i);
      Validate.notBlank(text);

      // The digit-only pattern has already made each group numeric; this check still guards the
      // parse.
      if (!StringUtils.isNumeric(text)) {
        throw new IllegalArgumentException("text [" + text + "] not a number.");
      }

      // non-negative textual number at this point
      part = Integer.parseInt(text);
      // Three-digit groups can reach 999, so every octet is range-checked here.
      Validate.isTrue(part <= 255, "not valid IPv4 :%s", ipV4Address);
      ipNumber = ipNumber << 8;
      ipNumber |= part;
    }

    HttpUtils.log.debug("Incoming IP Address [{}]", ipV4Address);
    HttpUtils.log.debug("Corresponding IP number [{}]", ipNumber);
    return ipNumber;
  }

  /**
   * Returns the <code>BigInteger</code> representation of an Internet Protocol (IP) address based
   * on the provided host address. Useful for IPV6 related purposes.
   *
   * @param hostAddr the Host address string
   * @return the computed IP <code>BigInteger</code>
   */
  public static BigInteger ipV6ToBigInteger(final String hostAddr) {
    Validate.notEmpty(hostAddr);

    HttpUtils.log.debug("converting hostAddr [{}] to an IP BigInteger...", hostAddr);

    InetAddress addr;

    try {
      // A literal address parses without a lookup, but a host name is resolved through DNS, and
      // the number then belongs to the address it resolves to.
      addr = InetAddress.getByName(hostAddr);
    } catch (UnknownHostException ex) {
      throw new IllegalArgumentException("Cannot determine InetAddr for hostAddr: " + hostAddr, ex);
    }

    final byte[] bytes = addr.getAddress();
    // Signum 1 reads the 4 or 16 address bytes as unsigned. ::1 gives 1, and IPv4 text gives the
    // same value as ipV4ToNumber.
    final BigInteger ipNr = new BigInteger(1, bytes);
    HttpUtils.log.debug("hostAddr [{}] converted to an IP BigInteger [{}]", hostAddr, ipNr);
    return ipNr;
  }

  /**
   * Get visitor's IP Address, preferring proxy headers over the remote address. Where a header
   * lists several addresses, the last one, added by the nearest proxy, is taken.
   *
   * @param request the <code>HttpServletRequest</code> containing client and server information
   * @return the IP address of the remote client.
   */
  public static String getIpFromRequest(final HttpServletRequest request) {
    Validate.notNull(request);

    String ipAddr = null;

    // All six headers are read up front; the chain below takes the first non-blank one in this
    // order.
    final String xForwardedFor = request.getHeader("X-Forwarded-For");
    final String clientIp = request.getHeader("Client-IP");
    final String xForwarded = request.getHeader("X-Forwarded");
    final String xClusterClientIp = request.getHeader("X-Cluster-Client-IP");
    final String forwardedFor = request.getHeader("Forwarded-For");
    final String forwarded = request.getHeader("Forwarded");

    if (StringUtils.isNotBlank(xForwardedFor)) {

      final String[] ips = xForwardedFor.split(",");
      ipAddr = ips[ips.length - 1];
      // Means it is behind a Proxy
      HttpUtils.log.info("IP address detected from a Proxy X-Forwarded-For Header [{}]", ipAddr);

    } else if (StringUtils.isNotBlank(clientIp)) {

      final String[] ips = clientIp.split(",");
      ipAddr = ips[ips.length - 1];
      // Means it is behind a Proxy
      HttpUtils.log.info("IP address detected from a Proxy CLIENT-IP Header [{}]", ipAddr);

    } else if (StringUtils.isNotBlank(xForwarded)) {

      final String[] ips = xForwarded.split(",");
      ipAddr = ips[ips.length - 1];
      // Means it is behind a Proxy
      HttpUtils.log.info("IP address detected from a Proxy X-FORWARDED Header [{}]", ipAddr);

    } else if (StringUtils.isNotBlank(xClusterClientIp)) {

      final String[] ips = xClusterClientIp.split(",");
      ipAddr = ips[ips.length - 1];
      // Means it is behind a Proxy
      HttpUtils.log.info(
          "IP address detected from a Proxy X-CLUSTER-CLIENT-IP Header [{}]", ipAddr);

    } else if (StringUtils.isNotBlank(forwardedFor)) {

      final String[] ips = forwardedFor.split(",");
      ipAddr = ips[ips.length - 1];
      HttpUtils.log.info("IP address detected from a Proxy FORWARDED-FOR Header [{}]", ipAddr);

    } else if (StringUtils.isNotBlank(forwarded)) {

      final String[] ips = forwarded.split(",");
      ipAddr = ips[ips.length - 1];
      // a standard element holds pairs such as for=192.0.2.60;proto=http
      final int forIndex = StringUtils.indexOfIgnoreCase(ipAddr, "for=");
      // After for=, the text is cut at the first ";" and quotes are stripped, so
      // for="[2001:db8::1]";proto=https leaves [2001:db8::1]. An element without for= is kept
      // whole.
      if (forIndex >= 0) {
        ipAddr = StringUtils.substringBefore(ipAddr.substring(forIndex + 4), ";").replace("\"", "");
      }
      HttpUtils.log.info("IP address detected from a Proxy FORWARDED Header [{}]", ipAddr);

    } else {
      // Means that a direct connection was made without a Proxy
      ipAddr = request.getRemoteAddr();
      HttpUtils.log.debug("IP address detected from HTTP remote address [{}]", ipAddr);
    }

    return ipAddr.trim();
  }

  /**
   * Returns the base-uri based on the <code>HttpServletRequest</code> information. The base-uri
   * includes scheme, host and port, and context path (if available). The base-uri <b>does
   * not</b> include servlet path.
   *
   * @param request non-nullable <code>HttpServletRequest</code> instance
   * @return non-nullable base <code>URI</code> instance
   */
  public static URI getBaseURI(final HttpServletRequest request) {
    Validate.notNull(request);

    final String scheme = request.getScheme();
    final String host = request.getServerName();
    final int port = request.getServerPort();
    final String contextPath = request.getContextPath();

    final StringBuilder url = new StringBuilder();
    url.append(scheme);
    url.append("://");
    url.append(host);

    if ((port != HttpUtils.HTTP_PORT) && (port != HttpUtils.HTTPS_PORT)) {
      // only add the port if not the default HTTP and HTTPS ports
      url.append(":");
      url.append(port);
    }

    // The servlet API gives "" for the root application and otherwise a path starting with "/", so
    // it follows the host or port directly.
    url.append(contextPath);

    HttpUtils.log.debug("Constructed URL [{}]", url);

    URI uri;
    try {
      // The parts are joined without escaping, so a character not allowed in a URI makes this
      // fail, which surfaces as IllegalStateException.
      uri = new URI(url.toString());
    } catch (URISyntaxException ex) {
      throw new IllegalStateException("Unexpected error: : " + ex.getMessage(), ex);
    }

    return uri;
  }

  /**
   * Returns a properly formatted URL query string based on the name/value pairs found in the
   * <code>obj</code> parameter.
   *
   * @param obj for which properties name/value pairs will be gathered.
   * @return a properly formatted query string from the object's properties, or blank string.
   */
  public static String convertToQueryString(final Object obj) {
    Validate.notNull(obj);

    // BeanMap exposes the object's readable bean properties as entries; getClass shows up as the
    // property "class", which is skipped below.
    final BeanMap map = new BeanMap(obj);
    final Set<Map.Entry<Object, Object>> set = map.entrySet();

    final StringBuilder buff = new StringBuilder();

    for (final Map.Entry<Object, Object> entry : set) {
      final Object key = entry.getKey();

      if (!(key instanceof String)) {
        HttpUtils.log.warn("key [{}] is null or not a string", key);
        continue;
      }
      if ("class".equals(key)) {
        HttpUtils.log.debug("skipping key [{}] from the query string", key);
        continue;
      }

      // Null turns into "", so null and blank values are both left out.
      final String value = entry.getValue() == null ? "" : entry.getValue().toString();

      if (StringUtils.isBlank(value)) {
        HttpUtils.log.debug("skipping key [{}] from queryString due to blank value [{}]", key, value);
        continue;
      }

      buff.append(key);
      buff.append("=");
      // Only values are encoded, form-style in UTF-8, so "a b&c" becomes a+b%26c; keys are written
      // as the property names.
      buff.append(URLEncoder.encode(value, StandardCharsets.UTF_8));
      buff.append("&");
    }

    final String result = buff.toString();
    // Each pair ends with "&" and the last one is cut off; an empty buffer means no property
    // qualified.
    if (result.isEmpty()) {
      return "";
    }
    return result.substring(0, result.length() - 1);
  }

  /**
   * Converts an entire <code>HTTP request parameters</code> map into URL's query string. This
   * method iterates over the <code>Map</code> using name value pairs and converts the map into a
   * URL query string. If the <code>Map</code> is <code>null</code> or empty, an empty string is
   * returned.
   *
   * @param params the map for which the URL query string is to be constructed.
   * @return a properly formatted query string from the map, or blank string.
   */
  public static String convertToQueryString(final Map<String, String[]> params) {
    if ((params != null) && !params.isEmpty()) {

      final StringBuilder buff = new StringBuilder();

      final Set<Map.Entry<String, String[]>> entries = params.entrySet();
      for (final Map.Entry<String, String[]> entry : entries) {
        final String[] arr = entry.getValue();
        // Each array element becomes its own pair under the same key, so tag -> {x, "y z"} gives
        // tag=x&tag=y+z; an empty array adds nothing.
        for (final String value : arr) {
          buff.append(entry.getKey());
          buff.append("=");
          buff.append(URLEncoder.encode(value, StandardCharsets.UTF_8));
          buff.append("&");
        }
      }

      final String result = buff.toString();
      // Reached when every array is empty, leaving nothing to trim.
      if (result.isEmpty()) {
        return "";
      }
      return result.substring(0, result.length() - 1);
    } else {
      return "";
    }
  }

  /**
   * Returns the full URI including query parameters (if available) based on the <code>
   * HttpServletRequest</code> information. This method is suitable to be invoked by
   * <code>GET</code> and <code>POST</code> <code>HttpServlet</code> methods.
   *
   * @param request non-nullable <code>HttpServletRequest</code> instance
   * @return <code>URI</code> instance
   */
  public static URI getURI(final HttpServletRequest request) {
    // The null check on request happens inside getBaseURI, before request is used here.
    final URI baseUri = HttpUtils.getBaseURI(request);
    final String baseUrl = baseUri.toString();

    final StringBuilder url = new StringBuilder(baseUrl);

    final String servletPath = request.getServletPath();
    if (StringUtils.isNotBlank(servletPath)) {
      url.append(servletPath);
    }

    final String pathInfo = request.getPathInfo();
    if (StringUtils.isNotBlank(pathInfo)) {
      if (url.toString().endsWith("/") && pathInfo.startsWith("/")) {
        url.append(pathInfo.substring(1));
      } else {
        url.append(pathInfo);
      }
    }

    final String queryString = request.getQueryString();
    if (StringUtils.isNotBlank(queryString)) {
      url.append("?");
      // The request's query string is appended as received, without encoding it again.
      url.append(queryString);
    }
    HttpUtils.log.debug("Constructed URL [{}]", url);

    URI uri = null;
    try {
      uri = new URI(url.toString());
    } catch (URISyntaxException ex) {
      throw new IllegalStateException("Unexpected error: : " + ex.getMessage(), ex);
    }

    return uri;
  }

  /**
   * Returns the <code>URI</code> instance including query parameters (if available) based on the
   * <code>HttpServletRequest</code> information. This method is suitable to be invoked by
   * <code>GET</code> and <code>POST</code> <code>HttpServlet</code> method that needs to overwrite
   * the <code>contextPath</code>, <code>servletPath</code> and <code>queryString</code> portions of
   * the request.
   *
   * @param request non-nullable, valid <code>HttpServletRequest</code> instance.
   * @param contextPath a possibly null, blank <code>contextPath</code> instance. Will always have
   *     <u>leading/trailing</u> <b><code>"/"</code></b> separators.
   * @param servletPath a non-nullable, non-blank <code>servletPath</code> string. Will always have
   *     leading "/".
   * @param queryString a possibly blank or null <code>queryString</code>
   * @return a fully constructed <code>URI</code>
   */
  public static URI getURI(
      final HttpServletRequest request,
      final String contextPath,
      final String servletPath,
      final String queryString) {
    final URI baseUri = HttpUtils.getBaseURI(request);

    // will always have servletPath with leading "/"
    Validate.notBlank(servletPath);

    final String pathInfo = request.getPathInfo();
    final String requestQueryString = request.getQueryString();
    final String baseUrl = baseUri.toString();

    final StringBuilder url = new StringBuilder(baseUrl);

    // will always have leading/trailing "/", and replaces the request's own context path
    if (StringUtils.isNotBlank(contextPath)) {
      url.setLength(baseUrl.length() - request.getContextPath().length());
      url.append(contextPath);
    }

    // will always have leading "/"
    url.append(servletPath);

    // will always have leading "/"
    if (StringUtils.isNotBlank(pathInfo)) {
      url.append(pathInfo);
    }

    // The request's query comes first. The caller's query follows it after "&", or starts the
    // query with "?" when the request has none, so a=1 and b=2 give ?a=1&b=2.
    if (requestQueryString != null) {
      url.append("?");
      url.append(requestQueryString);
    }

    if (StringUtils.isNotBlank(queryString)) {
      if (requestQueryString != null) {
        url.append("&");
      } else {
        url.append("?");
      }
      url.append(queryString);
    }

    HttpUtils.log.debug("Constructed URL [{}]", url);

    URI uri = null;
    try {
      uri = new URI(url.toString());
    } catch (URISyntaxException ex) {
      throw new IllegalStateException("Unexpected error: : " + ex.getMessage(), ex);
    }

    return uri;
  }

  /**
   * This method simply check if <code>httpStatusCode</code> parameter represents a valid HTTP code
   * based on the <code>apache.hc.core5.http.HttpStatus</code> definitions.
   *
   * @param httpStatusCode an <code>int</code> representing an <code>HttpStatus</code> <code>
   *     int</code> constant as defined by the <code>apache.hc.core5.http.HttpStatus</code> class
   * @return <code>true</code> if an HTTP constant was found; <code>false</code> otherwise.
   * @throws IllegalArgumentException if a <code>HttpStatus</code> field cannot be accessed
   */
  public static boolean isHttpStatusCodeValid(final int httpStatusCode) {
    // using reflection to iterate over constant fields
    final Field[] statusFields = HttpStatus.class.getFields();
    boolean validHttpStatusCode = false;

    try {
      // Reads every public field of HttpStatus as a static int through getInt(null) and stops at
      // the first value equal to the input. So 200 returns true, and a code matching no constant,
      // such as 999, returns false.
      for (final Field f : statusFields) {
        // gets the field value
        final int constant = f.getInt(null);
        if (constant == httpStatusCode) {
          validHttpStatusCode = true;
          break;
        }
      }
    } catch (IllegalAccessException ex) {
      throw new IllegalArgumentException("Error iterating over HttpStatus.", ex);
    }

    return validHttpStatusCode;
  }

  /** Prevents instance construction. */
  private HttpUtils() {}
}
