package com.alnolix.common.validator;

import jakarta.validation.ConstraintValidator;
import jakarta.validation.ConstraintValidatorContext;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The <code>EnumValidator</code> class is a singleton, and provides validation utilities for
 * enumeration values. Custom Java bean validation is added through the implementation of the
 * jakarta.validation.ConstraintValidator interface.
 *
 */
public final class EnumValidator implements ConstraintValidator<EnumValid, String> {

  /**
   * The static logger for this class. It is used by all class instances.
   */
  private static final Logger log = LoggerFactory.getLogger(EnumValidator.class);

  /**
   * The singleton static instance for this class.
   */
  private static final EnumValidator SINGLETON = new EnumValidator();

  /**
   * upper case list of enum constants
   */
  private List<String> valueList = null;

  /**
   * Public constructor.
   */
  public EnumValidator() {
    super();
    log.trace("Constructed");
  }

  /**
   * Gets the singleton instance for this class.
   *
   * @return EnumValidator
   */
  public static EnumValidator getInstance() {
    // This shared instance has had no initialize call, so valueList is still null. isValid on it
    // throws NullPointerException for any non-blank value until initialize runs.
    return SINGLETON;
  }

  /**
   * initializes the constraints for the <code>EnumValid</code> constraint annotation. The
   * <code>enumClazz</code> cannot be <code>null</code> or an
   * <code>IllegalArgumentException</code> exception is thrown.
   *
   * @param constraint
   *          - given annotation for the EnumValid constraint
   */
  @Override
  public void initialize(final EnumValid constraint) {
    log.trace("inside initializing");

    Validate.notNull(constraint);

    // The list is rebuilt on every call, so re-initializing replaces the stored constants rather
    // than adding to them.
    valueList = new ArrayList<>();

    Class<? extends Enum<?>> enumClazz = constraint.enumClazz();

    if (enumClazz == null) {
      throw new IllegalArgumentException("enumClazz cannot be null");
    }

    // The type bound makes enumClazz an enum class. An enum with no constants leaves the list
    // empty, which makes every value invalid.
    for (Enum<?> enumVal : enumClazz.getEnumConstants()) {
      // The stored text comes from toString(), not name(), so an enum overriding toString is
      // matched on that text. With RED, the inputs red, Red and RED all match.
      final String enumConstant = enumVal.toString().toUpperCase();
      valueList.add(enumConstant);
      log.debug("added [{}] to enum value list", enumConstant);
    }
  }

  /**
   * Implements the <code>isValid</code> operation for the <code>EnumValid</code> constraint. The
   * method is called by the Java bean validation framework whenever an object that requires custom
   * validation needs to be validated. The <code>obj</code> containing the object representation
   * that needs validation. The <code>EnumValid</code> constraint is initialized with an enumClazz
   * parameter. The implementation of this <code>isValid</code> method checks if the value stored in
   * obj exists as a valid enum constant in enumClazz.
   *
   * @param obj
   *          - object to be validated (provided as argument *args when this bean is used as part of
   *          some validation request).
   * @param constraintContext
   *          - a context object used for manipulating constraint violation objects.
   * @return boolean True if obj is a valid enum value belong to enumClazz.
   */
  @Override
  public boolean isValid(final String obj, final ConstraintValidatorContext constraintContext) {
    log.debug("Checking if obj [{}] is a valid enum", obj);

    // Null and whitespace-only values are rejected, so this constraint also makes the field
    // required.
    if (StringUtils.isBlank(obj)) {
      log.debug("obj [{}] is blank or null and it is not a valid enum constant", obj);
      return false;
    }

    // Both sides are upper-cased with the default locale, which keeps the comparison
    // case-insensitive.
    if (!valueList.contains(obj.toUpperCase())) {
      log.debug("obj [{}] is not part of enum {}", obj, valueList);
      return false;
    }

    log.debug("obj [{}] is a valid enum.  It belongs to enum {}", obj, valueList);
    return true;
  }

}
