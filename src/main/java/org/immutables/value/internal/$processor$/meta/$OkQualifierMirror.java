/*
 * Finds the annotation named by QUALIFIED_NAME among an element's annotation mirrors while
 * processing annotations, and wraps a matching mirror in an instance of this class. Each lookup
 * compares the qualified name of a mirror's annotation type as a string. Instances hold either a
 * real AnnotationMirror, reached through find, fromAll or from(AnnotationMirror), or nothing at
 * all when built as a default mirror by from(TypeElement). getAnnotationMirror throws for the
 * default kind, while equals and hashCode make no distinction between the two kinds.
 */
package org.immutables.value.internal.$processor$.meta;

import java.lang.annotation.Annotation;
import java.util.Collections;

import javax.lang.model.element.AnnotationMirror;
import javax.lang.model.element.Element;
import javax.lang.model.element.TypeElement;

import org.immutables.value.internal.$guava$.base.$Optional;
import org.immutables.value.internal.$guava$.base.$Preconditions;
import org.immutables.value.internal.$guava$.collect.$ImmutableList;

/**
 * @see $OkJsonMirrors.OkQualifier
 */
@SuppressWarnings({"all", "CheckReturnValue", "ImmutableAsSetArgument"})
public class $OkQualifierMirror implements $OkJsonMirrors.OkQualifier {
  // The name every lookup compares against; only an exact, case-sensitive match of the whole
  // dotted name counts.
  public static final String QUALIFIED_NAME = "com.squareup.moshi.JsonQualifier";
  // Second name the default-mirror constructor allows besides QUALIFIED_NAME; the lookup methods
  // ignore it.
  public static final String MIRROR_QUALIFIED_NAME = "org.immutables.value.internal.$processor$.meta.OkJsonMirrors.$OkQualifier";

  public static String mirrorQualifiedName() {
     return "com.squareup.moshi.JsonQualifier";
  }

  public static String qualifiedName() {
     return "com.squareup.moshi.JsonQualifier";
  }

  public static String simpleName() {
     return "JsonQualifier";
  }

  // Returns true as soon as one of the element's annotation mirrors has a matching type name; an
  // element without annotations, or with only other ones, gives false.
  public static boolean isPresent(Element annotatedElement) {
    for (AnnotationMirror annotationMirror : annotatedElement.getAnnotationMirrors()) {
      // The cast is sound because an annotation's type is a declared type, and a declared type's
      // element is a TypeElement.
      TypeElement annotationType = (TypeElement) annotationMirror.getAnnotationType().asElement();
      if (annotationType.getQualifiedName().contentEquals(QUALIFIED_NAME)) {
        return true;
      }
    }
    return false;
  }

  public static $Optional<$OkQualifierMirror> find(Element annotatedElement) {
    return find(annotatedElement.getAnnotationMirrors());
  }

  // Wraps the first matching mirror in iteration order and ignores any later duplicate; absent
  // results when nothing matches or the iterable is empty.
  public static $Optional<$OkQualifierMirror> find(
      Iterable<? extends AnnotationMirror> annotationMirrors) {

    for (AnnotationMirror annotationMirror : annotationMirrors) {
      TypeElement annotationType = (TypeElement) annotationMirror.getAnnotationType().asElement();
      if (annotationType.getQualifiedName().contentEquals(QUALIFIED_NAME)) {
        return $Optional.of(new $OkQualifierMirror(annotationMirror));
      }
    }
    return $Optional.absent();
  }

  // Unlike find, mismatches are not skipped, so the caller must pass only mirrors of this
  // annotation type; order is kept, e.g. two matching mirrors give a list of two, and empty input
  // gives an empty list.
  public static $ImmutableList<$OkQualifierMirror> fromAll(
      Iterable<? extends AnnotationMirror> annotationMirrors) {

    $ImmutableList.Builder<$OkQualifierMirror> builder = $ImmutableList.builder();
    for (AnnotationMirror annotationMirror : annotationMirrors) {
      TypeElement annotationType = (TypeElement) annotationMirror.getAnnotationType().asElement();
      // Any mirror of another annotation type throws IllegalStateException, and the partial list
      // is never returned.
      $Preconditions.checkState(annotationType.getQualifiedName().contentEquals(QUALIFIED_NAME),
          "Supplied mirrors should all be of this annotation type");
      builder.add(new $OkQualifierMirror(annotationMirror));
    }
    return builder.build();
  }

  public static $OkQualifierMirror from(TypeElement annotationElement) {
    return new $OkQualifierMirror(annotationElement);
  }

  // Runs find over a one-element set, so a mirror of a different type comes back as absent rather
  // than raising an error.
  public static $Optional<$OkQualifierMirror> from(AnnotationMirror annotationMirror) {
    return find(Collections.singleton(annotationMirror));
  }

  /**
   * Create instance of default mirror.
   * This can be used in conjunction with {@link #isPresent(Element)} as default value
   * when annotation is not available. Like in this example: 
   * {@code mirror = mirrors.find(...).or($OkQualifierMirror.from(enclosingElement))}

   */
  private $OkQualifierMirror(TypeElement annotationElement) {
    // A type element with any other name throws IllegalArgumentException; the null written
    // afterwards is what marks the result as a default mirror.
    $Preconditions.checkArgument(
        annotationElement.getQualifiedName().contentEquals(QUALIFIED_NAME)
        || annotationElement.getQualifiedName().contentEquals(MIRROR_QUALIFIED_NAME));
    this.annotationMirror = null;
  }

  private $OkQualifierMirror(AnnotationMirror annotationMirror) {
    this.annotationMirror = annotationMirror;
  }

  /**
   * Get original annotation mirror.
   * Returns {@code AnnotationMirror} object representing originating annotation that this instance mirrors. 
   * If this is "default mirror" (obtained by {@link #from(TypeElement)}), this method will throw 
   * {@link IllegalStateException}.
   * @return AnnotationMirror instance, equivalent to retrieving it from {@code javax.lang.model}

   * @throws IllegalStateException if this is "default mirror" (obtained by {@link #from(TypeElement)})
   */
  public AnnotationMirror getAnnotationMirror() {
    $Preconditions.checkState(
        annotationMirror != null, "this is default mirror without originating AnnotationMirror");
    return annotationMirror;
  }

  @Override
  public Class<? extends Annotation> annotationType() {
    return $OkJsonMirrors.OkQualifier.class;
  }

  @Override
  public int hashCode() {
    // The constant hash matches equals, under which all instances of this class are equal.
    return 0;
  }

  @Override
  public boolean equals(Object another) {
    // The stored mirror is not compared, so a default mirror equals one built from a real
    // AnnotationMirror.
    if (!(another instanceof $OkQualifierMirror)) return false;
    return true;
  }

  @Override
  public String toString() {
    // Prints null after the colon for a default mirror, whose field is null.
    return "OkQualifierMirror:" + annotationMirror;
  }

  // Null only for default mirrors created by from(TypeElement); getAnnotationMirror refuses to
  // return it in that case.
  private final AnnotationMirror annotationMirror;
}
