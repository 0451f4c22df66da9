/*
 * Declares lookups by Name and Options that return one result, all results or matching results,
 * along with key, name and tag sets and a filter by target and name predicate.
 */
package unnamed;

import java.util.Collection;
import java.util.Set;
import kotlin.jvm.functions.Function1;

public interface TaskResolver {
    TypeParameterParent findOne(final Name query, final Options options);

    Collection findAll(final Name query, final Options options);

    Collection findMatching(final Name query, final Options options);

    Set keys();
    Set names();

    Set tags();

    Collection filter(final Target kindFilter, final Function1 nameFilter);

    Defaults DEFAULT = Defaults.INSTANCE;
}
