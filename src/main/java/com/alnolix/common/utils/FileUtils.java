/*
 * Class path resource helpers. One checks that a resource exists by opening and at once closing
 * it; the other reads a resource into a Properties object. Both resolve names through the current
 * thread's context class loader, so the result depends on which loader the calling thread carries.
 */
package com.alnolix.common.utils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.apache.commons.lang3.Validate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** API component useful file related resource facility methods. */
public final class FileUtils {

  private static final Logger log = LoggerFactory.getLogger(FileUtils.class);

  /** Prevents object creation. */
  private FileUtils() {
    // prevents instance creation
  }

  /**
   * Returns <code>true</code> if the input <code>filename</code> resource is found within the
   * classpath; <code>false</code> otherwise.
   *
   * @param filename non-null, non-empty.
   * @return <code>true</code> file is found; <code>false</code> otherwise.
   */
  public static boolean fileFoundInClasspath(final String filename) {
    // Only null and empty are rejected; a whitespace-only name passes and is looked up as given.
    Validate.notEmpty(filename);

    final ClassLoader classLoader = Thread.currentThread().getContextClassLoader();
    // Names follow class loader rules, with no leading slash, e.g. config/app.properties.
    final InputStream is = classLoader.getResourceAsStream(filename);

    if (is == null) {
      // did not find the file, does not exist
      FileUtils.log.debug("Filename [{}] not found in the classpath", filename);
      return false;
    } else {
      try {
        // The stream is opened only to prove the resource exists; a failure to close is logged and
        // the method still answers true.
        is.close();
      } catch (Exception ex) {
        FileUtils.log.debug("error closing input stream [{}]", ex.getMessage());
      }
      return true;
    }
  }

  /**
   * Returns the properties found in the <code>filename</code> resource located in the classpath. If
   * the resource is not found in the class path, an empty <code>Properties</code> instance is
   * returned. A warning is logged in this case. If the properties load process encounter an I/O
   * problem or a malformed entry, an <code>IllegalArgumentException</code> is thrown.
   *
   * @param filename non-nullable, non-blank.
   * @return a <code>Properties</code> instance, never null.
   */
  public static Properties getPropertiesInClasspath(final String filename) {
    Validate.notBlank(filename);

    final ClassLoader classLoader = Thread.currentThread().getContextClassLoader();
    final InputStream is = classLoader.getResourceAsStream(filename);

    if (is == null) {
      FileUtils.log.warn("Properties file [{}] not found in the classpath", filename);
      // A missing file yields an empty, usable Properties, so only read errors throw.
      return new Properties(); // empty properties;
    }

    final Properties properties = new Properties();

    // try-with-resources on the existing variable closes the stream whether loading succeeds or
    // fails.
    try (is) {
      properties.load(is);
    } catch (IOException | IllegalArgumentException ex) {
      throw new IllegalArgumentException(
          "IO error reading properties [" + filename + "] : " + ex.getMessage());
    }

    return properties;
  }
}
