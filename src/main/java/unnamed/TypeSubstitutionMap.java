package unnamed;

import java.util.Map;

/** kotlin-reflect TypeConstructorSubstitution over a map. */
public final class TypeSubstitutionMap {
    public TypeSubstitutionMap(int kind, Map substitution) {
    }
}
