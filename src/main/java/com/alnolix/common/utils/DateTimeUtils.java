/*
 * Formats dates and times as text. One method turns epoch milliseconds into an English
 * day-and-month-name string. Six overloads render Date, GregorianCalendar or XMLGregorianCalendar
 * values as ISO-8601 date or time text. Two methods produce locale-dependent long and full forms.
 * Each overload reduces its input to a Date and formats it with a newly built formatter, so no
 * formatter is shared between calls or threads. The ISO overloads answer null input with an empty
 * string, while the locale methods reject null. All output uses the JVM default time zone.
 */
package com.alnolix.common.utils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

import javax.xml.datatype.XMLGregorianCalendar;

import org.apache.commons.lang3.Validate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** API convenience used for managing and formatting date-time operations. */
public final class DateTimeUtils {

  private static final Logger log = LoggerFactory.getLogger(DateTimeUtils.class);

  /**
   * Four-digit year with two-digit month and day, e.g. 2014-11-23.
   */
  private static final String ISO_8601_DATE_FORMAT = "yyyy-MM-dd";

  /**
   * 24-hour clock, so 1:01:02 in the afternoon renders as 13:01:02.
   */
  private static final String ISO_8601_TIME_FORMAT = "HH:mm:ss";

  /**
   * Gives output such as Sun, 23 Nov 2014 13:01:02 UTC with the English locale below.
   */
  private static final String DATE_FORMAT = "EEE, dd MMM yyyy HH:mm:ss z";

  /**
   * Fixes English day and month names for getDateTime whatever the JVM default locale is; the ISO
   * formatters do not use it.
   */
  private static final Locale DEFAULT_LOCALE = Locale.US;

  /** Prevents creation of <code>DateTimeUtils</code> objects. */
  private DateTimeUtils() {}

  /**
   * Returns a formatted date/time based on the provided timestamp. The date/time format follows the
   * pattern EEE, dd MMM yyyy HH:mm:ss z.
   *
   * @param timestamp time
   * @return date/time string
   */
  public static String getDateTime(final long timestamp) {

    // The timestamp counts milliseconds since the epoch, so 0 formats as Thu, 01 Jan 1970 00:00:00
    // UTC when the default zone is UTC.
    final Date time = new Date(timestamp);

    // A new SimpleDateFormat per call, because the class keeps mutable state and is not safe to
    // share across threads.
    final DateFormat df = new SimpleDateFormat(DATE_FORMAT, DateTimeUtils.DEFAULT_LOCALE);
    // Ties the output to the host's zone, so the same timestamp reads differently on hosts set to
    // different zones.
    df.setTimeZone(TimeZone.getDefault());

    return df.format(time);
  }

  /**
   * Returns a date string formatted in ISO-8601 (e.g. 2014-11-23).
   *
   * <p>Dates created with this pattern are generated using the caller default <code>Locale</code>.
   *
   * @param date date instance to convert
   * @return date in ISO-8601 format or an empty string
   */
  public static String convertToISO8601DateString(final Date date) {

    // Null yields an empty string and a warning instead of an exception; the other ISO overloads
    // follow the same rule.
    if (date == null) {
      DateTimeUtils.log.warn("Date date was null");
      return "";
    }

    DateTimeUtils.log.debug(
        "Converting [{}] to ISO-8601 date format [{}]", date, DateTimeUtils.ISO_8601_DATE_FORMAT);

    // No locale or zone is given, so the formatter takes the JVM defaults, and the calendar day
    // printed is the day in the server's zone.
    final DateFormat df = new SimpleDateFormat(DateTimeUtils.ISO_8601_DATE_FORMAT);

    final String dateString = df.format(date);

    DateTimeUtils.log.debug("Converted date string [{}]", dateString);

    return dateString;
  }

  /**
   * Returns a date string formatted in ISO-8601 (e.g. 2014-11-23).
   *
   * <p>Dates created with this pattern are generated using the caller default <code>Locale</code>.
   *
   * @param gcal calender instance to convert
   * @return date in ISO-8601 format or empty string
   */
  public static String convertToISO8601DateString(final GregorianCalendar gcal) {

    if (gcal == null) {
      DateTimeUtils.log.warn("GregorianCalendar gcal was null");
      return "";
    }

    DateTimeUtils.log.debug(
        "Converting [{}] to ISO-8601 date format [{}]", gcal, DateTimeUtils.ISO_8601_DATE_FORMAT);

    final DateFormat df = new SimpleDateFormat(DateTimeUtils.ISO_8601_DATE_FORMAT);
    // getTime keeps only the instant and drops the calendar's own zone. For example, 23:30 on
    // 2014-11-23 in a UTC-5 calendar is 04:30 UTC on the 24th, printed as 2014-11-24 on a UTC
    // host.
    final Date date = gcal.getTime();

    final String dateString = df.format(date);

    DateTimeUtils.log.debug("Converted date string [{}]", dateString);

    return dateString;
  }

  /**
   * Returns a date string formatted in ISO-8601 (e.g. 2014-11-23).
   *
   * <p>Dates created with this pattern are generated using the caller default <code>Locale</code>.
   *
   * @param xcal calender instance to convert
   * @return date in ISO-8601 format or an empty string
   */
  public static String convertToISO8601DateString(final XMLGregorianCalendar xcal) {

    if (xcal == null) {
      DateTimeUtils.log.warn("XMLGregorianCalendar xcal was null");
      return "";
    }

    DateTimeUtils.log.debug(
        "Converting [{}] to ISO-8601 date format [{}]", xcal, DateTimeUtils.ISO_8601_DATE_FORMAT);

    final DateFormat df = new SimpleDateFormat(DateTimeUtils.ISO_8601_DATE_FORMAT);

    // toGregorianCalendar folds the XML value's offset into the instant; formatting then applies
    // the default zone, as in the GregorianCalendar overload.
    final GregorianCalendar gCalendar = xcal.toGregorianCalendar();
    final Date date = gCalendar.getTime();

    final String dateString = df.format(date);

    DateTimeUtils.log.debug("Converted date string [{}]", dateString);

    return dateString;
  }

  /**
   * Returns a time string formatted in ISO-8601 (e.g. 13:01:02).
   *
   * <p>Dates created with this pattern are generated using the caller default <code>Locale</code>.
   *
   * @param date date instance to convert
   * @return time in ISO-8601 format, or an empty string
   */
  public static String convertToISO8601TimeString(final Date date) {

    if (date == null) {
      DateTimeUtils.log.warn("Date date was null");
      return "";
    }

    DateTimeUtils.log.debug(
        "Converting [{}] to ISO-8601 time format [{}]", date, DateTimeUtils.ISO_8601_TIME_FORMAT);

    // Seconds are kept and milliseconds dropped, so 13:01:02.500 prints as 13:01:02.
    final DateFormat df = new SimpleDateFormat(DateTimeUtils.ISO_8601_TIME_FORMAT);

    final String timeString = df.format(date);

    DateTimeUtils.log.debug("Converted time string [{}]", timeString);

    return timeString;
  }

  /**
   * Returns a time string formatted in ISO-8601 (e.g. 13:01:02).
   *
   * <p>Dates created with this pattern are generated using the caller default <code>Locale</code>.
   *
   * @param gcal calender instance to convert
   * @return time in ISO-8601 format, or empty string
   */
  public static String convertToISO8601TimeString(final GregorianCalendar gcal) {

    if (gcal == null) {
      DateTimeUtils.log.warn("GregorianCalendar gcal was null");
      return "";
    }

    DateTimeUtils.log.debug(
        "Converting [{}] to ISO-8601 time format [{}]", gcal, DateTimeUtils.ISO_8601_TIME_FORMAT);

    final DateFormat df = new SimpleDateFormat(DateTimeUtils.ISO_8601_TIME_FORMAT);
    // The calendar's zone is dropped here too, so the hour shown is the hour in the JVM default
    // zone.
    final Date date = gcal.getTime();

    final String timeString = df.format(date);

    DateTimeUtils.log.debug("Converted time string [{}]", timeString);

    return timeString;
  }

  /**
   * Returns a time string formatted in ISO-8601 (e.g. 13:01:02).
   *
   * <p>Dates created with this pattern are generated using the caller default <code>Locale</code>.
   *
   * @param xcal calender instance to convert
   * @return time in ISO-8601 format, or empty string
   */
  public static String convertToISO8601TimeString(final XMLGregorianCalendar xcal) {

    if (xcal == null) {
      DateTimeUtils.log.warn("XMLGregorianCalendar xcal was null");
      return "";
    }

    DateTimeUtils.log.debug(
        "Converting [{}] to ISO-8601 time format [{}]", xcal, DateTimeUtils.ISO_8601_TIME_FORMAT);

    final DateFormat df = new SimpleDateFormat(DateTimeUtils.ISO_8601_TIME_FORMAT);

    final GregorianCalendar gCalendar = xcal.toGregorianCalendar();
    // As in the date overload, the XML offset becomes part of the instant and the printed time
    // follows the default zone.
    final Date date = gCalendar.getTime();

    final String timeString = df.format(date);

    DateTimeUtils.log.debug("Converted time string [{}]", timeString);

    return timeString;
  }

  /**
   * Returns the time information in the <code>Date</code> instance in a <code>DateFormat.FULL</code>
   * representation based on the <code>Locale</code> provided.
   *
   * @param date instance
   * @param locale of interest
   * @return a non-nullable string containing the time information
   */
  public static String formatTime(final Date date, final Locale locale) {

    // Unlike the ISO overloads, a null date or locale throws NullPointerException from Validate
    // instead of returning an empty string.
    Validate.notNull(date);
    Validate.notNull(locale);

    DateTimeUtils.log.debug("retrieving time format for date [{}], locale [{}]", date, locale);

    // The exact FULL text, which usually carries a zone name, comes from the JDK locale data for
    // the given locale.
    final DateFormat tf = DateFormat.getTimeInstance(DateFormat.FULL, locale);
    final String result = tf.format(date);

    DateTimeUtils.log.debug("time format [{}]", result);
    return result;
  }

  /**
   * Returns the date/time information in the <code>Date</code> instance, the date in a <code>
   * DateFormat.LONG</code> and the time in a <code>DateFormat.FULL</code> representation based on
   * the <code>Locale</code> provided.
   *
   * @param date instance
   * @param locale of interest
   * @return a non-nullable string containing the date/time information
   */
  public static String formatDateTime(final Date date, final Locale locale) {

    Validate.notNull(date);
    Validate.notNull(locale);

    DateTimeUtils.log.debug(
        "retrieving date/time format for date [{}], locale [{}]", date, locale);

    // Date and time are formatted by separate formatters and joined with one space; for Locale.US
    // the date part reads like November 23, 2014.
    final DateFormat df = DateFormat.getDateInstance(DateFormat.LONG, locale);
    final DateFormat tf = DateFormat.getTimeInstance(DateFormat.FULL, locale);

    final String result = df.format(date) + " " + tf.format(date);

    DateTimeUtils.log.debug("date/time format [{}]", result);
    return result;
  }
}
