package unnamed;

import java.util.Set;

/** kotlin-reflect ErasureTypeAttributes: the default type and the parameters already visited. */
public class ErasureOptions {
    public final SimpleTypeImpl defaultType;
    public final Set visitedParameters;

    public ErasureOptions(SimpleTypeImpl defaultType, Set visitedParameters) {
        this.defaultType = defaultType;
        this.visitedParameters = visitedParameters;
    }
}
