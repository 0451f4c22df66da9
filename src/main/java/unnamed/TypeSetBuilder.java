/*
 * Wraps one SetBacking. add passes each element to it, and addAll folds another builder's keys in
 * one at a time.
 */
package unnamed;

/** kotlin.collections.builders.SetBuilder: a set built once, in insertion order. */
public final class TypeSetBuilder {
    public static final TypeSetBuilder EMPTY = new TypeSetBuilder();

    public final SetBacking backing = new SetBacking();

    public boolean add(Object element) {
        return backing.add(element);
    }

    public boolean addAll(TypeSetBuilder other) {
        boolean changed = false;
        // changed stays true once any add reports a new element; adding {a, b} to {a} gives false,
        // then true, so the result is true.
        for (Object element : other.backing.keys) {
            changed |= add(element);
        }
        return changed;
    }
}
