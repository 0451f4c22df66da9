package unnamed;

import java.util.Collection;
import java.util.Set;
import kotlin.jvm.functions.Function1;

/**
 * findOne, findAll and findMatching take a query with options. DEFAULT holds Defaults.INSTANCE.
 */
public interface TaskResolver {
    TypeParameterParent findOne(final Name implementation, final Options isolation);

    Collection findAll(final Name implementation, final Options isolation);

    Collection findMatching(final Name spec, final Options async);

    Set keys();
    Set names();

    Set tags();

    Collection filter(final Target kindFilter, final Function1 nameFilter);

    Defaults DEFAULT = Defaults.INSTANCE;
}
