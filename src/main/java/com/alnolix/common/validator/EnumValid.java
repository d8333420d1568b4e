package com.alnolix.common.validator;

import static java.lang.annotation.ElementType.FIELD;
import static java.lang.annotation.ElementType.METHOD;
import static java.lang.annotation.RetentionPolicy.RUNTIME;

import jakarta.validation.Constraint;
import jakarta.validation.Payload;

import java.lang.annotation.Retention;
import java.lang.annotation.Target;

/**
 * The <code>EnumValid</code> constraint annotation checks that a string holds a constant of the
 * enumeration <code>enumClazz</code>, ignoring case. It is validated by <code>EnumValidator</code>.
 */
@Constraint(validatedBy = EnumValidator.class)
@Target({FIELD, METHOD})
@Retention(RUNTIME)
public @interface EnumValid {

  /**
   * The enumeration whose constants are the valid values.
   *
   * @return Class - the enumeration class
   */
  Class<? extends Enum<?>> enumClazz();

  /**
   * The message of a constraint violation.
   *
   * @return String - the violation message
   */
  String message() default "must be a constant of the enumeration";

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
