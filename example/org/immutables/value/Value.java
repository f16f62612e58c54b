package org.immutables.value;

// The sample's own annotations, read by $NaturalOrderMirror and $RedactedMirror.
public @interface Value {
  @interface NaturalOrder {}

  @interface Redacted {}
}
