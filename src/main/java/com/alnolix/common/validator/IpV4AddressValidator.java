package com.alnolix.common.validator;

import jakarta.validation.ConstraintValidator;
import jakarta.validation.ConstraintValidatorContext;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.validator.routines.InetAddressValidator;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The <code>IpV4AddressValidator<code> class is singleton, and provides validation utilities for
 * IPv4 addresses. Custom Java bean validation is added through the implementation of the
 * jakarta.validation.ConstraintValidator interface. This class is singleton and not a Spring Bean.
 */
public final class IpV4AddressValidator extends LocalValidator
    implements ConstraintValidator<IpV4Address, String> {

  /**
   * The static logger for this class. It is used by all class instances.
   */
  private static final Logger log = LoggerFactory.getLogger(IpV4AddressValidator.class);

  /**
   * The singleton static instance for this class.
   */
  private static final IpV4AddressValidator SINGLETON = new IpV4AddressValidator();

  /**
   * Public constructor.
   */
  public IpV4AddressValidator() {
    // The constructor is public so the validation framework can create instances, while
    // getInstance gives one shared instance for direct calls. No per-call state is kept.
    super();
    log.trace("constructed");
  }

  /**
   * Gets the singleton instance for this class.
   *
   * @return IpV4AddressValidator
   */
  public static IpV4AddressValidator getInstance() {
    return SINGLETON;
  }

  /**
   * initializes the constraints for the <code>IpV4Address</code> constraint annotation. This method
   * is not using the constraintAnnotation, and it is implemented to follow JSR 303 standards.
   *
   * @param constraintAnnotation
   *          - unused annotation for the IpV4Address constraint.
   */
  @Override
  public void initialize(final IpV4Address constraintAnnotation) {
    // The annotation is not read, so every instance checks the same rule.
    log.debug("Initializing....");
  }

  /**
   * Implements the <code>isValid</code> operation for the <code>IpV4Address</code> constraint. The
   * method is called by the Java bean validation framework whenever an object that requires custom
   * validation needs to be validated. The <code>obj</code> contains the string
   * representation of an IPv4 address that needs validation.
   *
   * @param obj
   *          - string of a potential IPv4 address to be validated (provided as argument *args when
   *          this bean is used as part of some validation request).
   * @param constraintContext
   *          - a context object used for manipulating constraint violation objects.
   * @return boolean - True if obj contains a valid IPv4 address.
   */
  @Override
  public boolean isValid(final String obj, final ConstraintValidatorContext constraintContext) {
    log.debug("Checking if obj [{}] is a valid IPv4", obj);
    log.debug("Using contraintContext [{}] to check [{}] for a valid IpV4Address",
        constraintContext, obj);
    // This one-argument call resolves to isValid(Object), so framework and direct callers agree.
    // The context is only logged.
    boolean valid = isValid(obj);
    log.debug("valid [{}]", valid);
    return valid;
  }

  /**
   * Validates an IPv4 address.
   *
   * @param obj - Object to validate
   * @return boolean - true if <code>obj</code> contains a valid IPv4 address
   */
  @Override
  public boolean isValid(final Object obj) {
    // Null is invalid, so this constraint also makes the field required.
    if(obj == null ) {
      return false;
    }

    String ipAddr = obj.toString();

    log.debug("checking if ipAddr [{}] is a valid IPv4 address.", ipAddr);

    // Blank toString() text is rejected before the library is asked.
    if (StringUtils.isBlank(ipAddr)) {
      log.debug("IP not valid");
      return false;
    } else if (!InetAddressValidator.getInstance().isValidInet4Address(ipAddr)) {
      // Only dotted IPv4 passes: four decimal octets from 0 to 255. Three octets, an octet of 256,
      // or any IPv6 form all fail.
      log.info("ipAddr [{}] is not a valid IPv4 address.", ipAddr);
      return false;
    }

    return true;
  }

}
