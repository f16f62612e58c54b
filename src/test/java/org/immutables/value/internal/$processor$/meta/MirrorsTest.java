/*
 * Compiles three in-memory sources with javac and runs each test's check from inside the
 * processor's first round, once per MIRRORS row. The mirror's static methods are called by
 * reflection, so one check serves all five mirror classes. Any Throwable raised inside the
 * processor is stored and rethrown after compilation, so assertion errors reach JUnit as they were
 * thrown. The tests cover presence, lookup, single and bulk conversion, the default mirror, value
 * behaviour and the name methods.
 */
package org.immutables.value.internal.$processor$.meta;

import static com.google.testing.compile.CompilationSubject.assertThat;
import static com.google.testing.compile.Compiler.javac;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.google.testing.compile.JavaFileObjects;
import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import javax.annotation.processing.AbstractProcessor;
import javax.annotation.processing.RoundEnvironment;
import javax.lang.model.SourceVersion;
import javax.lang.model.element.AnnotationMirror;
import javax.lang.model.element.Element;
import javax.lang.model.element.TypeElement;
import javax.lang.model.util.Elements;
import javax.tools.JavaFileObject;
import org.immutables.value.internal.$guava$.base.$Optional;
import org.junit.Test;

/** Runs the five mirrors inside javac, on the elements of a sample source, as a processor does. */
public class MirrorsTest {
  private static final JavaFileObject[] SOURCES = {
    JavaFileObjects.forSourceString("org.immutables.value.Value",
        "package org.immutables.value;\n"
            + "public @interface Value { @interface NaturalOrder {} @interface Redacted {} }"),
    JavaFileObjects.forSourceString("org.immutables.moshi.JsonAdapted",
        "package org.immutables.moshi;\n"
            + "public @interface JsonAdapted { @interface Ignore {} }"),
    JavaFileObjects.forSourceString("sample.Sample",
        "package sample;\n"
            + "import org.immutables.moshi.JsonAdapted;\n"
            + "import org.immutables.value.Value;\n"
            + "@JsonAdapted @Value.Redacted class Sample {\n"
            + "  @Value.NaturalOrder @JsonAdapted.Ignore java.util.SortedSet<String> names;\n"
            + "  @Deprecated @com.squareup.moshi.JsonQualifier @interface Hex {}\n"
            + "  int plain;\n"
            + "}"),
  };

  /** Mirror, the annotation it reads, the type it stands for, the sample element that carries it. */
  private static final Object[][] MIRRORS = {
    {$NaturalOrderMirror.class, "org.immutables.value.Value.NaturalOrder", $ValueMirrors.NaturalOrder.class, "names"},
    {$RedactedMirror.class, "org.immutables.value.Value.Redacted", $ValueMirrors.Redacted.class, "Sample"},
    {$OkIgnoreMirror.class, "org.immutables.moshi.JsonAdapted.Ignore", $OkJsonMirrors.OkIgnore.class, "names"},
    {$OkQualifierMirror.class, "com.squareup.moshi.JsonQualifier", $OkJsonMirrors.OkQualifier.class, "Hex"},
    {$OkTypeAdaptersMirror.class, "org.immutables.moshi.JsonAdapted", $OkJsonMirrors.OkTypeAdapters.class, "Sample"},
  };

  /**
   * Gets one MIRRORS row, with the carrier's name already resolved to its element, plus the
   * round's Elements. It throws Throwable so reflective failures and assertion errors pass through
   * unwrapped.
   */
  interface Check {
    void run(Class<?> mirror, String annotation, Class<?> type, Element carrier, Elements elements)
        throws Throwable;
  }

  @Test
  public void presence() throws Throwable {
    // Every sample element is tried, the class included, so each mirror must report presence on
    // its carrier only and absence on every other element, such as plain.
    forEachMirror((mirror, annotation, type, carrier, elements) -> {
      for (Element element : sampleElements(elements)) {
        assertEquals(mirror + " on " + element, element == carrier,
            call(mirror, "isPresent", Element.class, element));
      }
    });
  }

  @Test
  public void lookup() throws Throwable {
    forEachMirror((mirror, annotation, type, carrier, elements) -> {
      AnnotationMirror expected = annotationOf(carrier, annotation);
      // Both lookup paths, by element and by its list of annotation mirrors, must wrap the very
      // AnnotationMirror javac gave the carrier; assertSame checks identity.
      assertSame(expected, originOf(call(mirror, "find", Element.class, carrier)));
      assertSame(expected, originOf(call(
          mirror, "find", Iterable.class, carrier.getAnnotationMirrors())));
      // plain has no annotations, so find must give an absent Optional.
      Element plain = named(elements, "plain");
      assertFalse((($Optional<?>) call(mirror, "find", Element.class, plain)).isPresent());
    });
  }

  @Test
  public void convertAll() throws Throwable {
    forEachMirror((mirror, annotation, type, carrier, elements) -> {
      AnnotationMirror own = annotationOf(carrier, annotation);
      // Passing the same mirror twice yields two entries, so fromAll keeps duplicates, and entry 1
      // still wraps own.
      List<?> all = (List<?>) call(mirror, "fromAll", Iterable.class, Arrays.asList(own, own));
      assertEquals(2, all.size());
      assertSame(own, originOf(all.get(1)));
      // Empty input gives an empty list, not an error.
      assertTrue(
          ((List<?>) call(mirror, "fromAll", Iterable.class, Collections.emptyList())).isEmpty());
      // One @Deprecated entry among valid ones makes the whole conversion throw with this message
      // instead of skipping that entry.
      AnnotationMirror other = annotationOf(named(elements, "Hex"), "java.lang.Deprecated");
      IllegalStateException e = assertThrows(IllegalStateException.class,
          () -> call(mirror, "fromAll", Iterable.class, Arrays.asList(own, other)));
      assertEquals("Supplied mirrors should all be of this annotation type", e.getMessage());
    });
  }

  @Test
  public void wrapOne() throws Throwable {
    forEachMirror((mirror, annotation, type, carrier, elements) -> {
      AnnotationMirror own = annotationOf(carrier, annotation);
      // Unlike fromAll, from(AnnotationMirror) answers a mismatch with an absent Optional rather
      // than an exception.
      assertSame(own, originOf(call(mirror, "from", AnnotationMirror.class, own)));
      AnnotationMirror other = annotationOf(named(elements, "Hex"), "java.lang.Deprecated");
      assertFalse((($Optional<?>) call(mirror, "from", AnnotationMirror.class, other)).isPresent());
    });
  }

  @Test
  public void defaultMirror() throws Throwable {
    forEachMirror((mirror, annotation, type, carrier, elements) -> {
      // Given the annotation's own declaration, from(TypeElement) builds a mirror with no
      // AnnotationMirror behind it, so getAnnotationMirror throws IllegalStateException. A
      // non-matching type such as sample.Sample is refused with IllegalArgumentException.
      Object defaultMirror =
          call(mirror, "from", TypeElement.class, elements.getTypeElement(annotation));
      assertThrows(IllegalStateException.class, () -> originOf(defaultMirror));
      assertThrows(IllegalArgumentException.class,
          () -> call(mirror, "from", TypeElement.class, elements.getTypeElement("sample.Sample")));
    });
  }

  @Test
  public void mirrorAsValue() throws Throwable {
    forEachMirror((mirror, annotation, type, carrier, elements) -> {
      AnnotationMirror own = annotationOf(carrier, annotation);
      Annotation found =
          (Annotation) (($Optional<?>) call(mirror, "find", Element.class, carrier)).get();
      Annotation defaultMirror =
          (Annotation) call(mirror, "from", TypeElement.class, elements.getTypeElement(annotation));
      // annotationType gives the $ValueMirrors or $OkJsonMirrors type from the row, not the
      // sample's own annotation type.
      assertSame(type, found.annotationType());
      // Equality and hash code do not depend on the backing AnnotationMirror: the found mirror
      // matches the default one, which has none.
      assertEquals(found, defaultMirror);
      assertEquals(found.hashCode(), defaultMirror.hashCode());
      // The simple name loses its leading '$', so $RedactedMirror prints as "RedactedMirror:"
      // followed by the wrapped AnnotationMirror, or "null" for the default mirror.
      String name = mirror.getSimpleName().substring(1) + ":";
      assertEquals(name + own, found.toString());
      assertEquals(name + "null", defaultMirror.toString());
      // A mirror is never equal to the raw AnnotationMirror it wraps.
      assertNotEquals(found, own);
    });
  }

  @Test
  public void names() throws Throwable {
    for (Object[] row : MIRRORS) {
      Class<?> mirror = (Class<?>) row[0];
      String annotation = (String) row[1];
      // These are static, so invoke gets null as the receiver; simpleName is the text after the
      // last dot, e.g. "org.immutables.moshi.JsonAdapted.Ignore" gives "Ignore".
      assertEquals(annotation, mirror.getMethod("qualifiedName").invoke(null));
      assertEquals(annotation, mirror.getMethod("mirrorQualifiedName").invoke(null));
      assertEquals(annotation.substring(annotation.lastIndexOf('.') + 1),
          mirror.getMethod("simpleName").invoke(null));
    }
  }

  /** Runs the check for each mirror inside one javac round over the sample. */
  private static void forEachMirror(Check check) throws Throwable {
    // A one-element array lets the anonymous processor pass a Throwable out, since captured locals
    // must be effectively final.
    Throwable[] failure = {null};
    AbstractProcessor processor = new AbstractProcessor() {
      @Override
      public Set<String> getSupportedAnnotationTypes() {
        // "*" makes javac call process for the sample round even though the processor asks for no
        // particular annotation.
        return Collections.singleton("*");
      }

      @Override
      public SourceVersion getSupportedSourceVersion() {
        return SourceVersion.latestSupported();
      }

      @Override
      public boolean process(Set<? extends TypeElement> annotations, RoundEnvironment round) {
        if (round.processingOver()) return false;
        Elements elements = processingEnv.getElementUtils();
        try {
          for (Object[] row : MIRRORS) {
            // The carrier is looked up by name in each round through that round's Elements.
            check.run((Class<?>) row[0], (String) row[1], (Class<?>) row[2],
                named(elements, (String) row[3]), elements);
          }
        } catch (Throwable t) {
          // The try surrounds the loop, so the first failing row stops it and later mirrors go
          // unchecked in that run.
          failure[0] = t;
        }
        return false;
      }
    };
    // A compile failure is reported first; only after javac succeeds is a stored check failure
    // rethrown.
    assertThat(javac().withProcessors(processor).compile(SOURCES)).succeeded();
    if (failure[0] != null) throw failure[0];
  }

  private static List<Element> sampleElements(Elements elements) {
    TypeElement sample = elements.getTypeElement("sample.Sample");
    List<Element> all = new ArrayList<>(sample.getEnclosedElements());
    // The class itself is appended after its members, so named("Sample") finds the class.
    all.add(sample);
    return all;
  }

  /**
   * Returns the first element whose simple name matches, so each name in MIRRORS and the tests
   * must be unique in Sample; an unknown name fails with an AssertionError naming it.
   */
  private static Element named(Elements elements, String name) {
    for (Element element : sampleElements(elements)) {
      if (element.getSimpleName().contentEquals(name)) return element;
    }
    throw new AssertionError(name);
  }

  private static AnnotationMirror annotationOf(Element element, String annotation) {
    for (AnnotationMirror mirror : element.getAnnotationMirrors()) {
      // The annotation type's toString gives the dotted name, so a nested type reads as
      // "org.immutables.value.Value.NaturalOrder", matching the MIRRORS strings.
      if (mirror.getAnnotationType().toString().equals(annotation)) return mirror;
    }
    throw new AssertionError(annotation + " on " + element);
  }

  private static Object call(Class<?> mirror, String method, Class<?> parameter, Object argument)
      throws Throwable {
    try {
      // The method is found by its exact parameter type, which picks, say, find(Element) over
      // find(Iterable); unwrapping the cause lets assertThrows see IllegalStateException itself.
      return mirror.getMethod(method, parameter).invoke(null, argument);
    } catch (InvocationTargetException e) {
      throw e.getCause();
    }
  }

  private static AnnotationMirror originOf(Object mirror) throws Throwable {
    // Results of find and from(AnnotationMirror) come wrapped in an Optional; get is called on it,
    // so an absent one fails here.
    if (mirror instanceof $Optional) mirror = (($Optional<?>) mirror).get();
    try {
      // Called by reflection, so the mirror's own exception, such as the IllegalStateException of
      // a default mirror, reaches the caller unwrapped.
      return (AnnotationMirror) mirror.getClass().getMethod("getAnnotationMirror").invoke(mirror);
    } catch (InvocationTargetException e) {
      throw e.getCause();
    }
  }
}
