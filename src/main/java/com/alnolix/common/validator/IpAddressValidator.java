package com.alnolix.common.validator;

import jakarta.validation.ConstraintValidator;
import jakarta.validation.ConstraintValidatorContext;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.validator.routines.InetAddressValidator;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The <code>IpAddressValidator<code> class is singleton, and provides validation utilities for
 * IP addresses. Custom Java bean validation is added through the implementation of the
 * jakarta.validation.ConstraintValidator interface. This class is singleton and not a Spring Bean.
 */
public final class IpAddressValidator extends LocalValidator
    implements ConstraintValidator<IpAddress, String> {

    /**
     * The static logger for this class. It is used by all class instances.
     */
    private static final Logger log = LoggerFactory.getLogger(IpAddressValidator.class);

    /**
     * The singleton static instance for this class.
     */
    private static final IpAddressValidator SINGLETON = new IpAddressValidator();

    /**
     * Public constructor.
     */
    public IpAddressValidator() {
        // The constructor is public so the validation framework can create its own instances,
        // while getInstance offers one shared instance for direct calls. No instance keeps
        // per-call state.
        super();
        log.trace("Constructed");
    }

    /**
     * Gets the singleton instance for this class.
     *
     * @return IpAddressValidator
     */
    public static IpAddressValidator getInstance() {
        return SINGLETON;
    }

    /**
     * initializes the constraints for the <code>IpAddress</code> constraint annotation. This method
     * is not using the constraintAnnotation, and it is implemented to follow JSR 303 standards.
     *
     * @param constraintAnnotation - unused annotation for the IpAddress constraint.
     */
    @Override
    public void initialize(final IpAddress constraintAnnotation) {
        // The annotation is not read, so every instance applies the same rule.
        log.debug("Initializing....");
    }

    /**
     * Implements the <code>isValid</code> operation for the <code>IpAddress</code> constraint. The
     * method is called by the Java bean validation framework whenever an object that requires
     * custom validation needs to be validated. The <code>obj</code> contains the string
     * representation of an IPv4 or IPv6 address that needs validation.
     *
     * @param obj               - ip address to be validated (provided as argument *args when this bean
     *                          is used as part of some validation request).
     * @param constraintContext - a context object used for manipulating constraint violation
     *                          objects.
     * @return boolean - True if obj contains a valid IPv4 or IPv6 address.
     */
    @Override
    public boolean isValid(final String obj, final ConstraintValidatorContext constraintContext) {
        log.debug("Checking if obj [{}] is a valid IP", obj);
        log.debug("Using contraintContext [{}] to check [{}] for a valid IpV4 or IpV6 Address",
                constraintContext, obj);
        // This one-argument call resolves to isValid(Object), so framework and direct callers
        // share one rule. constraintContext is only logged, and no custom violation is built.
        boolean valid = isValid(obj);
        log.debug("valid [{}]", valid);
        return valid;
    }

    /**
     * Validates an IPv4 or IPv6 address.
     *
     * @param obj - Object to validate
     * @return boolean - true if <code>obj</code> contains a valid IPv4 or IPv6 address
     */
    @Override
    public boolean isValid(final Object obj) {
        // Null is invalid, so the constraint also makes the field required.
        if (obj == null) {
            return false;
        }

        String ipAddr = obj.toString();

        log.debug("checking if ipAddr [{}] is a valid IP address.", ipAddr);

        // A non-null object can still have blank toString() text. That case logs at debug, and
        // malformed text logs at info.
        if (StringUtils.isBlank(ipAddr)) {
            log.debug("ip not valid");
            return false;
        } else if (!InetAddressValidator.getInstance().isValid(ipAddr)) {
            // Reached for text that is neither IPv4 nor IPv6, for example a dotted form with an
            // octet of 256.
            log.info("ipAddr [{}] is not a valid IPv4 or IPv6 address.", ipAddr);
            return false;
        }

        return true;
    }

}
