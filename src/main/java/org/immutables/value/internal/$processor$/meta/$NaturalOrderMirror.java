/*
 * Recognizes the annotation named by QUALIFIED_NAME among an element's annotation mirrors during
 * annotation processing, and wraps a matching mirror in an instance of this class. Matching
 * compares the string qualified name of each mirror's annotation type, not a Class object.
 * Instances come either from a real AnnotationMirror, through find, fromAll or
 * from(AnnotationMirror), or as a default mirror from from(TypeElement) that holds no mirror. The
 * single field is set once in a constructor, and only getAnnotationMirror throws when it is empty.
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
 * @see $ValueMirrors.NaturalOrder
 */
@SuppressWarnings({"all", "CheckReturnValue", "ImmutableAsSetArgument"})
public class $NaturalOrderMirror implements $ValueMirrors.NaturalOrder {
  // Compared against each annotation type in isPresent, find and fromAll; a mirror counts only
  // when the full dotted name matches exactly, case included.
  public static final String QUALIFIED_NAME = "org.immutables.value.Value.NaturalOrder";
  // The default-mirror constructor accepts this name as well as QUALIFIED_NAME, but the lookup
  // methods never compare against it.
  public static final String MIRROR_QUALIFIED_NAME = "org.immutables.value.internal.$processor$.meta.ValueMirrors.$NaturalOrder";

  public static String mirrorQualifiedName() {
     return "org.immutables.value.Value.NaturalOrder";
  }

  public static String qualifiedName() {
     return "org.immutables.value.Value.NaturalOrder";
  }

  public static String simpleName() {
     return "NaturalOrder";
  }

  // Scans the element's own annotation mirrors and stops at the first whose type name matches; an
  // element with no annotations yields false.
  public static boolean isPresent(Element annotatedElement) {
    for (AnnotationMirror annotationMirror : annotatedElement.getAnnotationMirrors()) {
      // The cast holds because an annotation's type is a declared type, and the element of a
      // declared type is a TypeElement.
      TypeElement annotationType = (TypeElement) annotationMirror.getAnnotationType().asElement();
      if (annotationType.getQualifiedName().contentEquals(QUALIFIED_NAME)) {
        return true;
      }
    }
    return false;
  }

  public static $Optional<$NaturalOrderMirror> find(Element annotatedElement) {
    return find(annotatedElement.getAnnotationMirrors());
  }

  // Returns a mirror for the first matching entry in iteration order and ignores any later match;
  // an empty or wholly non-matching iterable gives absent.
  public static $Optional<$NaturalOrderMirror> find(
      Iterable<? extends AnnotationMirror> annotationMirrors) {

    for (AnnotationMirror annotationMirror : annotationMirrors) {
      TypeElement annotationType = (TypeElement) annotationMirror.getAnnotationType().asElement();
      if (annotationType.getQualifiedName().contentEquals(QUALIFIED_NAME)) {
        return $Optional.of(new $NaturalOrderMirror(annotationMirror));
      }
    }
    return $Optional.absent();
  }

  // Unlike find, this does not filter: every supplied mirror must already be of this annotation
  // type, and input order is kept, e.g. two matching mirrors give a two-element list and an empty
  // input gives an empty list.
  public static $ImmutableList<$NaturalOrderMirror> fromAll(
      Iterable<? extends AnnotationMirror> annotationMirrors) {

    $ImmutableList.Builder<$NaturalOrderMirror> builder = $ImmutableList.builder();
    for (AnnotationMirror annotationMirror : annotationMirrors) {
      TypeElement annotationType = (TypeElement) annotationMirror.getAnnotationType().asElement();
      // One mismatching mirror throws IllegalStateException and nothing built so far is returned,
      // so callers must filter beforehand.
      $Preconditions.checkState(annotationType.getQualifiedName().contentEquals(QUALIFIED_NAME),
          "Supplied mirrors should all be of this annotation type");
      builder.add(new $NaturalOrderMirror(annotationMirror));
    }
    return builder.build();
  }

  public static $NaturalOrderMirror from(TypeElement annotationElement) {
    return new $NaturalOrderMirror(annotationElement);
  }

  // Delegates to find over a one-element set, so a mirror of another annotation type gives absent
  // rather than the exception fromAll would throw.
  public static $Optional<$NaturalOrderMirror> from(AnnotationMirror annotationMirror) {
    return find(Collections.singleton(annotationMirror));
  }

  /**
   * Create instance of default mirror.
   * This can be used in conjunction with {@link #isPresent(Element)} as default value
   * when annotation is not available. Like in this example: 
   * {@code mirror = mirrors.find(...).or($NaturalOrderMirror.from(enclosingElement))}

   */
  private $NaturalOrderMirror(TypeElement annotationElement) {
    // Any other type element makes checkArgument throw IllegalArgumentException; the null stored
    // next is what marks the instance as a default mirror.
    $Preconditions.checkArgument(
        annotationElement.getQualifiedName().contentEquals(QUALIFIED_NAME)
        || annotationElement.getQualifiedName().contentEquals(MIRROR_QUALIFIED_NAME));
    this.annotationMirror = null;
  }

  private $NaturalOrderMirror(AnnotationMirror annotationMirror) {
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
    return $ValueMirrors.NaturalOrder.class;
  }

  @Override
  public int hashCode() {
    // A constant hash stays consistent with equals, which treats every instance of this class as
    // equal.
    return 0;
  }

  @Override
  public boolean equals(Object another) {
    // The wrapped mirror is not compared, so a default mirror and one built from a real
    // AnnotationMirror are equal.
    if (!(another instanceof $NaturalOrderMirror)) return false;
    return true;
  }

  @Override
  public String toString() {
    // A default mirror prints null after the colon, because its field is null.
    return "NaturalOrderMirror:" + annotationMirror;
  }

  // Null only in default mirrors made by from(TypeElement); getAnnotationMirror checks for this
  // before returning it.
  private final AnnotationMirror annotationMirror;
}
