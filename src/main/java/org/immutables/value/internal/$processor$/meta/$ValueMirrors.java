package org.immutables.value.internal.$processor$.meta;

/**
 * Annotation types that {@link $NaturalOrderMirror} and {@link $RedactedMirror} implement and
 * return from {@code annotationType()}. Like the mirrors, they expose no members.
 */
public final class $ValueMirrors {
  private $ValueMirrors() {}

  public @interface NaturalOrder {}

  public @interface Redacted {}
}
