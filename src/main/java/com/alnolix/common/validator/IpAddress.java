package com.alnolix.common.validator;

import static java.lang.annotation.ElementType.FIELD;
import static java.lang.annotation.ElementType.METHOD;
import static java.lang.annotation.RetentionPolicy.RUNTIME;

import jakarta.validation.Constraint;
import jakarta.validation.Payload;

import java.lang.annotation.Retention;
import java.lang.annotation.Target;

/**
 * The <code>IpAddress</code> constraint annotation checks that a string holds a valid IPv4 or
 * IPv6 address. It is validated by <code>IpAddressValidator</code>.
 */
@Constraint(validatedBy = IpAddressValidator.class)
@Target({FIELD, METHOD})
@Retention(RUNTIME)
public @interface IpAddress {

  /**
   * The message of a constraint violation.
   *
   * @return String - the violation message
   */
  String message() default "must be a valid IPv4 or IPv6 address";

  /**
   * The validation groups of this constraint.
   *
   * @return Class[] - the groups
   */
  Class<?>[] groups() default {};

  /**
   * The payload of this constraint.
   *
   * @return Class[] - the payload
   */
  Class<? extends Payload>[] payload() default {};
}
