/*
 * Reports, as compiler notes, the classes on the call stack once per round, then the annotations
 * that five mirror classes find on each root element and its direct members. The round's root
 * elements drive the walk. For each element, every mirror's find result is added through asSet
 * into one list, which goes out as one note per element.
 */
import java.lang.annotation.Annotation;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import javax.annotation.processing.AbstractProcessor;
import javax.annotation.processing.Messager;
import javax.annotation.processing.RoundEnvironment;
import javax.annotation.processing.SupportedAnnotationTypes;
import javax.lang.model.SourceVersion;
import javax.lang.model.element.Element;
import javax.lang.model.element.TypeElement;
import javax.tools.Diagnostic;
import org.immutables.processor.CallStack;
import org.immutables.value.internal.$processor$.meta.$NaturalOrderMirror;
import org.immutables.value.internal.$processor$.meta.$OkIgnoreMirror;
import org.immutables.value.internal.$processor$.meta.$OkQualifierMirror;
import org.immutables.value.internal.$processor$.meta.$OkTypeAdaptersMirror;
import org.immutables.value.internal.$processor$.meta.$RedactedMirror;

/** Reports, for each element of the sources it is run over, the mirrors that the library finds. */
@SupportedAnnotationTypes("*")
public class ExampleProcessor extends AbstractProcessor {
  @Override
  public SourceVersion getSupportedSourceVersion() {
    return SourceVersion.latestSupported();
  }

  @Override
  public boolean process(Set<? extends TypeElement> annotations, RoundEnvironment round) {
    // The last round is skipped, so it adds no second call-stack note; returning false there, as
    // at the end, leaves every annotation unclaimed.
    if (round.processingOver()) return false;
    Messager messager = processingEnv.getMessager();
    messager.printMessage(Diagnostic.Kind.NOTE,
        "called by " + Arrays.toString(new CallStack().getCallingClasses()));
    for (Element type : round.getRootElements()) {
      List<Element> elements = new ArrayList<>(type.getEnclosedElements());
      // Copying the members into a new list lets the type itself go first, so its note comes
      // before its members' notes.
      elements.add(0, type);
      for (Element element : elements) {
        List<Annotation> found = new ArrayList<>();
        found.addAll($NaturalOrderMirror.find(element).asSet());
        found.addAll($RedactedMirror.find(element).asSet());
        found.addAll($OkIgnoreMirror.find(element).asSet());
        found.addAll($OkQualifierMirror.find(element).asSet());
        found.addAll($OkTypeAdaptersMirror.find(element).asSet());
        // Passing the element as the third argument ties the note to that element's place in the
        // source.
        messager.printMessage(Diagnostic.Kind.NOTE, element + " " + found, element);
      }
    }
    return false;
  }
}
