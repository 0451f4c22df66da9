/*
 * Shares one intersector through INSTANCE; it answers only when the list holds exactly one type.
 */
package unnamed;

import java.util.List;

/** kotlin-reflect TypeIntersector for simple types; declaration only. */
public final class TypeIntersectorImpl {
    public static final TypeIntersectorImpl INSTANCE = new TypeIntersectorImpl();

    private TypeIntersectorImpl() {
    }

    public SimpleTypeImpl intersect(List types) {
        // A list such as [A] returns A unchanged; an empty list or two or more types throw.
        if (types.size() == 1) {
            return (SimpleTypeImpl) types.get(0);
        }
        throw new UnsupportedOperationException("type intersection is not part of this app");
    }
}
