/*
 * Rebuilds types with new arguments and attributes. substitute unwraps a type, rebuilds a
 * delegating type's lower and upper bounds separately through replaceArguments and recombines them
 * with TypeCreation.flexible, and sends a plain type straight to replaceArguments. Mask bits tell
 * the callers to substitute the type's own arguments or annotations for the passed ones.
 */
package unnamed;

import java.util.Arrays;
import java.util.List;

public abstract class SimpleTypes {
  public static final PlainType asSimpleType(BaseType type) {
    ConcreteType unwrapped = type.unwrap();
    if (!(unwrapped instanceof PlainType)) {
      unwrapped = null;
    }
    PlainType simpleType = (PlainType) unwrapped;
    if (simpleType != null) {
      return simpleType;
    }
    Errors.failWith(type, "This is should be simple type: ");
    return null;
  }

  public static final PlainType replaceArguments(PlainType simpleType, List list,
      AttributeSet attributes) {
    // An empty list means the arguments stay as they are, and attributes are compared by identity,
    // so the same instance returns the input unchanged.
    if (list.isEmpty() && attributes == simpleType.attributes()) {
      return simpleType;
    }
    if (list.isEmpty()) {
      return simpleType.withAttributes(attributes);
    }
    // A failed type is rebuilt from its own fields with only the arguments replaced, and the
    // format parameters are copied into a new array.
    if (simpleType instanceof FailedType) {
      FailedType errorType = (FailedType) simpleType;
      String[] formatParams = errorType.formatParams;
      return new FailedType(errorType.constructorRef, errorType.memberScope, errorType.errorKind,
          list, errorType.markedNullable, Arrays.copyOf(formatParams, formatParams.length));
    }
    return TypeCreation.simple(attributes, simpleType.typeConstructor(), list,
        simpleType.isNullable());
  }

  public static BaseType substitute(BaseType type, List list, TaskCollection taskCollection,
      int mask) {
    // Bit 2 of mask means "keep the type's own annotations".
    if ((mask & 2) != 0) {
      taskCollection = type.getAnnotations();
    }
    // Returns the input untouched when the list is empty or is the type's own argument list, and
    // the annotations are the same instance.
    if (!(!list.isEmpty() && list != type.getArguments()) &&
        taskCollection == type.getAnnotations()) {
      return type;
    }
    // An empty AnnotationSet is normalized to Defaults.EMPTY before it is merged into the
    // attributes.
    TaskCollection annotations = (taskCollection instanceof AnnotationSet
        && ((AnnotationSet) taskCollection).isEmpty())
        ? Defaults.EMPTY
        : taskCollection;
    AttributeSet attributes = AttributeAnnotations.withAnnotations(type.attributes(),
        annotations);
    ConcreteType unwrapped = type.unwrap();
    if (unwrapped instanceof DelegatingType) {
      DelegatingType delegatingType = (DelegatingType) unwrapped;
      return TypeCreation.flexible(replaceArguments(delegatingType.lowerBound, list, attributes),
          replaceArguments(delegatingType.upperBound, list, attributes));
    } else if (unwrapped instanceof PlainType) {
      return replaceArguments((PlainType) unwrapped, list, attributes);
    } else {
      // Any unwrapped kind other than delegating or plain ends in Errors.unreachable.
      Errors.unreachable();
      return null;
    }
  }

  public static PlainType replaceArgumentsOrKeep(PlainType simpleType, List list,
      AttributeSet attributes, int mask) {
    // Bit 1 keeps the type's arguments and bit 2 keeps its attributes; with mask 1, only the
    // passed attributes are applied.
    if ((mask & 1) != 0) {
      list = simpleType.getArguments();
    }
    if ((mask & 2) != 0) {
      attributes = simpleType.attributes();
    }
    return replaceArguments(simpleType, list, attributes);
  }
}
