package com.alnolix.common.validator;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The purpose of LocalValidator is to add a centralized validation capabilities to the application.
 *
 */
public abstract class LocalValidator {

  /**
   * The static logger for this class. It is used by all class instances.
   */
  private static final Logger log = LoggerFactory.getLogger(LocalValidator.class);

  /**
   * The default contructor
   */
  protected LocalValidator() {
    super();
    // getClass() gives the runtime subclass, so the log names the concrete validator rather than
    // LocalValidator.
    log.debug("Constructed [{}]", getClass().getName());
  }

  /**
   * Validates an object.
   *
   * @param obj - Object for validation
   * @return boolean - true if object is verified valid
   */
  public abstract boolean isValid(Object obj);
}
