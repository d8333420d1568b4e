package com.alnolix.common.utils;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;

import jakarta.servlet.http.HttpServletResponse;

import java.io.IOException;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

import org.apache.commons.lang3.Validate;
import org.apache.hc.core5.http.ContentType;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @class JsonUtils
 * <p>
 * The <code>JsonUtils</code> class provides utilities to handle JSON objects. The
 * <code>JsonUtils</code> class is <code>final</code> and cannot be subclassed.
 *
 */
public final class JsonUtils {

  /**
   * The static logger for this class. It is used by all class instances.
   */
  private static final Logger log = LoggerFactory.getLogger(JsonUtils.class);

  /**
   * Private constructor to support non-instantiation.
   */
  private JsonUtils() {
    super();
  }

  /**
   * Converts an object to JSON. If the object is <code>null</code>, then an <code>IllegalArgument</code>
   * exception is thrown.
   *
   * @param obj
   *          - object to be converted to JSON
   * @return String - returns a JSON string representation of the object
   * @throws IllegalArgument
   *           exception if the object cannot be converted to json or <code>null</code> is passed as
   *           an argument
   */
  public static String convertToJson(final Object obj) {
    log.trace("inside convertToJson");

    // A null obj fails here with the NullPointerException thrown by Validate.notNull, before any
    // mapper is built.
    Validate.notNull(obj);

    // A new mapper is built on every call, so the indent and non-null settings below apply only to
    // this conversion.
    ObjectMapper mapper = new ObjectMapper();
    mapper.enable(SerializationFeature.INDENT_OUTPUT);

    // Remove null values from JSON elements
    mapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);

    String json = null;
    try {
      json = mapper.writeValueAsString(obj);
    } catch (JsonProcessingException ex) {
      throw new IllegalArgumentException("Error converting obj [" + obj + "] to JSON", ex);
    }

    return json;
  }

  /**
   * Converts an JSON to Java Object.
   *
   * @param json
   *          - json string to be converted into a Java Object
   * @param objType
   *          - Java Class to be used to convert the json string as Java Object in objType class
   * @return Object - returned Java object from convert JSON string
   * @throws IllegalArgument
   *           exception if null is passed as an argument for json and objType
   */
  public static Object convertFromJson(final String json, final Class<?> objType) {
    log.trace("inside convertFromJson");

    // Validate.notBlank throws NullPointerException for null json and IllegalArgumentException for
    // empty or whitespace-only json.
    Validate.notBlank(json);
    Validate.notNull(objType);

    // This is a plain mapper with Jackson defaults, so JSON properties with no match in objType
    // fail mapping rather than being ignored.
    ObjectMapper jsonMapper = new ObjectMapper();
    try {
      return jsonMapper.readValue(json, objType);
    } catch (JsonMappingException ex) {
      // JsonMappingException extends JsonProcessingException, so this catch must stay first. It
      // covers well-formed JSON that does not fit objType.
      log.error("Following json could not be mapped to Java type [{}]: {}", objType.getName(), json);
      throw new IllegalArgumentException(
          "A mapping error failed to map incoming JSON string to a Java object :" + ex.getMessage(), ex);
    } catch (JsonProcessingException ex) {
      // Reached for malformed JSON, such as unbalanced braces or a missing quote.
      log.error("JSON processing Error.  JSON is invalid and could not be mapped to Java type [{}]: {}",
          objType.getName(), json);
      throw new IllegalArgumentException("JSON parsing error:" + ex.getMessage(), ex);
    }
  }

  /**
   * Writes the corresponding JSON representation of object into the <code>HttpServletResponse</code>
   * response object using a writer with UTF-8 character encoding.
   *
   * @param object
   *          - object to be written to the response.
   * @param response
   *          - HttpServletResponse to which object will be written.
   * @param status
   *          - HTTP response status code for the response.
   */
  public static void writeJson(final Object object, final HttpServletResponse response, final int status)
      throws IOException {
    Validate.notNull(object);
    Validate.notNull(response);

    // After commit, status and headers can no longer change, so this check runs before anything is
    // set.
    if (response.isCommitted()) {
      throw new IllegalArgumentException("HTTP response is already commited");
    }

    // The object is converted before any header is touched, so a failed conversion leaves the
    // response unchanged.
    String json = JsonUtils.convertToJson(object);

    // Set standard HTTP/1.1 no-cache headers.
    response.setContentType(ContentType.APPLICATION_JSON.getMimeType());

    // This must precede getWriter so the writer encodes UTF-8, the same encoding the byte count
    // below uses.
    response.setCharacterEncoding(StandardCharsets.UTF_8.name());
    // These three headers ask HTTP/1.1 caches, already-expired handling and HTTP/1.0 caches not to
    // reuse this body.
    response.setHeader("Cache-Control", "no-cache");
    response.setHeader("Expires", "0");
    response.setHeader("Pragma", "No-cache");
    // The length is counted in UTF-8 bytes, not chars: "é" is one char but two bytes, so
    // json.length() would come out short.
    response.setContentLength(json.getBytes(StandardCharsets.UTF_8).length);
    response.setStatus(status);

    Writer writer = null;

    log.debug("Writing HTTP response with json [{}] and status [{}]", json, status);

    try {
      log.debug("getting writer from HTTP response");
      writer = response.getWriter();
      if (writer != null) {
        log.debug("writing to HTTP response");
        writer.write(json);
      }
    } finally {
      // Closing the writer flushes the body and completes the response.
      if (writer != null) {
        writer.close();
      }
    }
  }

}
