package org.immutables.value.internal.$processor$.meta;

/**
 * Annotation types that {@link $OkIgnoreMirror}, {@link $OkQualifierMirror} and
 * {@link $OkTypeAdaptersMirror} implement and return from {@code annotationType()}. Like the
 * mirrors, they expose no members.
 */
public final class $OkJsonMirrors {
  private $OkJsonMirrors() {}

  public @interface OkIgnore {}

  public @interface OkQualifier {}

  public @interface OkTypeAdapters {}
}
