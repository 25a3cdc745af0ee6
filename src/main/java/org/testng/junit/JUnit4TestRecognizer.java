/*
 * Reports a class as a JUnit 4 test if any of its annotations is RunWith or a subtype. Failing
 * that, it checks whether any public method, inherited ones included, directly carries Test.
 */
package org.testng.junit;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;

import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * A JUnit4 test recognizer.
 */
public final class JUnit4TestRecognizer implements JUnitTestRecognizer {

  /**
   * @see org.testng.junit.JUnitTestRecognizer#isTest(java.lang.Class)
   */
  public boolean isTest(Class c) {
    boolean result = false;

    Annotation[] classAnnotations = c.getAnnotations();
    for (Annotation annotation : classAnnotations) {
      if (RunWith.class.isAssignableFrom(annotation.annotationType())) {
        result = true;
        break;
      }
    }

    // A RunWith match returns early and skips the method scan.
    if ( result) {
      return result;
    }

    for (Method m: c.getMethods()) {
      Annotation[] methodAnnotations = m.getDeclaredAnnotations();
      for (Annotation a: methodAnnotations) {
        if (Test.class.isAssignableFrom(a.annotationType())) {
          result = true;
          // This break leaves only the inner loop, so the remaining methods are still scanned, but
          // result stays true.
          break;  
        }
      }
    }
    return result;
  }
}
