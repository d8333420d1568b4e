package com.alnolix.common.validator;

import static java.lang.annotation.ElementType.FIELD;
import static java.lang.annotation.ElementType.METHOD;
import static java.lang.annotation.RetentionPolicy.RUNTIME;

import jakarta.validation.Constraint;
import jakarta.validation.Payload;

import java.lang.annotation.Retention;
import java.lang.annotation.Target;

/**
 * The <code>IpV6Address</code> constraint annotation checks that a string holds a valid IPv6
 * address. It is validated by <code>IpV6AddressValidator</code>.
 */
@Constraint(validatedBy = IpV6AddressValidator.class)
@Target({FIELD, METHOD})
@Retention(RUNTIME)
public @interface IpV6Address {

  /**
   * The message of a constraint violation.
   *
   * @return String - the violation message
   */
  String message() default "must be a valid IPv6 address";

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
