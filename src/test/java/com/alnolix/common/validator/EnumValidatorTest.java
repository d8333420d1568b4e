/*
 * Exercises the EnumValid constraint through Jakarta Bean Validation. A string matching a
 * DummyEnum constant must pass, and any other string must yield at least one violation. Two holder
 * classes carry the constraint, one on a getter and one on a field, so both placements are
 * covered. Each test builds an instance, validates it with a validator created before every test,
 * and inspects the violation set. The last test only checks that EnumValidator.getInstance returns
 * an object.
 */
package com.alnolix.common.validator;

import java.util.Iterator;
import java.util.Set;

import jakarta.validation.ConstraintViolation;
import jakarta.validation.Validation;
import jakarta.validation.Validator;
import jakarta.validation.ValidatorFactory;

import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class EnumValidatorTest {

  private static Validator validator;

  /**
   * Its constants are the accepted values: "HELLO" and "WORLD" match, while "invalid" matches
   * neither.
   */
  enum DummyEnum {
    HELLO, WORLD
  }

  class DummyPropertyValidation {

    private final String arg;

    DummyPropertyValidation(String arg) {
      this.arg = arg;
    }

    /**
     * On a getter, the constraint is checked against the value getArg returns, not against the
     * field itself.
     */
    @EnumValid(enumClazz = DummyEnum.class,
            message = "arg must be a member of the list: {HELLO, HORLD}")
    public String getArg() {
      return arg;
    }
  }

  class DummyFieldValidation {

    /**
     * On the field, the constraint reads the field value directly, so the getter and setter take
     * no part in validation.
     */
    @EnumValid(enumClazz = DummyEnum.class,
            message = "arg must be a member of the list: {HELLO, HORLD}")
    private String arg;

    String getArg() {
      return arg;
    }

    void setArg(String arg) {
      this.arg = arg;
    }
  }

  /**
   * Runs before each test and replaces the shared static validator with a new one from the default
   * factory.
   */
  @BeforeEach
  void setUp() {
    ValidatorFactory factory = Validation.buildDefaultValidatorFactory();
    validator = factory.getValidator();
  }

  @Test
  void testInvalidEnumNotValid() {
    DummyPropertyValidation obj = new DummyPropertyValidation("invalid");
    Set<ConstraintViolation<DummyPropertyValidation>> violations =
            validator.validate(obj);

    Assertions.assertFalse(violations.isEmpty());

    int size = violations.size();
    Assertions.assertTrue(size > 0);

    Iterator<ConstraintViolation<DummyPropertyValidation>> iter =
            violations.iterator();
    // Checks every reported violation for a resolved message, not only the first.
    while (iter.hasNext()) {
      ConstraintViolation<DummyPropertyValidation> violation = iter.next();
      String msg = violation.getMessage();
      Assertions.assertNotNull(msg);
    }
  }

  @Test
  void testValidEnumValid() {
    DummyPropertyValidation obj = new DummyPropertyValidation("HELLO");
    Set<ConstraintViolation<DummyPropertyValidation>> violations =
            validator.validate(obj);
    Assertions.assertTrue(violations.isEmpty());
  }

  @Test
  void testAnotherInvalidEnumNotValid() {
    DummyFieldValidation obj = new DummyFieldValidation();
    obj.setArg("invalid");

    Set<ConstraintViolation<DummyFieldValidation>> violations =
            validator.validate(obj);

    Assertions.assertFalse(violations.isEmpty());

    int size = violations.size();
    Assertions.assertTrue(size > 0);

    Iterator<ConstraintViolation<DummyFieldValidation>> iter =
            violations.iterator();
    while (iter.hasNext()) {
      ConstraintViolation<DummyFieldValidation> violation = iter.next();
      String msg = violation.getMessage();
      Assertions.assertNotNull(msg);
    }
  }

  @Test
  void ensureValidEnumIsBeingSet() {
    DummyFieldValidation obj = new DummyFieldValidation();
    obj.setArg("HELLO");

    Set<ConstraintViolation<DummyFieldValidation>> violations =
            validator.validate(obj);

    Assertions.assertTrue(violations.isEmpty());
  }

  @Test
  void ensureGetInstanceIsNotNull() {
    final Object obj = EnumValidator.getInstance();
    Assertions.assertNotNull(obj);
  }

}
