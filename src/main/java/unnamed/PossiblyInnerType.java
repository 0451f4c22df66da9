package unnamed;

import java.util.List;

/** kotlin-reflect PossiblyInnerType: a classifier, its arguments and the outer type. */
public final class PossiblyInnerType {
    public PossiblyInnerType(TypeParameterOwner classifier, List arguments, PossiblyInnerType outerType) {
    }
}
