package com.alnolix.common.validator;

import jakarta.validation.ConstraintValidator;
import jakarta.validation.ConstraintValidatorContext;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.validator.routines.InetAddressValidator;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The <code>IpV6AddressValidator<code> class is singleton, and provides validation utilities for
 * IPv6 addresses. Custom Java bean validation is added through the implementation of the
 * jakarta.validation.ConstraintValidator interface. This class is singleton and not a Spring Bean.
 */
public final class IpV6AddressValidator extends LocalValidator
    implements ConstraintValidator<IpV6Address, String> {

  /**
   * The static logger for this class. It is used by all class instances.
   */
  private static final Logger log = LoggerFactory.getLogger(IpV6AddressValidator.class);

  /**
   * The singleton static instance for this class.
   */
  private static final IpV6AddressValidator SINGLETON = new IpV6AddressValidator();

  /**
   * Public constructor.
   */
  public IpV6AddressValidator() {
    // The constructor is public so the validation framework can create instances, while
    // getInstance gives one shared instance for direct calls. No per-call state is kept.
    super();
    log.trace("constructed");
  }

  /**
   * Gets the singleton instance for this class.
   *
   * @return IpV6AddressValidator
   */
  public static IpV6AddressValidator getInstance() {
    return SINGLETON;
  }

  /**
   * initializes the constraints for the <code>IpV6Address</code> constraint annotation. This method
   * is not using the constraintAnnotation, and it is implemented to follow JSR 303 standards.
   *
   * @param constraintAnnotation - unused annotation for the IpV6Address constraint.
   */
  @Override
  public void initialize(final IpV6Address constraintAnnotation) {
    // The annotation is not read, so every instance checks the same rule.
    log.debug("Initializing....");
  }

  /**
   * Implements the <code>isValid</code> operation for the <code>IpV6Address</code> constraint. The
   * method is called by the Java bean validation framework whenever an object that requires custom
   * validation needs to be validated. The <code>obj</code> contains the string
   * representation of an IPv6 address that needs validation.
   *
   * @param obj               - ip address to be validated (provided as argument *args when this bean is
   *                          used as part of some validation request).
   * @param constraintContext - a context object used for manipulating constraint violation objects.
   * @return boolean - True if obj contains a valid IPv6 address.
   */
  @Override
  public boolean isValid(final String obj, final ConstraintValidatorContext constraintContext) {
    log.debug("Checking if obj [{}] is a valid IPv6", obj);
    log.debug("Using contraintContext [{}] to check [{}] for a valid IpV6Address",
        constraintContext, obj);
    // This one-argument call resolves to isValid(Object), so framework and direct callers agree.
    // The context is only logged.
    boolean valid = isValid(obj);
    log.debug("valid [{}]", valid);
    return valid;
  }

  /**
   * Check if obj is a valid IPv6 address
   *
   * @param obj object to be validated
   * @return boolean true if valid IPv6 address; false otherwise.
   */
  @Override
  public boolean isValid(final Object obj) {

    // Null is invalid, so this constraint also makes the field required.
    if(obj == null ) {
      return false;
    }

    String ipAddr = obj.toString();

    log.debug("checking if ipAddr [{}] is a valid IPv6 address.", ipAddr);

    // Blank toString() text is rejected before the library is asked.
    if (StringUtils.isBlank(ipAddr)) {
      log.debug("IP not valid");
      return false;
    } else if (!InetAddressValidator.getInstance().isValidInet6Address(ipAddr)) {
      // Only IPv6 text passes, including the compressed "::" form. A plain dotted IPv4 string
      // fails here.
      log.info("ipAddr [{}] is not a valid IP v6 address.", ipAddr);
      return false;
    }

    return true;
  }

}
