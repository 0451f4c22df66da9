package unnamed;

import java.util.AbstractList;

/** Guava ImmutableList (a shaded copy), as an ImmutableSet's asList() gives it. */
public abstract class ImmutableListBase extends AbstractList {
    public abstract int copyIntoArray(Object[] dst);
}
