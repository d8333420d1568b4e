package com.alnolix.common.utils;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.fasterxml.jackson.dataformat.xml.XmlMapper;

import java.io.IOException;
import java.io.StringReader;

import org.apache.commons.lang3.Validate;
import org.jdom2.Document;
import org.jdom2.JDOMException;
import org.jdom2.input.SAXBuilder;
import org.jdom2.output.Format;
import org.jdom2.output.XMLOutputter;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @class XmlUtils
 * <p>
 * The <code>XmlUtils</code> class provides utilities to handle XML objects. The
 * <code>XmlUtils</code> class is <code>final</code> and cannot be subclassed.
 *
 */
public final class XmlUtils {

  /**
   * The static logger for this class. It is used by all class instances.
   */
  private static final Logger log = LoggerFactory.getLogger(XmlUtils.class);

  /**
   * Private constructor to support non-instantiation.
   */
  private XmlUtils() {
    super();
  }

  /**
   * Converts an object to XML. If the object is <code>null</code>, then an empty string is returned.
   *
   * @param obj
   *          - object to be converted to XML
   * @return String - returns a XML string representation of the object
   * @throws IllegalArgument
   *           exception if the object cannot be converted to XML
   */
  public static String convertToXml(final Object obj) {
    // Unlike convertToJson, a null object yields an empty string, not an exception.
    if (obj == null) {
      log.info("obj is null. Returning an empty XML");
      return "";
    } else {
      // A new mapper is built per call. Because of NON_NULL, null properties produce no elements
      // at all instead of empty ones.
      XmlMapper mapper = new XmlMapper();
      mapper.enable(SerializationFeature.INDENT_OUTPUT);

      // Remove null values from XML elements
      mapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);

      String xml = null;
      try {
        xml = mapper.writeValueAsString(obj);
      } catch (JsonProcessingException ex) {
        throw new IllegalArgumentException("Error converting obj [" + obj + "] to XML", ex);
      }

      return xml;
    }
  }

  /**
   * Converts an XML to Java Object.
   *
   * @param xml
   *          - XML string to be converted into a Java Object
   * @param objType
   *          - Java Class to be used to convert the XML string as Java Object in objType class
   * @return Object - returned Java object from convert XML string
   * @throws IllegalArgument
   *           exception if null is passed as an argument for xml and objType
   */
  public static Object convertFromXml(final String xml, final Class<?> objType) {
    log.trace("inside convertFromXml");

    // A null xml throws NullPointerException, and a blank xml throws IllegalArgumentException.
    Validate.notBlank(xml);
    Validate.notNull(objType);

    // XmlMapper extends ObjectMapper, so readValue here parses XML rather than JSON.
    ObjectMapper xmlMapper = new XmlMapper();

    try {
      return xmlMapper.readValue(xml, objType);
    } catch (JsonMappingException ex) {
      // JsonMappingException is an IOException subtype, so its catch must come before the
      // IOException one. It covers well-formed XML that does not fit objType.
      log.error("Following xml could not be mapped to Java type [{}]: {}", objType.getName(), xml);
      throw new IllegalArgumentException(
          "A mapping error failed to map incoming XML string to a Java object :" + ex.getMessage(), ex);
    } catch (IOException ex) {
      // Reached for malformed XML, which Jackson reports as a processing exception.
      log.error("Following xml could not be mapped to Java type [{}]: {}", objType.getName(), xml);
      throw new IllegalArgumentException(
          "An IO error failed to map incoming XML string to a Java object :" + ex.getMessage(), ex);
    }
  }

  /**
   * Format and indents an XML string for pretty printing.
   *
   * @param xml
   *          - String containing an XML.
   * @return String - a nicely formatted and indented XML.
   */
  public static String xmlPrettyPrint(final String xml) {
    log.trace("Inside xmlPrettyPrint...");

    Validate.notBlank(xml);

    StringReader reader = new StringReader(xml);

    // Parse original XML without resolving external entities or DTDs

    SAXBuilder builder = new SAXBuilder();
    // These three features and disabled entity expansion keep external entities and DTDs named in
    // the input from being loaded. Entity references stay as references in the tree.
    builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
    builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
    builder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
    builder.setExpandEntities(false);

    Document doc = null;
    try {
      // A JDOMException means the text is not well-formed XML.
      doc = builder.build(reader);
    } catch (JDOMException ex) {
      log.error("Error parsing xml [{}]", xml, ex);
      throw new IllegalArgumentException("Error parsing xml: " + ex.getMessage(), ex);
    } catch (IOException ex) {
      log.error("IO Error parsing xml [{}]", xml, ex);
      throw new IllegalArgumentException("IO Error parsing xml: " + ex.getMessage(), ex);
    }

    // Output new XML

    XMLOutputter outputter = new XMLOutputter(Format.getPrettyFormat());
    // The pretty format re-indents the parsed tree, so any layout in the input string is not kept.
    return outputter.outputString(doc);
  }

}
