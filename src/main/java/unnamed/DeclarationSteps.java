package unnamed;

import kotlin.jvm.functions.Function1;

/** kotlin-reflect DescriptorUtils: the step from a declaration to its container. */
public final class DeclarationSteps {
    public static Function1 toParent;

    private DeclarationSteps() {
    }
}
