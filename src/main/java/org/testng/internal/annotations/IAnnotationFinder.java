package org.testng.internal.annotations;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

import org.testng.annotations.IAnnotation;

/**
 * Finds TestNG annotations on constructors, methods and classes. Callers must check every result
 * for null. The find methods return null when neither the element nor a parent carries the
 * annotation. findOptionalValues returns null when no optional value exists. hasTestInstance asks
 * about one parameter, given by its index.
 */
public interface IAnnotationFinder {

  /**
   * @return the annotation corresponding to @annotationClass present
   *         on iTestOrConfiguration, or a parent of it, or null if it was not
   *         found.
   */
  <A extends IAnnotation> A findAnnotation(Constructor iTestOrConfiguration,
      Class<A> annotationClass);

  /**
   * @return the annotation corresponding to @annotationClass present
   *         on iTestOrConfiguration, or a parent of it, or null if it was not
   *         found.
   */
  <A extends IAnnotation> A findAnnotation(Method iTestOrConfiguration,
      Class<A> annotationClass);

  /**
   * @return the annotation corresponding to @annotationClass present
   *         on iTestClass, or a parent of it, or null if it was not
   *         found.
   */
  <A extends IAnnotation> A findAnnotation(Class iTestClass,
      Class<A> annotationClass);

  /**
   * Return the optional values of the Parameter annotation of the
   * constructor or null if there is no optional static field on
   * the constructor.
   * @param constructor The constructor where the annotation is located
   * @return optional values of the Parameter annotation or null
   */
  String[] findOptionalValues(Constructor constructor);

  /**
   * Return optional values of the Parameter annotation of the
   * field or null if there is no optional static field on
   * the method.
   * @param method The method where the annotation is located
   * @return optional values of the Parameter annotation or null
   */
  String[] findOptionalValues(Method method);

  /**
   * Whether the given parameter of the method takes the test instance.
   * @param method The method to inspect
   * @param parameterIndex The index of the parameter of the method
   * @return true if the parameter takes the test instance, false otherwise
   */
  boolean hasTestInstance(Method method, int parameterIndex);

}
