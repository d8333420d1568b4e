/*
 * Loads class path properties files through Commons Configuration and caches one wrapper per file
 * name, so later lookups for the same name share one parsed configuration. Callers go through
 * instance, which checks a shared concurrent map. On a miss it locks on a private placeholder
 * object and calls loadProperties, which builds the configuration and stores a new wrapper in the
 * map. The typed getters then read from the wrapped configuration. The placeholder is never
 * returned, so its null configuration is never read.
 */
package com.alnolix.common;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.configuration2.PropertiesConfiguration;
import org.apache.commons.configuration2.builder.FileBasedConfigurationBuilder;
import org.apache.commons.configuration2.builder.PropertiesBuilderParametersImpl;
import org.apache.commons.configuration2.ex.ConfigurationException;
import org.apache.commons.configuration2.io.ClasspathLocationStrategy;
import org.apache.commons.configuration2.io.FileLocationStrategy;
import org.apache.commons.lang3.Validate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Class responsible for containing configuration properties. Each instance holds the properties
 * loaded from a single configuration properties file, and instances are cached per file name.
 *
 * <p>This class provides a set of utility methods to extract and return properties from this
 * configuration file.
 *
 * <p>This class is based on the Apache <code>Commons Configuration</code> component.
 */
public final class ApplicationProperty {

  private static final Logger log = LoggerFactory.getLogger(ApplicationProperty.class);

  /**
   * Serves only as the lock for first-time loads and as the receiver of loadProperties; instance
   * never returns it, so its null config is never dereferenced.
   */
  private static final ApplicationProperty SINGLETON = new ApplicationProperty();

  /**
   * Keyed by the exact string passed to instance, so two different spellings of the same resource
   * get separate entries and separate loads.
   */
  private static final Map<String, ApplicationProperty> PROPS = new ConcurrentHashMap<>();

  /**
   * Null only in SINGLETON; every cached instance gets a non-null configuration through the
   * validating constructor.
   */
  private final PropertiesConfiguration config;

  /** Utility constructor. */
  private ApplicationProperty() {
    this.config = null;
    // invoked only a single time
    log.trace("constructed");
  }

  /**
   * Constructor.
   *
   * @param config non nullable
   */
  private ApplicationProperty(final PropertiesConfiguration config) {
    Validate.notNull(config);

    this.config = config;
    // invoked each time a properties file is loaded
    log.trace("constructed");
  }

  /**
   * Load the properties file from the classpath.
   *
   * @param propertiesFile inclusive of resource path within the class path
   */
  private void loadProperties(final String propertiesFile) {
    // Runs only from instance while the SINGLETON lock is held, so one load at a time is in
    // progress. It builds a fresh ApplicationProperty rather than filling this object.
    Validate.notBlank(propertiesFile);

    log.debug("Configuring properties configuration to load [{}] properties file", propertiesFile);

    // setup the strategy for locating the application configuration file
    final FileLocationStrategy strategy = new ClasspathLocationStrategy();

    // create the parameters for locating the configuration file
    final PropertiesBuilderParametersImpl params = new PropertiesBuilderParametersImpl();
    // The file name is resolved as a class path resource, so a file on disk outside the class path
    // is not found.
    params.setLocationStrategy(strategy); // uses the above strategy
    params.setFileName(propertiesFile);

    // create the properties configuration to load the application properties
    final FileBasedConfigurationBuilder<PropertiesConfiguration> builder =
        new FileBasedConfigurationBuilder<>(PropertiesConfiguration.class);
    builder.configure(params);

    PropertiesConfiguration propsConfig = null;

    try {
      // A missing or unreadable file surfaces here as ConfigurationException and is rethrown
      // unchecked; nothing goes into PROPS, so a later call to instance tries the load again.
      propsConfig = builder.getConfiguration();
    } catch (ConfigurationException ex) {
      throw new IllegalArgumentException(
          "Critical error while loading properties : " + propertiesFile, ex);
    }

    final ApplicationProperty newProp = new ApplicationProperty(propsConfig);

    // Storing in the concurrent map is the last step, so threads reading without the lock see
    // either no entry or a fully built one.
    PROPS.put(propertiesFile, newProp);
    log.debug("properties file [{}] loaded", propertiesFile);
  }

  /**
   * Return an instance of the <code>ApplicationProperty</code> component. This method attempts to
   * first obtain the instance from an internal cache. If not available inside the cache, this method
   * will initialize a brand-new instance using the <code>propertiesFile</code> parameter.
   *
   * @param propertiesFile non-nullable properties file path and name
   * @return <code>ApplicationProperty</code> instance, always non-nullable
   */
  public static ApplicationProperty instance(final String propertiesFile) {
    Validate.notBlank(propertiesFile);

    if (PROPS.containsKey(propertiesFile)) {
      // found in cache
      log.debug("found [{}] propertiesFile in cache", propertiesFile);
      return PROPS.get(propertiesFile);

    } else {
      // using a synchronized block to prevent multiple threads from attempting
      // to load the same configuration at the same time
      synchronized (SINGLETON) {
        log.trace("inside synchronization block");
        // Checked again inside the lock because another thread may have loaded the same file
        // between the first check and taking the lock; without this the file would be parsed twice
        // and the first entry replaced.
        if (!PROPS.containsKey(propertiesFile)) {
          log.debug("did not find [{}] propertiesFile in cache. Loading...", propertiesFile);
          ApplicationProperty.SINGLETON.loadProperties(propertiesFile);
        }
        log.trace("leaving synchronization block");
      }
      log.trace("outside synchronization block");
    }

    // Reaching this line means the entry exists, because a failed load throws out of the method
    // instead.
    return PROPS.get(propertiesFile);
  }

  /**
   * Returns the property value for the property key provided.
   *
   * @param property parameter key, non nullable.
   * @return the property string, or null if the property is not defined.
   */
  public String getPropertyValue(final String property) {
    Validate.notBlank(property);
    // getString gives null for an undefined key rather than throwing.
    final String value = config.getString(property);
    log.debug("property [{}], value [{}]", property, value);
    return value;
  }

  /**
   * Returns the integer value for the property key provided.
   *
   * @param property parameter key, non nullable.
   * @return the property value as an int.
   */
  public int getIntValue(final String property) {
    Validate.notBlank(property);
    // Unlike getPropertyValue, Commons Configuration's getInt(key) throws NoSuchElementException
    // for an undefined key and a conversion exception for a value that is not an integer, such as
    // "abc".
    final int value = config.getInt(property);
    log.debug("property [{}], value [{}]", property, value);
    return value;
  }

  /**
   * Returns true if the value of the property is true.
   *
   * @param property parameter key, non nullable.
   * @return true/false value
   */
  public boolean isTrue(final String property) {
    Validate.notBlank(property);
    // Same rule as getIntValue: a missing key throws instead of yielding false.
    final boolean value = config.getBoolean(property);
    log.debug("property [{}], value [{}]", property, value);
    return value;
  }
}
