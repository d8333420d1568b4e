/*
 * Tests three IP address constraints by wrapping one string in an inner class per constraint and
 * running a default Bean Validation validator over it. Each test builds one wrapper, calls
 * validate, and asserts only whether the violation set is empty, never the message text or the
 * number of violations. The validator is shared static state that setup replaces before every
 * test, and each test reads the one built for it.
 */
package com.alnolix.common.validator;

import java.util.Set;

import jakarta.validation.ConstraintViolation;
import jakarta.validation.Validation;
import jakarta.validation.Validator;
import jakarta.validation.ValidatorFactory;

import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Each wrapper puts one constraint on its getter, so the validator checks the value returned by
 * getArg().
 */
class IpAddressValidatorTest {

  /**
   * Static, yet written by the instance-level setup method and read by every test method.
   */
  private static Validator validator;

  /**
   * Non-static inner classes, so each wrapper is created from a test instance; the validator reads
   * only the annotated getArg().
   */
  class IpAddressValidation {
    private final String arg;

    IpAddressValidation(String arg) {
      this.arg = arg;
    }

    /**
     * The general constraint is checked here only with an IPv4 sample and one rejected string.
     */
    @IpAddress(message = "arg must be an IP address")
    String getArg() {
      return arg;
    }
  }

  class IpV4AddressValidation {
    private final String arg;

    IpV4AddressValidation(String arg) {
      this.arg = arg;
    }

    /**
     * The message repeats the general wording; no test reads it, so it does not affect any
     * assertion.
     */
    @IpV4Address(message = "arg must be an IP address")
    String getArg() {
      return arg;
    }
  }

  class IpV6AddressValidation {
    private final String arg;

    IpV6AddressValidation(String arg) {
      this.arg = arg;
    }

    @IpV6Address(message = "arg must be an IP address")
    String getArg() {
      return arg;
    }
  }

  /**
   * Builds a new default factory before each test and overwrites the static validator.
   */
  @BeforeEach
  void setup() {
    ValidatorFactory factory = Validation.buildDefaultValidatorFactory();
    validator = factory.getValidator();
  }

  @Test
  void ensureIpAddressValid() {
    // Dotted-quad form with four octets of 10, each inside 0 to 255.
    IpAddressValidation obj = new IpAddressValidation("10.10.10.10");
    Set<ConstraintViolation<IpAddressValidation>> violations =
            validator.validate(obj);
    Assertions.assertTrue(violations.isEmpty());
  }

  @Test
  void failIpAddressWhenNotValid() {
    // "NOT_VALID" is the one rejected input for all three constraints; null and empty strings are
    // not covered.
    IpAddressValidation obj = new IpAddressValidation("NOT_VALID");
    Set<ConstraintViolation<IpAddressValidation>> violations =
            validator.validate(obj);
    Assertions.assertFalse(violations.isEmpty());
  }

  @Test
  void ensureIpV4AddressValid() {
    IpV4AddressValidation obj = new IpV4AddressValidation("10.10.10.10");
    Set<ConstraintViolation<IpV4AddressValidation>> violations =
            validator.validate(obj);
    Assertions.assertTrue(violations.isEmpty());
  }

  @Test
  void failIpV4AddressWhenNotValid() {
    IpV4AddressValidation obj = new IpV4AddressValidation("NOT_VALID");
    Set<ConstraintViolation<IpV4AddressValidation>> violations =
            validator.validate(obj);
    Assertions.assertFalse(violations.isEmpty());
  }

  @Test
  void ensureIpV6AddressValid() {
    // Full eight-group form with leading zeros in every group; compressed "::" notation is not
    // exercised.
    IpV6AddressValidation obj =
            new IpV6AddressValidation("2001:0db8:85a3:0000:0000:8a2e:0370:7334");
    Set<ConstraintViolation<IpV6AddressValidation>> violations =
            validator.validate(obj);
    Assertions.assertTrue(violations.isEmpty());
  }

  @Test
  void failIpV6AddressWhenNotValid() {
    // The same non-address string used for the other two constraints, expected to give at least
    // one violation.
    IpV6AddressValidation obj = new IpV6AddressValidation("NOT_VALID");
    Set<ConstraintViolation<IpV6AddressValidation>> violations =
            validator.validate(obj);
    Assertions.assertFalse(violations.isEmpty());
  }

}
