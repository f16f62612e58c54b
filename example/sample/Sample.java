/*
 * Carries the sample annotations on a class, a method and a nested annotation type; plain()
 * carries none.
 */
package sample;

import com.squareup.moshi.JsonQualifier;
import org.immutables.moshi.JsonAdapted;
import org.immutables.value.Value;

@JsonAdapted
@Value.Redacted
public class Sample {
  @Value.NaturalOrder
  @JsonAdapted.Ignore
  public java.util.SortedSet<String> names() {
    return null;
  }

  public int plain() {
    return 0;
  }

  @JsonQualifier
  public @interface Hex {}
}
