package unnamed;

import java.util.Map;

/** firebase-encoders FieldDescriptor: a field name and its properties (the @Protobuf tag). */
public final class FieldSpec {
    public FieldSpec(String name, Map properties) {
    }
}
