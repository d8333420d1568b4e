/*
 * Checks that getNativeErrorText returns text both for an exception wrapping a cause and for one
 * with no cause. It also checks that each declared constructor can be invoked reflectively.
 */
package com.alnolix.common.utils;

import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.lang.reflect.Constructor;

import org.junit.jupiter.api.Test;

class ExceptionUtilsTest {

  @Test
  void ensureGetNativeErrorTextIsNotNull() {
    IllegalArgumentException ex1 = new IllegalArgumentException("illegal argument");
    // ex1 becomes the cause of ex2, giving a two-level chain.
    RuntimeException ex2 = new RuntimeException("runtime error", ex1);
    String nativeText = ExceptionUtils.getNativeErrorText(ex2);
    assertNotNull(nativeText);
  }

  @Test
  void ensureGetNativeWorksForNoRootCauseException() {
    // No cause here, so the chain is a single exception.
    IllegalArgumentException ex = new IllegalArgumentException("illegal argument");
    String nativeText = ExceptionUtils.getNativeErrorText(ex);
    assertNotNull(nativeText);
  }

  @Test
  void ensurePrivateConstructorWorks() throws Exception {
    Class<?> clazz = Class.forName(ExceptionUtils.class.getName());
    Constructor<?>[] constructors = clazz.getDeclaredConstructors();
    for (Constructor<?> constructor : constructors) {
      constructor.setAccessible(true);
      assertNotNull(constructor.newInstance());
    }
  }
}
