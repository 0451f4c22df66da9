package unnamed;

import java.util.Collection;
import java.util.Set;
import kotlin.jvm.functions.Function1;

/**
 * findOne, findAll and findMatching take a query with options. DEFAULT holds Defaults.INSTANCE.
 */
public interface TaskResolver {
    TypeParameterParent findOne(final Query implementation, final Options isolation);

    Collection findAll(final Query implementation, final Options isolation);

    Collection findMatching(final Query spec, final Options async);

    Set keys();
    Set names();

    Set tags();

    Collection filter(final Target implementation, final Function1 backlink);

    Defaults DEFAULT = Defaults.INSTANCE;
}
