package org.immutables.moshi;

// The sample's own annotations, read by $OkTypeAdaptersMirror and $OkIgnoreMirror.
public @interface JsonAdapted {
  @interface Ignore {}
}
