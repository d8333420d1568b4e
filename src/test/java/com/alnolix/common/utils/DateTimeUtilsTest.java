/*
 * Exercises the ISO 8601 date and time converters for Date, GregorianCalendar and
 * XMLGregorianCalendar inputs, along with locale formatting and timestamp conversion. Before each
 * test a fresh calendar, Date and XML calendar are built for the same current instant, so every
 * converter sees equivalent input. Non-null inputs must give non-empty text, and null inputs must
 * give an empty string rather than null. Only the presence and length of the output are checked,
 * never its content.
 */
package com.alnolix.common.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Constructor;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.XMLGregorianCalendar;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class DateTimeUtilsTest {

  private GregorianCalendar gcal;
  private Date date;
  private XMLGregorianCalendar xcal;

  /**
   * DatatypeFactory.newInstance can throw a checked DatatypeConfigurationException, hence the
   * throws clause. Both date and xcal are derived from gcal, so the three fields share one
   * instant.
   */
  @BeforeEach
  void setup() throws Exception {
    gcal = new GregorianCalendar();
    date = gcal.getTime();
    xcal = DatatypeFactory.newInstance().newXMLGregorianCalendar(gcal);
  }

  @Test
  void convertXMLGregorianCalendarToISO8601DateFormat() {
    String dateTxt = DateTimeUtils.convertToISO8601DateString(xcal);
    assertNotNull(dateTxt);
    assertTrue(dateTxt.length() > 0);
  }

  @Test
  void ensureTimestampConvertedToDate() {
    long timestamp = 102143432;
    // The local String named date shadows the Date field; only non-null output is checked.
    String date = DateTimeUtils.getDateTime(timestamp);
    assertNotNull(date);
  }

  @Test
  void formatTimeInLocaleUS() {
    Date date = new Date();
    String text = DateTimeUtils.formatTime(date, Locale.US);
    assertNotNull(text);
  }

  @Test
  void formatDateTimeInLocaleUS() {
    Date date = new Date();
    String text = DateTimeUtils.formatDateTime(date, Locale.US);
    assertNotNull(text);
  }

  @Test
  void convertDateToISO8601DateFormat() {
    String dateTxt = DateTimeUtils.convertToISO8601DateString(date);
    assertNotNull(dateTxt);
    assertTrue(dateTxt.length() > 0);
  }

  @Test
  void convertDateToISO8601DateFormatWhenInputIsNull() {
    // The typed null variable selects the Date overload; a bare null literal would be ambiguous,
    // since none of the three parameter types is a subtype of another.
    Date date = null;
    String dateTxt = DateTimeUtils.convertToISO8601DateString(date);
    assertNotNull(dateTxt);
    assertEquals(0, dateTxt.length());
  }

  @Test
  void convertGregorianCalendarToISO8601DateFormat() {
    String dateTxt = DateTimeUtils.convertToISO8601DateString(gcal);
    assertNotNull(dateTxt);
    assertTrue(dateTxt.length() > 0);
  }

  @Test
  void convertGregorianCalendarToISO8601DateFormatWhenInputIsNull() {
    GregorianCalendar gregCal = null;
    String dateTxt = DateTimeUtils.convertToISO8601DateString(gregCal);
    assertNotNull(dateTxt);
    assertEquals(0, dateTxt.length());
  }

  @Test
  void convertDateToISO8601TimeFormat() {
    String time = DateTimeUtils.convertToISO8601TimeString(date);
    assertNotNull(time);
    assertTrue(time.length() > 0);
  }

  @Test
  void convertGregorianCalendarToISO8601TimeFormat() {
    String time = DateTimeUtils.convertToISO8601TimeString(gcal);
    assertNotNull(time);
    assertTrue(time.length() > 0);
  }

  @Test
  void convertXMLGregorianCalendarToISO8601TimeFormat() {
    String time = DateTimeUtils.convertToISO8601TimeString(xcal);
    assertNotNull(time);
    assertTrue(time.length() > 0);
  }

  @Test
  void convertXMLGregorianCalendarToISO8601TimeFormatWhenInputIsNull() {
    XMLGregorianCalendar xmlGregCal = null;
    String time = DateTimeUtils.convertToISO8601TimeString(xmlGregCal);
    assertNotNull(time);
    assertEquals(0, time.length());
  }

  /**
   * Reflection opens each declared constructor and calls it with no arguments. This passes only
   * while every constructor takes no parameters, and it covers constructors that ordinary code
   * cannot reach.
   */
  @Test
  void ensurePrivateConstructorWorks() throws Exception {
    Class<?> clazz = Class.forName(DateTimeUtils.class.getName());
    Constructor<?>[] constructors = clazz.getDeclaredConstructors();
    for (Constructor<?> constructor : constructors) {
      constructor.setAccessible(true);
      assertNotNull(constructor.newInstance());
    }
  }
}
